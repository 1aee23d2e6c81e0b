/*
 * Renders student arrangement rows with six labelled fields, putting the placeholder 暂无 in place
 * of any missing value. setEntities keeps the caller's list reference, so appends and clears made
 * by the owner appear after the next notify. getView reuses inflated rows through a view holder
 * stored in each row's tag.
 */
package com.welvivo.angelassistant.plugins.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.schedule.bean.StudentArrangementEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 人员信息Adapter
 */
public class SchedulePeopleAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Null until setEntities runs; getCount would fail before then, so the owner calls setEntities
     * before attaching the adapter.
     */
    private List<StudentArrangementEntity> entities = null;

    public SchedulePeopleAdapter(Context context) {
        this.context = context;
    }

    public void setEntities(List<StudentArrangementEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchedulePeopleViewHolder schedulePeopleViewHolder = null;

        // New rows look up all six fields once and cache them in the holder; recycled rows reuse
        // that holder.
        if (convertView == null) {
            schedulePeopleViewHolder = new SchedulePeopleViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.holder_schedule_people_item, null);

            schedulePeopleViewHolder.usernameView = (TextView) convertView.findViewById(R.id.holder_schedule_people_item_username);
            schedulePeopleViewHolder.codeNumberView = (TextView) convertView.findViewById(R.id.holder_schedule_people_item_codenumber);
            schedulePeopleViewHolder.specialtyView = (TextView) convertView.findViewById(R.id.holder_schedule_people_item_specialty);
            schedulePeopleViewHolder.phoneNumberView = (TextView) convertView.findViewById(R.id.holder_schedule_people_item_phonenumber);
            schedulePeopleViewHolder.beginTimeView = (TextView) convertView.findViewById(R.id.holder_schedule_people_item_beginTime);
            schedulePeopleViewHolder.schoolView = (TextView) convertView.findViewById(R.id.holder_schedule_people_item_school);

            convertView.setTag(schedulePeopleViewHolder);
        } else {
            schedulePeopleViewHolder = (SchedulePeopleViewHolder) convertView.getTag();
        }

        // Each field is prefixed with its label, and a null value is replaced by the label
        // followed by 暂无.
        schedulePeopleViewHolder.usernameView.setText(entities.get(position).getUserName() != null ? entities.get(position).getUserName() : "暂无");
        schedulePeopleViewHolder.codeNumberView.setText(entities.get(position).getCodeNumber() != null ? "编号：" + entities.get(position).getCodeNumber() : "编号：暂无");
        schedulePeopleViewHolder.specialtyView.setText(entities.get(position).getSpecialty() != null ? "专业：" + entities.get(position).getSpecialty() : "专业：暂无");
        schedulePeopleViewHolder.phoneNumberView.setText(entities.get(position).getPhoneNumber() != null ? "手机号：" + entities.get(position).getPhoneNumber() : "手机号：暂无");
        // Only beginTime is checked; endTime is appended as returned, joined with " ~ ".
        schedulePeopleViewHolder.beginTimeView.setText(entities.get(position).getBeginTime() != null ? "轮转时间：" + entities.get(position).getBeginTime() + " ~ " + entities.get(position).getEndTime() : "轮转时间：暂无");
        schedulePeopleViewHolder.schoolView.setText(entities.get(position).getSchool() != null ? "学校：" + entities.get(position).getSchool() : "学校：暂无");

        return convertView;
    }

    /**
     * Plain field holder; fields are assigned directly by getView.
     */
    class SchedulePeopleViewHolder {
        TextView usernameView;
        TextView codeNumberView;
        TextView specialtyView;
        TextView phoneNumberView;
        TextView beginTimeView;
        TextView schoolView;
    }

}
