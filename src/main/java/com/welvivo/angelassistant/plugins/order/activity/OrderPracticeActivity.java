/*
 * Hosts two fragment pages in a ViewPager: an OrderPracticeFragment at index 0 and an
 * UnOrderPracticeFragment at index 1. A two-button RadioGroup is kept in step with the current
 * page. A tab check moves the pager and a swipe rechecks the tabs, both through
 * selectDepartmentTab and selectDoctorTab, which also swap the white and black text colours. The
 * activity listens for the "ORDER_PRACTICE" broadcast and reloads the first fragment when it
 * arrives. The title-bar option icon opens AddOrderPracticeActivity.
 */
package com.welvivo.angelassistant.plugins.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.plugins.order.fragment.OrderPracticeFragment;
import com.welvivo.angelassistant.plugins.order.fragment.UnOrderPracticeFragment;
import com.welvivo.anhuiapp.R;

public class OrderPracticeActivity  extends BaseActivity {
    private ViewPager pager = null;
    private ImageView titleOptIcon;
    private RadioGroup tabGroup;
    private RadioButton departmentRadio;
    private RadioButton doctorRadio;
    private OrderPracticeFragment departmentFragment = null;
    private UnOrderPracticeFragment doctorFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Registered before the views exist. departmentFragment, which the receiver uses, is only
        // assigned later in setupPager during initViews.
        registerActions(new String[] {"ORDER_PRACTICE"});
        setContentView(R.layout.activity_order);
        initViews();
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);

        String action = intent.getAction();
        // Only this action triggers a reload, and only of the page-0 fragment.
        if(action.equals("ORDER_PRACTICE")){
            departmentFragment.reload();
        }
    }

    private void initViews(){
        titleOptIcon = (ImageView)findViewById(R.id.titlebar_assistant_opt);
        pager = (ViewPager)findViewById(R.id.viewPager);
        tabGroup = (RadioGroup)findViewById(R.id.zhuye_radiogroup);
        departmentRadio = (RadioButton)findViewById(R.id.btn_department);
        doctorRadio = (RadioButton)findViewById(R.id.btn_doctor);
        doctorRadio.setText(getResources().getString(R.string.unorder_btn));
        departmentRadio.setText(getResources().getString(R.string.order_btn));
        titleOptIcon.setVisibility(View.VISIBLE);
        tabGroup.setVisibility(View.VISIBLE);

        // A tab check sets the pager item, and onPageSelected then calls the same select method.
        // That method only sets states that are already in place, so the two listeners settle
        // instead of looping.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.btn_department:
                        selectDepartmentTab();
                        pager.setCurrentItem(0);
                        break;

                    case R.id.btn_doctor:
                        selectDoctorTab();
                        pager.setCurrentItem(1);
                        break;
                }
            }
        });

        // setupPager runs before the page listener is attached, so its setCurrentItem(0) does not
        // call selectDepartmentTab, and the tab colours are not set from code at start.
        setupPager();

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
            }

            @Override
            public void onPageSelected(int position){
                switch(position){
                    case 0:
                        selectDepartmentTab();
                        break;

                    case 1:
                        selectDoctorTab();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int position){

            }
        });
    }

    private void setupPager(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentListAdapter adapter = new FragmentListAdapter(fm);

        Bundle bundle = new Bundle();
        departmentFragment = OrderPracticeFragment.newInstance();
        // Both fragments receive the same empty Bundle as arguments.
        departmentFragment.setArguments(bundle);
        adapter.addFragment(departmentFragment);

        doctorFragment = UnOrderPracticeFragment.newInstance();
        doctorFragment.setArguments(bundle);
        adapter.addFragment(doctorFragment);

        pager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
        pager.setPageMarginDrawable(R.drawable.viewpager_margin);
        // The offscreen limit equals the page count, which is two. Both fragments stay created
        // while swiping, so departmentFragment can reload even while page 1 is shown.
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
    }

    /**
     * Checks the page-1 button, makes its text white and makes the other black.
     * selectDepartmentTab is its mirror image.
     */
    private void selectDoctorTab() {
        doctorRadio.setChecked(true);
        departmentRadio.setChecked(false);
        doctorRadio.setTextColor(getResources().getColor(R.color.white));
        departmentRadio.setTextColor(getResources().getColor(R.color.black));
    }

    private void selectDepartmentTab() {
        doctorRadio.setChecked(false);
        departmentRadio.setChecked(true);
        doctorRadio.setTextColor(getResources().getColor(R.color.black));
        departmentRadio.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Opens the new-booking form. This screen reloads its first page only when the ORDER_PRACTICE
     * broadcast arrives.
     */
    @Override
    public void onTitlebarAssistantOpt(View v){
        Intent intent = new Intent(this, AddOrderPracticeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }
}
