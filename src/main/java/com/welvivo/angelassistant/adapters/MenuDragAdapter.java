/*
 * Drives a draggable grid of menu entries. Each cell gets a title, an icon chosen by matching the
 * stored picture name against a fixed set of drawable names, a role badge, a red dot and, in edit
 * mode, a delete icon. The list is held by reference and changed in place by addMenu, moveItem and
 * removeSelectedItem, and each of these then redraws. moveItem lifts one entry and inserts it at
 * the drop index instead of swapping two entries. The caller sets the drag flags through setters,
 * and must choose an index with setSelectedPosition before calling removeSelectedItem.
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

public class MenuDragAdapter extends BaseAdapter {

	/**
	 * Tag for the debug line logged by moveItem.
	 */
	private static final String TAG = "DragAdapter";
    private Context context;
    /**
     * Written by moveItem with the last drop index.
     */
    private int endPosition = 0;
    /**
     * Starts true and is read by the caller through isDragEnabled; changing it does not redraw.
     */
    boolean dragEnabled = true;

    /**
     * Public and shared with the caller: the constructor and setMenuList keep the given list
     * itself, so addMenu, moveItem and removeSelectedItem also change the caller's list.
     */
    public List<MenuBean> menuList;

    /**
     * These view fields are reassigned on every getView call, so between calls they point at the
     * children of the last row bound.
     */
    private TextView titleView;
    private TextView roleView = null;
    /**
     * -1 means no entry is selected; removeSelectedItem sets it back to -1 after removing an
     * entry.
     */
    public int selectedPosition = -1;//选中的position
    /**
     * When true, each cell gets the edit background and a visible delete icon; it is set through
     * setEditMode.
     */
    private boolean editMode = false;

    private ImageView deleteIcon = null;
	private ImageView logoView = null;
    private RelativeLayout itemLayout = null;

	private ImageView redDotView;

	public MenuDragAdapter(Context context, List<MenuBean> menuList) {
		this.context = context;
        this.menuList = menuList;
    }

    /**
     * Redraws all cells so that every row switches between the edit look and the normal look
     * together.
     */
    public void setEditMode(boolean editMode){
        this.editMode = editMode;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return this.menuList == null ? 0 : this.menuList.size();
	}

    /**
     * Returns null only for a null or empty list; on a non-empty list, an index out of range
     * throws from List.get.
     */
    public MenuBean getMenuAt(int position) {
        if (menuList != null && menuList.size() != 0) {
            return menuList.get(position);
        }
        return null;
    }

	@Override
	public Object getItem(int position) {
        // Delegates to getMenuAt, so an empty list yields null instead of throwing.
        return getMenuAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call and convertView is not reused, so no state
		// carries over between rows. Anything not set below stays as the layout defines it.
		View mView = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
		titleView = (TextView) mView.findViewById(R.id.text_item);
        roleView = (TextView) mView.findViewById(R.id.menu_identfy_tv);
        deleteIcon = (ImageView) mView.findViewById(R.id.icon_new);
		logoView = (ImageView) mView.findViewById(R.id.menu_logo_iv);
		redDotView = (ImageView) mView.findViewById(R.id.menu_personal_img);
		itemLayout = (RelativeLayout) mView.findViewById(R.id.rl_subscribe);
		MenuBean bean = this.getMenuAt(position);;
		titleView.setText(bean.getFunctionTitle());
		// The stored picture is a drawable name held as text, such as R.drawable.home_leave, and
		// is matched by exact string against a fixed chain. A null, empty or unmatched name leaves
		// the icon that the layout provides.
		if (bean.getMenuPic() != null && !bean.getMenuPic().equals("")){
			if(bean.getMenuPic().equals("R.drawable.logo_more_function2x")){
				logoView.setImageResource(R.drawable.logo_more_function2x);
			}else
			if(bean.getMenuPic().equals("R.drawable.logo_daily_management2x")){
				logoView.setImageResource(R.drawable.logo_daily_management2x);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_attendance")){
				logoView.setImageResource(R.drawable.home_attendance);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_leave")){
				logoView.setImageResource(R.drawable.home_leave);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_reward")){
				logoView.setImageResource(R.drawable.home_reward);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_volunteer")){
				logoView.setImageResource(R.drawable.home_volunteer);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_appraising")){
				logoView.setImageResource(R.drawable.home_appraising);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_allowance")){
				logoView.setImageResource(R.drawable.home_allowance);
			}else
			if(bean.getMenuPic().equals("R.drawable.logo_rotate2x")){
				logoView.setImageResource(R.drawable.logo_rotate2x);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_report")){
				logoView.setImageResource(R.drawable.home_report);
			}else
			if(bean.getMenuPic().equals("R.drawable.logo_assess_management2x")){
				logoView.setImageResource(R.drawable.logo_assess_management2x);
			}else
			if(bean.getMenuPic().equals("R.drawable.logo_teaching_activity2x")){
				logoView.setImageResource(R.drawable.logo_teaching_activity2x);
			}else
			if(bean.getMenuPic().equals("R.drawable.icon_statics")){
				logoView.setImageResource(R.drawable.icon_statics);
			}else
			if(bean.getMenuPic().equals("R.drawable.icon_area")){
				logoView.setImageResource(R.drawable.icon_area);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_feedback")){
				logoView.setImageResource(R.drawable.home_feedback);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_device")){
				logoView.setImageResource(R.drawable.home_device);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_disease")){
				logoView.setImageResource(R.drawable.home_disease);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_skill")){
				logoView.setImageResource(R.drawable.home_skill);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_medical_record")){
				logoView.setImageResource(R.drawable.home_medical_record);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_office")){
				logoView.setImageResource(R.drawable.home_office);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_approve_order")){
				logoView.setImageResource(R.drawable.home_approve_order);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_orderonline")){
				logoView.setImageResource(R.drawable.home_orderonline);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_center_affair")){
				logoView.setImageResource(R.drawable.home_center_affair);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_examin")){
				logoView.setImageResource(R.drawable.home_examin);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_medical_record")){
				logoView.setImageResource(R.drawable.home_medical_record);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_tube_bed")){
				logoView.setImageResource(R.drawable.home_tube_bed);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_rescue")){
				logoView.setImageResource(R.drawable.home_rescue);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_clinical")){
				logoView.setImageResource(R.drawable.home_clinical);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_big_dep")){
				logoView.setImageResource(R.drawable.home_big_dep);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_supplementary_rotation")){
				logoView.setImageResource(R.drawable.home_supplementary_rotation);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_curriculum")){
				logoView.setImageResource(R.drawable.home_curriculum);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_assess_monitoring")){
				logoView.setImageResource(R.drawable.home_assess_monitoring);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_intelligent_monitoring")){
				logoView.setImageResource(R.drawable.home_intelligent_monitoring);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_my_leave")){
				logoView.setImageResource(R.drawable.home_my_leave);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_my_attendance")){
				logoView.setImageResource(R.drawable.home_my_attendance);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_my_reward")){
				logoView.setImageResource(R.drawable.home_my_reward);
			}else
			if(bean.getMenuPic().equals("R.drawable.logo_my_assess_management2x")){
				logoView.setImageResource(R.drawable.logo_my_assess_management2x);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_advance_apply")){
				logoView.setImageResource(R.drawable.home_advance_apply);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_operation")){
				logoView.setImageResource(R.drawable.home_operation);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_my_operation")){
				logoView.setImageResource(R.drawable.home_my_operation);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_my_allowance")){
				logoView.setImageResource(R.drawable.home_my_allowance);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_my_medical_record")){
				logoView.setImageResource(R.drawable.home_my_medical_record);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_my_disease")){
				logoView.setImageResource(R.drawable.home_my_disease);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_my_skill")){
				logoView.setImageResource(R.drawable.home_my_skill);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_see_examin")){
				logoView.setImageResource(R.drawable.home_see_examin);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_my_examin")){
				logoView.setImageResource(R.drawable.home_my_examin);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_my_rescue")){
				logoView.setImageResource(R.drawable.home_my_rescue);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_my_big_dep")){
				logoView.setImageResource(R.drawable.home_my_big_dep);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_bedside")){
				logoView.setImageResource(R.drawable.home_bedside);
			}else
			if(bean.getMenuPic().equals("R.drawable.logo_teaching_plan")){
				logoView.setImageResource(R.drawable.logo_teaching_plan);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_end_study")){
				logoView.setImageResource(R.drawable.home_end_study);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_research_log")){
				logoView.setImageResource(R.drawable.home_research_log);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_opening_rreport")){
				logoView.setImageResource(R.drawable.home_opening_rreport);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_graduation_audit")){
				logoView.setImageResource(R.drawable.home_graduation_audit);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_defense_review")){
				logoView.setImageResource(R.drawable.home_defense_review);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_double_selection")){
				logoView.setImageResource(R.drawable.home_double_selection);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_supplies")){
				logoView.setImageResource(R.drawable.home_supplies);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_monthly_assess")){
				logoView.setImageResource(R.drawable.home_monthly_assess);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_graduation_appraisal")){
				logoView.setImageResource(R.drawable.home_graduation_appraisal);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_mid_assess")){
				logoView.setImageResource(R.drawable.home_mid_assess);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_query_receipt")){
				logoView.setImageResource(R.drawable.home_query_receipt);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_assess_summary")){
				logoView.setImageResource(R.drawable.home_assess_summary);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_center_schedule")){
				logoView.setImageResource(R.drawable.home_center_schedule);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_exam")){
				logoView.setImageResource(R.drawable.home_exam);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_office_basic_requirements")){
				logoView.setImageResource(R.drawable.home_office_basic_requirements);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_schedule")){
				logoView.setImageResource(R.drawable.home_schedule);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_schedule_free")){
				logoView.setImageResource(R.drawable.home_schedule_free);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_weekly_task")){
				logoView.setImageResource(R.drawable.home_weekly_task);
			}else
			if(bean.getMenuPic().equals("R.drawable.home_teacher_weekly_task")){
				logoView.setImageResource(R.drawable.home_teacher_weekly_task);
			}
		}
		// Only the first two cells get a disabled title; the other positions keep the layout
		// default because the view is freshly inflated.
		if ((position==0)||(position==1)) {
			titleView.setEnabled(false);
		}
		 // The role badge is shown only when the current user has more than two roles and the
		 // title is one of the listed functions; in every other case it is blanked.
		 if(AppUtils.current!=null&&AppUtils.current.roleList!=null&&AppUtils.current.roleList.size()>2){
			 if(bean.getFunctionTitle().equals("考勤管理")||bean.getFunctionTitle().equals("请假管理")
					 ||bean.getFunctionTitle().equals("奖惩记录")||bean.getFunctionTitle().equals("轮转安排")
					 ||bean.getFunctionTitle().equals("科室报到")||bean.getFunctionTitle().equals("评价管理")
					 ||bean.getFunctionTitle().equals("教学活动")||bean.getFunctionTitle().equals("大病历审核")
					 ||bean.getFunctionTitle().equals("病种审核")||bean.getFunctionTitle().equals("技能操作审核")
					 ||bean.getFunctionTitle().equals("预约上课")||bean.getFunctionTitle().equals("出科审核")
					 ||bean.getFunctionTitle().equals("手术记录")||bean.getFunctionTitle().equals("教学计划")
					 ||bean.getFunctionTitle().equals("出科审核")){
				 // Group 1 shows 管 in red, group 3 shows 生, and any other group leaves the badge
				 // empty.
				 if(bean.getRoleGroup().equals("1")){//roleGroup是角色组，roleGroup=1显示为管
					 roleView.setText("管");
					 roleView.setTextColor(context.getResources().getColor(R.color.red));
				 }else if(bean.getRoleGroup().equals("2")){
					 // Within group 2 the badge reads 师 for the three listed role ids and 秘 for
					 // any other id, both in the same colour.
					 if(bean.getCurrentRoleId().equals("0005")||bean.getCurrentRoleId().equals("0012")||bean.getCurrentRoleId().equals("0013")){
						 roleView.setText("师");
					 }else {
						 roleView.setText("秘");
					 }
					 roleView.setTextColor(context.getResources().getColor(R.color.adard_adopt));
				 }else if(bean.getRoleGroup().equals("3")){
					 roleView.setText("生");
					 roleView.setTextColor(context.getResources().getColor(R.color.customer_text));
				 }else {
					 roleView.setText("");
				 }
			 }else{
				 roleView.setText("");
			 }

		}else{
			 roleView.setText("");
		 }

		// The red dot is visible only for the titles 周任务 and 通知公告 when isShowRedPoint is set. This
		// first block decides it for 周任务 and hides it for every other title.
		if (bean.getFunctionTitle().equals("周任务")){
			if (bean.isShowRedPoint()){
				redDotView.setVisibility(View.VISIBLE);
			}else {
				redDotView.setVisibility(View.GONE);
			}
		}else {
			redDotView.setVisibility(View.GONE);
		}

		if (bean.getFunctionTitle().equals("通知公告")){
			if (bean.isShowRedPoint()){
				redDotView.setVisibility(View.VISIBLE);
			}else {
				redDotView.setVisibility(View.GONE);
			}
		}else if (!bean.getFunctionTitle().equals("周任务")) {
			redDotView.setVisibility(View.GONE);
		}

        // Edit mode swaps the background and shows the delete icon, while normal mode restores
        // white and hides the icon, so both parts always change together.
        if (editMode) {
            itemLayout.setBackgroundColor(context.getResources().getColor(R.color.bg));
            deleteIcon.setVisibility(View.VISIBLE);
            deleteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.function_delete_logo2x));
        } else {
            itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            deleteIcon.setVisibility(View.GONE);
        }

		return mView;

	}
	/**添加菜单项*/
	public void addMenu(MenuBean item) {
		// Appends at the end; the list must be non-null and must support add.
		menuList.add(item);
		notifyDataSetChanged();
	}

	private boolean dragging=false;
	private boolean reordered=false;
	/**把startPosition处的菜单项移到endPosition处*/
	public void moveItem(int startPosition,int endPosition)
	{
		// The entry is inserted at its target before the old copy is removed, and the indices
		// allow for the shift. Moving 0 to 2 in [A,B,C,D]: adding A at 3 gives [A,B,C,A,D], and
		// removing 0 gives [B,C,A,D]. Moving 3 to 1: adding D at 1 gives [A,D,B,C,D], and removing
		// 4 gives [A,D,B,C].
		this.endPosition=endPosition;
		MenuBean startItem=getMenuAt(startPosition);
		Log.d(TAG,"startPostion="+startPosition+";endPosition="+endPosition);
		// When moving down, the insert goes one past the target because removing the earlier
		// original shifts it back by one. endPosition + 1 may equal the size, which appends.
		if(startPosition<endPosition) {
            menuList.add(endPosition + 1, startItem);
            menuList.remove(startPosition);
        } else {
            // When moving up, the insert pushes the original one place to the right, so it is
            // removed at startPosition + 1.
            menuList.add(endPosition, startItem);
            menuList.remove(startPosition+1);
        }
		// Set after each move; nothing in this class clears it.
		reordered=true;
		notifyDataSetChanged();
	}

    public List<MenuBean> getMenuList() {
        return menuList;
    }

    /**
     * Stores the index for removeSelectedItem and redraws.
     */
    public void setSelectedPosition(int selectedPosition){
	    this.selectedPosition = selectedPosition;
	    notifyDataSetChanged();
    }

    /**
     * Requires a selected index inside the list, because with -1 or an index past the end remove
     * throws. The remove(int) overload drops the entry at that position, and then the selection is
     * cleared.
     */
    public void removeSelectedItem(){
        menuList.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list by reference and redraws; the old list is not touched again.
     */
    public void setMenuList(List<MenuBean> list) {
        this.menuList = list;
        notifyDataSetChanged();
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Only stores the flag and does not redraw, since getView does not read it.
     */
    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

	/**
	 * Records whether a drag is in progress; getView does not read it.
	 */
	public void setDragging(boolean d) {
		dragging=d;
	}

}
