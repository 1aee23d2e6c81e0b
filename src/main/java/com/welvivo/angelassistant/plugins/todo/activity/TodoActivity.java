/*
 * Shows two tabs, pending and done, as two fragments in a ViewPager, with a RadioGroup above it
 * acting as the tab bar. initViews relabels the two radio buttons and wires a checked-change
 * listener that moves the pager. It then builds the pager adapter and wires a page listener that
 * restyles the buttons, so taps and swipes keep the pager and the buttons in step. A tab is marked
 * selected by checking its button, unchecking the other, and swapping their text colours between
 * white and customer_text.
 */
package com.welvivo.angelassistant.plugins.todo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.todo.fragment.NotTodoFragment;
import com.welvivo.angelassistant.plugins.todo.fragment.TodoFragment;
import com.welvivo.anhuiapp.R;

/**
 * 待办/已办列表，包含两个tab
 */
public class TodoActivity extends BaseActivity {

    private static final String TAG = "NewsActivity";
    private HttpClient2 httpClient = new HttpClient2();
    private RadioGroup radioGroup;
    private RadioButton pendingRadio;
    private RadioButton doneRadio;
    NotTodoFragment pendingFragment;//待办
    TodoFragment doneFragment;//已办
    private ViewPager viewPager = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_todo);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        pendingRadio = (RadioButton) findViewById(R.id.radio_score);
        doneRadio = (RadioButton)findViewById(R.id.radio_vote);
        // The layout ids radio_score and radio_vote are reused and relabelled: radio_score becomes
        // the pending tab and radio_vote the done tab.
        doneRadio.setText("已办");
        pendingRadio.setText("待办");

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Index 0 is the pending page and index 1 the done page, matching the order in
                // which initAdapter adds the fragments.
                switch (checkedId) {
                    //待办
                    case R.id.radio_score:
                        selectPendingTab();
                        viewPager.setCurrentItem(0);
                        break;
                    //已办
                    case R.id.radio_vote:
                        selectDoneTab();
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
        // Runs after the radio listener is attached but before the page listener, so the
        // setCurrentItem(0) inside it does not call selectPendingTab.
        initAdapter();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe checks the matching button. Because setChecked reaches the group
                // listener, that listener then sets the page that is already shown.
                switch (position) {
                    case 0:
                        selectPendingTab();
                        break;
                    case 1:
                        selectDoneTab();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    private void initAdapter() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentListAdapter fragmentAdapter = new FragmentListAdapter(fragmentManager);

        pendingFragment = NotTodoFragment.newInstance();

        fragmentAdapter.addFragment(pendingFragment);

        doneFragment = TodoFragment.newInstance();
        fragmentAdapter.addFragment(doneFragment);

        viewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
        viewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
        // A limit equal to the page count, here 2, keeps both fragments alive, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(fragmentAdapter.getCount());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Sets both buttons by hand and swaps their text colours, because the selected look is carried
     * by colour as well as by checked state.
     */
    private void selectPendingTab() {
        pendingRadio.setChecked(true);
        doneRadio.setChecked(false);
        pendingRadio.setTextColor(getResources().getColor(R.color.white));
        doneRadio.setTextColor(getResources().getColor(R.color.customer_text));
    }

    private void selectDoneTab() {
        pendingRadio.setChecked(false);
        doneRadio.setChecked(true);
        pendingRadio.setTextColor(getResources().getColor(R.color.customer_text));
        doneRadio.setTextColor(getResources().getColor(R.color.white));
    }


    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
}
