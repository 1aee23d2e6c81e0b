/*
 * Splits a flat department list into roots and their direct children and shows them as two
 * equal-width lists. The constructor copies the list once and picks out the roots. Tapping a root
 * fills the right list through showChildren; tapping a child, or a root with no children, goes
 * through select to the DepartmentCallback. Only one level below a root is ever shown, so
 * grandchildren never appear. A listener set after construction is still used, because select
 * reads it at tap time.
 */
package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvivo.angelassistant.bean.Department;
import com.welvivo.angelassistant.c.DepartmentCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Two lists side by side: the top departments on the left, the sub-departments of the tapped one
 * on the right. Tapping a sub-department, or a top department without any, selects it.
 */
public class CascadingMenuView extends LinearLayout {

	/**
	 * parents and children line up by index with the left and right ListView rows, so each click
	 * maps its position straight to a Department.
	 */
	private final List<Department> parents = new ArrayList<>();
	private final List<Department> children = new ArrayList<>();
	private final List<Department> departments = new ArrayList<>();
	private final ArrayAdapter<String> childAdapter;
	private DepartmentCallback listener;

	public CascadingMenuView(Context context, ArrayList<Department> list) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		if (list != null) {
			departments.addAll(list);
		}
		for (Department department : departments) {
			// A department counts as a root when its parent id is null, empty or names no
			// department in the list. For example, with A (id 1, no parent) and B (id 2, parent
			// 1), only A becomes a root.
			if (findById(department.getParDepartentId()) == null) {
				parents.add(department);
			}
		}

		ListView parentList = new ListView(context);
		ListView childList = new ListView(context);
		addView(parentList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(childList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		parentList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names(parents)));
		childAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		childList.setAdapter(childAdapter);

		parentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showChildren(parents.get(position));
			}
		});
		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(children.get(position));
			}
		});
	}

	public void setCascadingMenuViewOnSelectListener(DepartmentCallback listener) {
		this.listener = listener;
	}

	private Department findById(String id) {
		if (id == null || id.isEmpty()) {
			return null;
		}
		for (Department department : departments) {
			if (id.equals(department.getDepartentId())) {
				return department;
			}
		}
		return null;
	}

	private static List<String> names(List<Department> list) {
		List<String> names = new ArrayList<>();
		for (Department department : list) {
			names.add(department.getDepartentName());
		}
		return names;
	}

	private void showChildren(Department parent) {
		children.clear();
		for (Department department : departments) {
			// Children are matched against the tapped root's own id. A root with a null id gets no
			// children and is selected at once.
			if (parent.getDepartentId() != null && parent.getDepartentId().equals(department.getParDepartentId())) {
				children.add(department);
			}
		}
		// With no children, the tapped root itself is the choice. The right list is still cleared
		// below, so children of an earlier root do not linger.
		if (children.isEmpty()) {
			select(parent);
		}
		childAdapter.clear();
		childAdapter.addAll(names(children));
	}

	private void select(Department department) {
		// Without a listener the tap is ignored.
		if (listener != null) {
			listener.onDepartment(department);
		}
	}
}
