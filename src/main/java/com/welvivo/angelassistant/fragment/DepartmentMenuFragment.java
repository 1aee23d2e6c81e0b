/*
 * Fragment whose whole view is a CascadingMenuView built from a department list, with selections
 * forwarded to an outside DepartmentCallback. getInstance hands out one shared fragment, so its
 * list and listener are shared too. setDepartments must run before onCreate, because the menu view
 * is built there from the list as it then stands; later calls do not rebuild it.
 */
package com.welvivo.angelassistant.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivo.angelassistant.bean.Department;
import com.welvivo.angelassistant.c.DepartmentCallback;
import com.welvivo.angelassistant.selfViews.CascadingMenuView;

import java.util.ArrayList;

public class DepartmentMenuFragment extends Fragment {

    private CascadingMenuView menuView;
    private ArrayList<Department> departments = null;
    private DepartmentCallback listener;
    private static DepartmentMenuFragment instance;

    public static DepartmentMenuFragment getInstance() {
        if (instance == null) {
            instance = new DepartmentMenuFragment();
        }
        return instance;
    }

    public void setDepartments(ArrayList<Department> list) {
        this.departments = list;
    }

    public void setOnSelectListener(DepartmentCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuView = new CascadingMenuView(getActivity(), departments);
        menuView.setCascadingMenuViewOnSelectListener(new MenuSelectListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return menuView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance survives in the static field, so a later onCreate builds a fresh
        // menu view.
        menuView = null;
    }

    class MenuSelectListener implements DepartmentCallback {
        @Override
        public void onDepartment(Department department) {
            // Selections are dropped while no listener is set.
            if (listener != null) {
                listener.onDepartment(department);
            }
        }

    }
}
