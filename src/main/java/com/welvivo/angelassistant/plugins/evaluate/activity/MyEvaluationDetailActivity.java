/*
 * Shows a titled screen whose ViewPager holds one ScoreDetailFragment for each entry in
 * evaluationPages, and each fragment receives its entity as an argument. onCreate inflates the
 * layout and sets the title, then replaces the pager's scroller with a ViewPagerScroller through
 * reflection. Last, it builds the fragment list and attaches the inner DetailPagerAdapter, which
 * reads that list through the shared fragments field.
 */
package com.welvivo.angelassistant.plugins.evaluate.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationPageEntity;
import com.welvivo.angelassistant.plugins.evaluate.bean.ImpressEntity;
import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.welvivo.angelassistant.plugins.evaluate.pages.ScoreDetailFragment;
import com.welvivo.angelassistant.selfViews.ViewPagerScroller;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyEvaluationDetailActivity extends BaseActivity {

    private TextView titleView = null;
    private ViewPager viewPager;
    /**
     * Holds only the fragment that setupPages created last; the full set lives in fragments.
     */
    private ScoreDetailFragment scoreDetailFragment;
    private DetailPagerAdapter pagerAdapter = null;
    /**
     * Shared with DetailPagerAdapter, which reads it on every getCount and getItem call. It stays
     * null until setupPages runs, and until then the adapter reports zero pages.
     */
    private List<Fragment> fragments;
    private List<EvaluationPageEntity> evaluationPages = new ArrayList<>();
    private List<ScoreItemEntity> scoreItems = new ArrayList<>();
    private List<ImpressEntity> impressItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myevaluation_detail);

        titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.evaluation));

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        autoLogin();

        // The scroller swap runs before setupPages, so the pager already uses the
        // ViewPagerScroller when the adapter is attached and page 0 is selected.
        setViewPagerScroller();
        setupPages();
    }

    // Replaces the ViewPager's private scroller field through reflection
    private void setViewPagerScroller() {
        Field myField = null;
        try {
            // Every reflection failure is swallowed. If ViewPager declares no field named "mScroller", the
            // pager keeps its own scroller and no error is shown.
            myField = ViewPager.class.getDeclaredField("mScroller");
            myField.setAccessible(true);
            ViewPagerScroller viewPagerScroller = new ViewPagerScroller(viewPager.getContext());
            myField.set(viewPager, viewPagerScroller);
        } catch (NoSuchFieldException e) {
            // ignored
        } catch (IllegalArgumentException e) {
            // ignored
        } catch (IllegalAccessException e) {
            // ignored
        }
    }

    private void setupPages() {
        fragments = new ArrayList<Fragment>();
        // A null or empty evaluationPages leaves fragments empty, so the pager gets an adapter
        // with zero pages rather than no adapter.
        if (null != evaluationPages && evaluationPages.size() > 0) {
            for (int i = 0; i < evaluationPages.size(); i++) {
                // Each page gets a new fragment with its own Bundle, and the entity travels as a
                // Serializable fragment argument.
                scoreDetailFragment = new ScoreDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("EvaluationPageEntity", evaluationPages.get(i));
                scoreDetailFragment.setArguments(bundle);
                fragments.add(scoreDetailFragment);
            }
        }

        // The adapter is built only after fragments is filled, because the pager reads the page
        // count as soon as setAdapter runs.
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    public void autoLogin() {

    }

    /**
     * Non-static inner class, so it reads the activity's fragments field directly instead of
     * keeping its own list. FragmentPagerAdapter calls getItem only for positions whose fragment
     * the FragmentManager does not already hold.
     */
    class DetailPagerAdapter extends FragmentPagerAdapter {
        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return (null == fragments) ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int index) {
            // The pager calls getItem only for indexes below getCount(), so the null branch can
            // only be reached while fragments is null and the count is zero.
            return (null == fragments) ? null : fragments.get(index);
        }
    }
}
