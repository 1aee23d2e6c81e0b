/*
 * Hosts a two-page pager: page 0 is the schedule list and page 1 is the CAD image view, both built
 * once in setupPager. The title-bar assistant button switches between them using showingCad, and
 * its label names the page it will switch to next. The button starts hidden.
 */
package com.welvivo.angelassistant.plugins.roomsituation.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.plugins.roomsituation.fragment.CadImageFragment;
import com.welvivo.angelassistant.plugins.roomsituation.fragment.HouseScheduleFragment;
import com.welvivo.angelassistant.selfViews.MViewPager;
import com.welvivo.anhuiapp.R;

/**
 * 房间状况页面
 */
public class RoomSituationActivity extends BaseActivity {

    /**顶部标题栏*/
    private TextView titleText = null;
    private Button   assistantButton=null;

    /**房间状况列表*/
    private MViewPager viewPager=null;

    /**
     * Kept as fields so that the page order set in setupPager lines up with the indices 0 and 1
     * used by the toggle.
     */
    HouseScheduleFragment ordinaryFragment;
    CadImageFragment cadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_situation);
        initViews();
    }

    private void initViews() {

        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        assistantButton=(Button)findViewById(R.id.common_titlebar_assistant);
        assistantButton.setVisibility(View.GONE);
        assistantButton.setText("CAD");
        titleText.setText("房间状况");

        viewPager=(MViewPager)findViewById(R.id.viewPager);
        setupPager();
    }

    private void setupPager() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentListAdapter adapter = new FragmentListAdapter(fm);

        ordinaryFragment = HouseScheduleFragment.newInstance();
        // The order of addFragment calls fixes the page indices: schedule first, CAD second.
        adapter.addFragment(ordinaryFragment);
        cadFragment = CadImageFragment.newInstance();
        adapter.addFragment(cadFragment);

        viewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
        viewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
        // The limit equals the page count, which is two, so neither fragment is torn down while
        // the other page shows, and its loaded state survives switching.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    /**
     * False means page 0 is showing, which matches the setCurrentItem(0) call in setupPager; the
     * flag has to stay in step with the pager.
     */
    boolean  showingCad =false;
    @Override
    public void onTitlebarAssistantOpt(View v) {
        // Each tap flips both the page and the label: from the list it moves to page 1 and
        // relabels the button for the list view, and the next tap reverses this.
        if(showingCad){
            viewPager.setCurrentItem(0);
            assistantButton.setText("CAD");
             showingCad =false;
        }else{
            viewPager.setCurrentItem(1);
            assistantButton.setText("普通");
             showingCad =true;
        }
    }




}
