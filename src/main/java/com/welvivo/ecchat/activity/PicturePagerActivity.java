/*
 * Shows the values of the shared ChatConstants.sessionNames array as full-screen pages, one
 * PictureFragment per entry, with a text indicator of the current page number and the total. The
 * intent extra is a key into that array and is turned into a starting page index. After the
 * activity is recreated, a saved position overrides that index.
 */
package com.welvivo.ecchat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.fragment.PictureFragment;
import com.welvivo.ecchat.support.ChatConstants;
import com.welvivo.ecchat.view.HackyViewPager;

public class PicturePagerActivity extends FragmentActivity {

    private static final String STATE_POSITION_KEY = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private HackyViewPager pager = null;
    private TextView indicatorView = null;
    private int currentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_picture_pager);
        pager = (HackyViewPager) findViewById(R.id.pager);
        int sessionId = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, -1);
        // indexOfKey maps the key to its position in key order; a key not in the array gives a
        // negative value, which ViewPager treats as the first page.
        currentPosition = ChatConstants.sessionNames.indexOfKey(sessionId);
        UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(getSupportFragmentManager());
        // The adapter keeps the shared array itself, so page count and contents follow the array
        // as it is when pages are built.
        pagerAdapter.setUrls(ChatConstants.sessionNames);
        pager.setAdapter(pagerAdapter);
        indicatorView = (TextView) findViewById(R.id.indicator);
        // The initial text uses page 1; with 5 entries the format receives 1 and 5.
        CharSequence text = getString(R.string.str_picture_pager_indicator, 1, pager.getAdapter().getCount());
        indicatorView.setText(text);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third page shows 3.
                CharSequence text = getString(R.string.str_picture_pager_indicator, position + 1, pager.getAdapter()
                        .getCount());
                indicatorView.setText(text);
            }
        });
        // A saved position replaces the one derived from the intent.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(STATE_POSITION_KEY);
        }
        pager.setCurrentItem(currentPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated activity reopens on the page being viewed.
        outState.putInt(STATE_POSITION_KEY, pager.getCurrentItem());
    }

    class UrlPagerAdapter extends FragmentStatePagerAdapter {
        private SparseArray<String> urls;

        public void setUrls(SparseArray<String> urls) {
            this.urls = urls;
        }

        public UrlPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are read by index with valueAt, so they appear in ascending key order; a null
            // array yields an empty string, though getCount is then 0.
            return PictureFragment.newInstance(urls == null ? "" : urls.valueAt(position));
        }
    }

}
