/*
 * Shows a full-screen popup holding a CascadingMenuView built from a department list, and hands
 * the chosen department to a callback. The constructor builds the menu at once, so a later
 * setDepartments only replaces the field. The menu keeps the list it was built with until
 * setupMenu runs again.
 */
package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.welvivo.angelassistant.bean.Department;
import com.welvivo.angelassistant.c.DepartmentCallback;

import java.util.ArrayList;

public class DepartmentPopupWindow extends PopupWindow{

	private CascadingMenuView menuView;
	private ArrayList<Department> departments = null;
	private Context context;
	private DepartmentCallback selectListener;
	
	public DepartmentPopupWindow(Context context, ArrayList<Department> departments){
		super(context);
		this.context = context;
		this.departments = departments;
		setupMenu();
	}
	
	public void setDepartments(ArrayList<Department> departments) {
		this.departments = departments;
	}
	
	public void setSelectListener(DepartmentCallback selectListener) {
		this.selectListener = selectListener;
	}

	public void setupMenu(){
		
		menuView = new CascadingMenuView(context,departments);
		setContentView(menuView);
		
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		
		// The forwarder is an inner class, so it reads selectListener at selection time; a
		// listener set after setupMenu still takes effect.
		menuView.setCascadingMenuViewOnSelectListener(new DepartmentSelectForwarder());
	}
	
	class DepartmentSelectForwarder implements DepartmentCallback{

		@Override
		public void onDepartment(Department department) {
			// Dismissal sits inside the null check, so with no listener set the popup stays open
			// after a choice.
			if(selectListener!=null){
				selectListener.onDepartment(department);
				dismiss();
			}
				
		}
		
	}
	
}
