/*
 * Drives a two-level list in which each group is a TeacherRotateEntity and its children are the
 * RotaryDept entries from that teacher's getList. Each lookup falls back to the SuperExListAdapter
 * implementation while no teachers are set or a teacher has no list. Group rows are drawn by
 * RotateTeacherInfoHolder, which is given the current expansion state before each bind. Child rows
 * are drawn by StudentRotateHolder. Both holders are kept in the row tag and reused for recycled
 * views.
 */
package com.welvivo.angelassistant.plugins.rotate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welvivo.angelassistant.adapters.SuperExListAdapter;
import com.welvivo.angelassistant.plugins.rotate.bean.RotaryDept;
import com.welvivo.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
import com.welvivo.angelassistant.plugins.rotate.holder.RotateTeacherInfoHolder;
import com.welvivo.angelassistant.plugins.rotate.holder.StudentRotateHolder;

import java.util.List;

/**
 * Description：教师转科小项类适配器
 * 
 */

public class TeacherRotateAdapter extends SuperExListAdapter {

	private List<TeacherRotateEntity> teachers = null;

	public TeacherRotateAdapter(Context mContext) {
		super(mContext);
	}

	/**
	 * Null or empty lists are ignored and keep the current teachers. Otherwise the list is
	 * replaced, and both notifyDataSetChanged and the parent's refresh run.
	 */
	public void setTeachers(List<TeacherRotateEntity> datas) {

		if (datas != null && datas.size() > 0) {
			teachers = datas;

			this.notifyDataSetChanged();
			super.refresh();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (teachers != null) {
			return teachers.get(groupPosition);
		}
		return super.getGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if (teachers != null) {
			return teachers.size();
		}
		return super.getGroupCount();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return super.getGroupId(groupPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		TeacherRotateEntity item = (TeacherRotateEntity) this.getGroup(groupPosition);

		if (item == null)
			return null;

		RotateTeacherInfoHolder holder = null;

		// Context and isExpanded are applied on both paths, so a recycled group view shows the
		// expansion state of the group it now displays.
		if (convertView == null) {
			holder = new RotateTeacherInfoHolder();
			holder.setContext(context);
			holder.setSelected(isExpanded);
			convertView = holder.createView(inflater, item, groupPosition);
			convertView.setTag(holder);
		} else {
			holder = (RotateTeacherInfoHolder) convertView.getTag();
			holder.setContext(context);
			holder.setSelected(isExpanded);
		}

		holder.bindView(item, groupPosition);

		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// A null teacher entry, or a teacher without a list, falls back to the parent's child
		// lookup.
		if (teachers == null || this.getGroup(groupPosition) == null)
			return super.getChild(groupPosition, childPosition);
		List<RotaryDept> studentRotates = teachers.get(groupPosition).getList();
		if (studentRotates == null)
			return super.getChild(groupPosition, childPosition);

		return studentRotates.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return super.getChildId(groupPosition, childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Mirrors getChild: a teacher with a list reports its size, so for example 3 rotation
		// entries give 3 children.
		if (teachers == null || this.getGroup(groupPosition) == null)
			return super.getChildrenCount(groupPosition);
		List<RotaryDept> studentRotates = teachers.get(groupPosition).getList();
		if (studentRotates == null)
			return super.getChildrenCount(groupPosition);

		return studentRotates.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		RotaryDept item = (RotaryDept) this.getChild(groupPosition, childPosition);

		// A null entry in the teacher's list yields a null view instead of a row.
		if (item == null)
			return null;

		StudentRotateHolder holder = null;

		if (convertView == null) {
			holder = new StudentRotateHolder(context);
			convertView = holder.createView(inflater, item, childPosition);
			convertView.setTag(holder);
		} else {
			holder = (StudentRotateHolder) convertView.getTag();
			// A recycled holder is moved to the new child position before bindView runs.
			holder.reset(childPosition);
		}

		holder.bindView(item, childPosition);

		return convertView;
	}
}
