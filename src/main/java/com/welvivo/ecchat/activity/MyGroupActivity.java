/*
 * Hosts the user's group list and discussion-group list as two pages in a ViewPager, kept in step
 * with a two-button RadioGroup tab bar. Checking a tab moves the pager, and selecting a page
 * checks the matching tab, so either control drives the other. The right title-bar button opens a
 * drop-down pop-up offering to create a group or search for one; each choice starts its own
 * activity.
 */
package com.welvivo.ecchat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.group.GroupCreateActivity;
import com.welvivo.ecchat.activity.group.GroupQueryActivity;
import com.welvivo.ecchat.fragment.DiscussGroupFragment;
import com.welvivo.ecchat.fragment.GroupListFragment;
import com.welvivo.ecchat.fragment.GroupListFragment2;

@SuppressWarnings("deprecation")
public class MyGroupActivity extends BaseActivity {

    private static final String TAG = "MyGroupActivity";
    private RadioGroup groupTab = null;
    private RadioButton groupRadio = null;
    private RadioButton discussRadio = null;
    private ViewPager chatPager = null;
    private ImageView leftOpt = null;
    private ImageView rightOpt = null;
    private ImageView rightOpt1 = null;
    private GroupListFragment groupFragment = null;
    private GroupListFragment2 contactFragment = null;
    private DiscussGroupFragment discussFragment = null;
    private PopupWindow groupPopup = null;
    /**
     * A new pop-up is built each time it opens; the field holds the latest one so its item
     * handlers and the next open can dismiss it.
     */
    private PopupWindow addPopup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_my_group);
        initViews();
    }

    public void initViews() {
        leftOpt = (ImageView) findViewById(R.id.leftOptView);
        rightOpt = (ImageView) findViewById(R.id.rightOptView);
        rightOpt1 = (ImageView) findViewById(R.id.rightOpt1View);
        groupTab = (RadioGroup) findViewById(R.id.groupChatTab);
        groupRadio = (RadioButton) findViewById(R.id.radioBSession);
        discussRadio = (RadioButton) findViewById(R.id.radioBContact);
        chatPager = (ViewPager) findViewById(R.id.chatViewPage);
        leftOpt.setImageResource(R.drawable.common_back_normal);
        rightOpt.setImageResource(R.drawable.ic_group_more);
        rightOpt1.setImageResource(R.drawable.ic_group_add);
        rightOpt1.setVisibility(View.GONE);
        groupRadio.setText(getString(R.string.str_chat_my_new_group));
        discussRadio.setText(getString(R.string.str_chat_my_new_discuss));
        FragmentManager manager = getSupportFragmentManager();
        // Page order follows addFragment order: the group list at 0 and discussion groups at 1,
        // matching the tab order.
        FragmentListAdapter adapter = new FragmentListAdapter(manager);
        groupFragment = GroupListFragment.newInstance();
        adapter.addFragment(groupFragment);
        discussFragment = DiscussGroupFragment.newInstance();
        adapter.addFragment(discussFragment);
        chatPager.setAdapter(adapter);
        // The limit equals the page count (2), so neither fragment is destroyed while the other
        // page is shown.
        chatPager.setOffscreenPageLimit(adapter.getCount());
        chatPager.setCurrentItem(0);

        groupTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (chatPager == null) {
                    return;
                }
                // Tabs are matched by child position, so the first RadioGroup child must be the
                // group tab and the second the discussion tab.
                if (checkedId == group.getChildAt(0).getId()) {
                    chatPager.setCurrentItem(0);
                } else if (checkedId == group.getChildAt(1).getId()) {
                    chatPager.setCurrentItem(1);
                }
            }
        });
        chatPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                if (groupTab == null) {
                    return;
                }
                // The bounds check keeps a page index beyond the tab count from reading a missing
                // child.
                if (groupTab.getChildCount() > position) {
                    RadioButton radioButton = (RadioButton) groupTab.getChildAt(position);
                    if (null == radioButton) {
                        return;
                    }
                    // Checking only when not already checked avoids firing onCheckedChanged again;
                    // when it does fire, it asks for the page already shown.
                    if (!radioButton.isChecked()) {
                        radioButton.setChecked(true);
                    }
                }
            }
        });
    }

    public void onClickLeftOpt(View view) {
        finish();
    }

    public void onClickRightOpt(View view) {
         onChangeLevel(view);
    }

    public void onChangeLevel(View view) {
        // Dismisses a pop-up still showing before a new one replaces the field.
        if (addPopup != null && addPopup.isShowing()) {
            addPopup.dismiss();
        }
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popupwind_add_group, null);
        TextView createGroupView = (TextView) popupView.findViewById(R.id.customer_info_edit_info);
        TextView queryGroupView = (TextView) popupView.findViewById(R.id.popupwind_query_group);
        createGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addPopup != null && addPopup.isShowing()) {
                    addPopup.dismiss();
                }
                Intent intent = new Intent(MyGroupActivity.this, GroupCreateActivity.class);
                // Opens GroupCreateActivity in create mode for a regular group rather than a
                // discussion group.
                intent.putExtra("isCreateDiscuss", false);
                intent.putExtra("isCreate", true);
                startActivity(intent);
            }
        });
        queryGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addPopup != null && addPopup.isShowing()) {
                    addPopup.dismiss();
                }
                Intent intent = new Intent(MyGroupActivity.this,GroupQueryActivity.class);
                startActivity(intent);
            }
        });
        addPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        addPopup.setContentView(popupView);
        // Being focusable and outside-touchable, with a background drawable set, lets a touch
        // outside the pop-up or the back key close it.
        addPopup.setFocusable(true);
        addPopup.setTouchable(true);
        addPopup.setOutsideTouchable(true);
        addPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] location = new int[2];
        rightOpt.getLocationOnScreen(location);
        int popparentx = location[0];
        int popparenty = location[1];
        // Places the pop-up below rightOpt, shifted right by the inherited screenWidth minus 120
        // and down by 8; with a screenWidth of 1080 the x offset is 960.
        addPopup.showAsDropDown(rightOpt, screenWidth-120, 8);
    }

}
