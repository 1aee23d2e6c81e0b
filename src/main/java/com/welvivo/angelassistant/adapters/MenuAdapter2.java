/*
 * Renders function menu items, each with a title, an icon picked from a fixed set of drawables by
 * its stored picture string, a one-character role badge, and in editing mode an add-state icon.
 * Each getView call inflates a new row and binds it from the MenuBean at that position, storing
 * the row's views in adapter fields only for the length of that call. setEditing, addMenu,
 * setSelectedPosition and removeSelectedItem change state and redraw, while setMenus and
 * setEditMode only store values. The badge also depends on the shared AppUtils.current user's role
 * list, not only on the menu's own role fields.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.MenuBean;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class MenuAdapter2 extends BaseAdapter{
    private Context context;
    /**
     * This is the same list instance callers pass in and get back from getMenus, so changes made
     * outside show up after the next redraw.
     */
    public List<MenuBean> menus;
    /**
     * These view fields are overwritten on every getView call, so they only ever point at the row
     * bound most recently.
     */
    private TextView titleView;
    private TextView identifyView = null;
    /**
     * Only isEditMode and setEditMode use this flag; row drawing depends on the separate editing
     * flag.
     */
    boolean editMode = true;
    /**
     * -1 means no selection; removeSelectedItem removes the item at this index, so it must hold a
     * valid index first.
     */
    public int selectedPosition = -1;
    /**
     * When true, rows get the bg color and a visible add-state icon; when false, a white
     * background and no icon.
     */
    private boolean editing = false;
    private ImageView checkIcon = null;
    private ImageView logoView = null;
    private RelativeLayout itemLayout = null;

    public MenuAdapter2(Context context, List<MenuBean> menus){
        this.context = context;
        this.menus = menus;
    }
    /**
     * Changing the flag redraws all rows, because each row's background and icon depend on it.
     */
    public void setEditing(boolean editing){
        this.editing = editing;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked to bind from a null list.
        return menus == null ? 0 : menus.size();
    }

    /**
     * Returns null only when the list is null or empty; otherwise List.get is used, so the
     * position must be in range.
     */
    public MenuBean getMenu(int pos){
        if(menus != null && menus.size() != 0){
            return menus.get(pos);
        }
        return null;
    }
    @Override
    public Object getItem(int position) {
        return getMenu(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every bind inflates a new row. Inflating with a null parent
        // means the root's layout_width and layout_height attributes are not applied from a
        // parent.
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
        titleView = (TextView)view.findViewById(R.id.text_item);
        identifyView = (TextView)view.findViewById(R.id.menu_identfy_tv);
        checkIcon = (ImageView)view.findViewById(R.id.icon_new);
        logoView = (ImageView)view.findViewById(R.id.menu_logo_iv);
        itemLayout = (RelativeLayout)view.findViewById(R.id.rl_subscribe);
        // The menu is assumed non-null, which holds because getCount reports zero rows for a null
        // or empty list.
        MenuBean menu = getMenu(position);
        titleView.setText(menu.getFunctionTitle());

        // A null or empty picture string leaves the image that the row layout already defines.
        if (menu.getMenuPic() != null && !menu.getMenuPic().equals("")) {

            // The picture string holds the literal text of a resource reference and must equal one
            // of these strings exactly, case included. Example: "R.drawable.home_exam" selects
            // R.drawable.home_exam, while an unmatched string falls through and keeps the layout's
            // default image. Because matching is by text, a new icon needs its own branch here.
            if (menu.getMenuPic().equals("R.drawable.logo_more_function2x")) {
                logoView.setImageResource(R.drawable.logo_more_function2x);
            } else if (menu.getMenuPic().equals("R.drawable.logo_daily_management2x")) {
                logoView.setImageResource(R.drawable.logo_daily_management2x);
            } else if (menu.getMenuPic().equals("R.drawable.home_attendance")) {
                logoView.setImageResource(R.drawable.home_attendance);
            } else if (menu.getMenuPic().equals("R.drawable.home_leave")) {
                logoView.setImageResource(R.drawable.home_leave);
            } else if (menu.getMenuPic().equals("R.drawable.home_reward")) {
                logoView.setImageResource(R.drawable.home_reward);
            } else if (menu.getMenuPic().equals("R.drawable.home_volunteer")) {
                logoView.setImageResource(R.drawable.home_volunteer);
            } else if (menu.getMenuPic().equals("R.drawable.home_appraising")) {
                logoView.setImageResource(R.drawable.home_appraising);
            } else if (menu.getMenuPic().equals("R.drawable.home_allowance")) {
                logoView.setImageResource(R.drawable.home_allowance);
            } else if (menu.getMenuPic().equals("R.drawable.logo_rotate2x")) {
                logoView.setImageResource(R.drawable.logo_rotate2x);
            } else if (menu.getMenuPic().equals("R.drawable.home_report")) {
                logoView.setImageResource(R.drawable.home_report);
            } else if (menu.getMenuPic().equals("R.drawable.logo_assess_management2x")) {
                logoView.setImageResource(R.drawable.logo_assess_management2x);
            } else if (menu.getMenuPic().equals("R.drawable.logo_teaching_activity2x")) {
                logoView.setImageResource(R.drawable.logo_teaching_activity2x);
            } else if (menu.getMenuPic().equals("R.drawable.home_feedback")) {
                logoView.setImageResource(R.drawable.home_feedback);
            } else if (menu.getMenuPic().equals("R.drawable.home_device")) {
                logoView.setImageResource(R.drawable.home_device);
            } else if (menu.getMenuPic().equals("R.drawable.home_disease")) {
                logoView.setImageResource(R.drawable.home_disease);
            } else if (menu.getMenuPic().equals("R.drawable.home_skill")) {
                logoView.setImageResource(R.drawable.home_skill);
            } else if (menu.getMenuPic().equals("R.drawable.home_medical_record")) {
                logoView.setImageResource(R.drawable.home_medical_record);
            } else if (menu.getMenuPic().equals("R.drawable.home_office")) {
                logoView.setImageResource(R.drawable.home_office);
            } else if (menu.getMenuPic().equals("R.drawable.home_approve_order")) {
                logoView.setImageResource(R.drawable.home_approve_order);
            } else if (menu.getMenuPic().equals("R.drawable.home_orderonline")) {
                logoView.setImageResource(R.drawable.home_orderonline);
            } else if (menu.getMenuPic().equals("R.drawable.home_center_affair")) {
                logoView.setImageResource(R.drawable.home_center_affair);
            } else if (menu.getMenuPic().equals("R.drawable.home_examin")) {
                logoView.setImageResource(R.drawable.home_examin);
            } else if (menu.getMenuPic().equals("R.drawable.home_medical_record")) {
                logoView.setImageResource(R.drawable.home_medical_record);
            } else if (menu.getMenuPic().equals("R.drawable.home_tube_bed")) {
                logoView.setImageResource(R.drawable.home_tube_bed);
            } else if (menu.getMenuPic().equals("R.drawable.home_rescue")) {
                logoView.setImageResource(R.drawable.home_rescue);
            } else if (menu.getMenuPic().equals("R.drawable.home_clinical")) {
                logoView.setImageResource(R.drawable.home_clinical);
            } else if (menu.getMenuPic().equals("R.drawable.home_big_dep")) {
                logoView.setImageResource(R.drawable.home_big_dep);
            } else if (menu.getMenuPic().equals("R.drawable.home_supplementary_rotation")) {
                logoView.setImageResource(R.drawable.home_supplementary_rotation);
            } else if (menu.getMenuPic().equals("R.drawable.home_curriculum")) {
                logoView.setImageResource(R.drawable.home_curriculum);
            } else if (menu.getMenuPic().equals("R.drawable.home_assess_monitoring")) {
                logoView.setImageResource(R.drawable.home_assess_monitoring);
            } else if (menu.getMenuPic().equals("R.drawable.home_intelligent_monitoring")) {
                logoView.setImageResource(R.drawable.home_intelligent_monitoring);
            } else if (menu.getMenuPic().equals("R.drawable.home_my_leave")) {
                // The home_my_* strings map to their own drawables, separate from the icons used
                // by their counterparts without "my".
                logoView.setImageResource(R.drawable.home_my_leave);
            } else if (menu.getMenuPic().equals("R.drawable.home_my_attendance")) {
                logoView.setImageResource(R.drawable.home_my_attendance);
            } else if (menu.getMenuPic().equals("R.drawable.home_my_reward")) {
                logoView.setImageResource(R.drawable.home_my_reward);
            } else if (menu.getMenuPic().equals("R.drawable.logo_my_assess_management2x")) {
                logoView.setImageResource(R.drawable.logo_my_assess_management2x);
            } else if (menu.getMenuPic().equals("R.drawable.home_advance_apply")) {
                logoView.setImageResource(R.drawable.home_advance_apply);
            } else if (menu.getMenuPic().equals("R.drawable.home_operation")) {
                logoView.setImageResource(R.drawable.home_operation);
            } else if (menu.getMenuPic().equals("R.drawable.home_my_operation")) {
                logoView.setImageResource(R.drawable.home_my_operation);
            } else if (menu.getMenuPic().equals("R.drawable.home_my_allowance")) {
                logoView.setImageResource(R.drawable.home_my_allowance);
            } else if (menu.getMenuPic().equals("R.drawable.home_my_medical_record")) {
                logoView.setImageResource(R.drawable.home_my_medical_record);
            } else if (menu.getMenuPic().equals("R.drawable.home_my_disease")) {
                logoView.setImageResource(R.drawable.home_my_disease);
            } else if (menu.getMenuPic().equals("R.drawable.home_my_skill")) {
                logoView.setImageResource(R.drawable.home_my_skill);
            } else if (menu.getMenuPic().equals("R.drawable.home_see_examin")) {
                logoView.setImageResource(R.drawable.home_see_examin);
            } else if (menu.getMenuPic().equals("R.drawable.home_my_examin")) {
                logoView.setImageResource(R.drawable.home_my_examin);
            } else if (menu.getMenuPic().equals("R.drawable.home_my_rescue")) {
                logoView.setImageResource(R.drawable.home_my_rescue);
            } else if (menu.getMenuPic().equals("R.drawable.home_my_big_dep")) {
                logoView.setImageResource(R.drawable.home_my_big_dep);
            } else if (menu.getMenuPic().equals("R.drawable.home_bedside")) {
                logoView.setImageResource(R.drawable.home_bedside);
            } else if (menu.getMenuPic().equals("R.drawable.logo_teaching_plan")) {
                logoView.setImageResource(R.drawable.logo_teaching_plan);
            } else if (menu.getMenuPic().equals("R.drawable.home_end_study")) {
                logoView.setImageResource(R.drawable.home_end_study);
            } else if (menu.getMenuPic().equals("R.drawable.home_research_log")) {
                logoView.setImageResource(R.drawable.home_research_log);
            } else if (menu.getMenuPic().equals("R.drawable.home_opening_rreport")) {
                logoView.setImageResource(R.drawable.home_opening_rreport);
            } else if (menu.getMenuPic().equals("R.drawable.home_graduation_audit")) {
                logoView.setImageResource(R.drawable.home_graduation_audit);
            } else if (menu.getMenuPic().equals("R.drawable.home_defense_review")) {
                logoView.setImageResource(R.drawable.home_defense_review);
            } else if (menu.getMenuPic().equals("R.drawable.home_double_selection")) {
                logoView.setImageResource(R.drawable.home_double_selection);
            } else if (menu.getMenuPic().equals("R.drawable.home_supplies")) {
                logoView.setImageResource(R.drawable.home_supplies);
            } else if (menu.getMenuPic().equals("R.drawable.home_monthly_assess")) {
                logoView.setImageResource(R.drawable.home_monthly_assess);
            } else if (menu.getMenuPic().equals("R.drawable.home_graduation_appraisal")) {
                logoView.setImageResource(R.drawable.home_graduation_appraisal);
            } else if (menu.getMenuPic().equals("R.drawable.home_mid_assess")) {
                logoView.setImageResource(R.drawable.home_mid_assess);
            } else if (menu.getMenuPic().equals("R.drawable.home_query_receipt")) {
                logoView.setImageResource(R.drawable.home_query_receipt);
            } else if (menu.getMenuPic().equals("R.drawable.home_assess_summary")) {
                logoView.setImageResource(R.drawable.home_assess_summary);
            } else if (menu.getMenuPic().equals("R.drawable.home_center_schedule")) {
                logoView.setImageResource(R.drawable.home_center_schedule);
            } else if (menu.getMenuPic().equals("R.drawable.home_exam")) {
                logoView.setImageResource(R.drawable.home_exam);
            } else if (menu.getMenuPic().equals("R.drawable.home_office_basic_requirements")) {
                logoView.setImageResource(R.drawable.home_office_basic_requirements);
            } else if (menu.getMenuPic().equals("R.drawable.home_schedule")) {
                logoView.setImageResource(R.drawable.home_schedule);
            } else if (menu.getMenuPic().equals("R.drawable.home_schedule_free")) {
                logoView.setImageResource(R.drawable.home_schedule_free);
            } else if (menu.getMenuPic().equals("R.drawable.home_weekly_task")) {
                logoView.setImageResource(R.drawable.home_weekly_task);
            } else if (menu.getMenuPic().equals("R.drawable.home_teacher_weekly_task")) {
                logoView.setImageResource(R.drawable.home_teacher_weekly_task);
            }
        }


        // The badge is computed only when the current user has three or more roles; with a null
        // user, a null role list or two roles or fewer, it is cleared.
        if (AppUtils.current != null && AppUtils.current.roleList != null && AppUtils.current.roleList.size() > 2 ) {
            // The title must equal one of these literals exactly; any other title gets an empty
            // badge even for a multi-role user.
            if (menu.getFunctionTitle().equals("考勤管理") || menu.getFunctionTitle().equals("请假管理") || menu.getFunctionTitle().equals("奖惩记录") || menu.getFunctionTitle().equals("轮转安排")
                    || menu.getFunctionTitle().equals("科室报到") || menu.getFunctionTitle().equals("评价管理") || menu.getFunctionTitle().equals("教学活动") || menu.getFunctionTitle().equals("大病历审核")
                    || menu.getFunctionTitle().equals("病种审核") || menu.getFunctionTitle().equals("技能操作审核") || menu.getFunctionTitle().equals("预约上课") || menu.getFunctionTitle().equals("出科审核")
                    || menu.getFunctionTitle().equals("手术记录") || menu.getFunctionTitle().equals("教学计划") || menu.getFunctionTitle().equals("出科审核")) {
                // getRoleGroup must be non-null for the listed titles, because equals is called on
                // it; the groups "1", "2" and "3" each get a different character and color.
                if (menu.getRoleGroup().equals("1")) {
                    identifyView.setText("管");
                    identifyView.setTextColor(context.getResources().getColor(R.color.red));
                } else if (menu.getRoleGroup().equals("2")) {

                    // Both log lines are written under the tag "AAAA" every time a group "2" row
                    // is bound.
                    Log.i("AAAA", "getFunctionTitle=" + menu.getFunctionTitle());
                    Log.i("AAAA", "menu.getCurrentRoleId=" + menu.getCurrentRoleId());
                    // Role ids "0005", "0012" and "0013" show "师" and any other id shows "秘", both
                    // in the adard_adopt color; getCurrentRoleId must be non-null here.
                    if (menu.getCurrentRoleId().equals("0005") || menu.getCurrentRoleId().equals("0012") || menu.getCurrentRoleId().equals("0013")) {
                        identifyView.setText("师");
                    }else {
                        identifyView.setText("秘");
                    }
                    identifyView.setTextColor(context.getResources().getColor(R.color.adard_adopt));
                } else if (menu.getRoleGroup().equals("3")) {
                    identifyView.setText("生");
                    identifyView.setTextColor(context.getResources().getColor(R.color.customer_text));
                } else {
                    // Setting empty text explicitly overrides any text the row layout gives the
                    // badge view.
                    identifyView.setText("");
                }
            } else {
                identifyView.setText("");
            }
        } else {
            identifyView.setText("");
        }



        if(editing){
            itemLayout.setBackgroundColor(context.getResources().getColor(R.color.bg));
            checkIcon.setVisibility(View.VISIBLE);
            // When isChecked is 0, the icon depends on isHomeDisplay: "1" shows the same
            // function_enableto icon as a checked item, and anything else shows function_ableto.
            // isHomeDisplay must be non-null in this case, and an isChecked other than 0 or 1
            // leaves the icon visible with the layout's default image.
            if(menu.getIsChecked()==0){
                if(menu.getIsHomeDisplay().equals("1")){
                    checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.function_enableto_add_logo2x));
                }else {
                    checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.function_ableto_add_logo2x));
                }

            }else if(menu.getIsChecked()==1) {
                checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.function_enableto_add_logo2x));
            }
        }else {
            itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            // GONE, rather than INVISIBLE, makes the hidden icon take no space in the row.
            checkIcon.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Returns the live list itself, so edits to it change what the adapter draws.
     */
    public List<MenuBean> getMenus(){
        return menus;
    }
    /**
     * Appends to the current list instance, which must be non-null and mutable, and then redraws.
     */
    public void addMenu(MenuBean menu){
        this.menus.add(menu);
        notifyDataSetChanged();
    }

    /**
     * Stores the index that removeSelectedItem will remove, then redraws.
     */
    public void setSelectedPosition(int pos){
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    /**
     * List.remove(int) removes by index, and later items shift down: with four menus and
     * selectedPosition 2, the third item goes and the old fourth becomes index 2. The selection is
     * reset to -1 afterwards, so a new valid index must be set before the next call.
     */
    public void removeSelectedItem(){
        menus.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference: it neither redraws nor resets selectedPosition, so the caller must
     * call notifyDataSetChanged and make sure the old index still fits.
     */
    public void setMenus(List<MenuBean> menus) {
        this.menus = menus;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Stores the flag only; nothing is redrawn.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
