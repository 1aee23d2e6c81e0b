/*
 * Feeds a list view with one row per monthly attendance record, showing the user's name, the
 * month, a user-type icon and an attendance status. The caller hands over the whole list through
 * setAttendanceList, which refreshes the view. getView inflates the row layout only when no view
 * can be reused, caches its child views in a ViewHolder kept as the view's tag, and fills them
 * from the entity at that position. Status text and colour come from the absence-days string, and
 * the icon comes from the user-type code.
 */
package com.welvivo.angelassistant.plugins.testattendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.testattendance.bean.AttendanceEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 我的考勤 adapter
 *
 */
public class AttendanceAdapter extends  BaseAdapter {

    private Context context = null;
    /**
     * Starts null, so setAttendanceList must run before the list view asks for a count, because
     * getCount and getView read this list directly.
     */
    private List<AttendanceEntity> attendanceList = null;
    public AttendanceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference as is, and notifyDataSetChanged makes the list view query
     * the count and rows again.
     */
    public void setAttendanceList(List<AttendanceEntity> attendanceList) {
        this.attendanceList = attendanceList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attendanceList.size();
    }

    @Override
    public Object getItem(int i) {
        return  attendanceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot and not the record when the
        // list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view1 = null;
        ViewHolder holder;
        // A null view means there is no row to reuse, so the layout is inflated and its children
        // are looked up once. Otherwise the holder stored in the tag saves those lookups.
        if (view == null) {
            holder = new ViewHolder();
            view1 = LayoutInflater.from(context).inflate(R.layout.daily_attendance_item, null);
            holder.nameText = (TextView) view1.findViewById(R.id.daily_attendance_item_name);
            holder.stateIcon = (ImageView) view1.findViewById(R.id.daily_attendance_item_identfy);
            holder.stateText = (TextView) view1.findViewById(R.id.daily_attendance_item_state);
            holder.monthText = (TextView) view1.findViewById(R.id.daily_attendance_item_month);
            //通过findViewById()获得子控件对象
            //给View添加一个格外的数据
            view1.setTag(holder);
        } else {
            view1 = view;
            holder = (ViewHolder) view1.getTag();
        }
        //获取当前项的绑定数据
        holder.nameText.setText(attendanceList.get(i).getUserName() != null ? attendanceList.get(i).getUserName() : "暂无");
        holder.monthText.setText(attendanceList.get(i).getMonth() != null ? attendanceList.get(i).getMonth() : "暂无");

        // A null type shows the SXS logo, and PTYH also maps to the SXS logo. A type matching none
        // of the five listed codes sets no icon in this block.
        if(attendanceList.get(i).getUserType() != null){
            if(attendanceList.get(i).getUserType().equals("SXS")){
                holder.stateIcon.setImageResource(R.drawable.usertype_sxs_logo);
            }else if(attendanceList.get(i).getUserType().equals("JXS")){
                holder.stateIcon.setImageResource(R.drawable.usertype_jxs_logo);
            }else if(attendanceList.get(i).getUserType().equals("ZYY")){
                holder.stateIcon.setImageResource(R.drawable.usertype_zyy_logo);
            }else if(attendanceList.get(i).getUserType().equals("YJS")){
                holder.stateIcon.setImageResource(R.drawable.usertype_yjs_logo);
            }else if(attendanceList.get(i).getUserType().equals("PTYH")){
                holder.stateIcon.setImageResource(R.drawable.usertype_sxs_logo);
            }
        }else{
            holder.stateIcon.setImageResource(R.drawable.usertype_sxs_logo);
        }
        // Absence days is compared as a string, so only exactly "0" counts as full attendance in
        // the reward_adopt colour. For example, "3" shows 缺勤3天 in red, and a null value shows
        // 无考勤记录, also in red.
        if(attendanceList.get(i).getAbsenteeismDays() != null){
            if(attendanceList.get(i).getAbsenteeismDays().equals("0")){
                holder.stateText.setText("全勤");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.reward_adopt));
            }else{
                holder.stateText.setText("缺勤" + attendanceList.get(i).getAbsenteeismDays() + "天");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.reward_state_red));
            }
        }else{
            holder.stateText.setText("无考勤记录");
            holder.stateText.setTextColor(context.getResources().getColor(R.color.reward_state_red));
        }
        return view1;
    }

    /**
     * Holds the four child views of one row so that a reused row skips findViewById.
     */
    class ViewHolder{
        TextView nameText;
        ImageView stateIcon;
        TextView stateText;
        TextView monthText;
    }
}
