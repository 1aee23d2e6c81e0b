/*
 * Shows a button that drops down a popup of departments and writes the chosen department's name
 * onto the button. The department list is three generated entries. showPopupMenu creates the popup
 * on the first tap and toggles it afterwards. toggleDepartmentMenu adds or removes a
 * DepartmentMenuFragment in the "liner" container. Both the popup and the fragment report a choice
 * through DepartmentSelectHandler.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.Department;
import com.welvivo.angelassistant.c.DepartmentCallback;
import com.welvivo.angelassistant.fragment.DepartmentMenuFragment;
import com.welvivo.angelassistant.selfViews.DepartmentPopupWindow;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;

public class TeachingActivity1 extends BaseActivity {

    private DepartmentMenuFragment fragmentPicker = null;
    private Button menuButton;
    private DepartmentPopupWindow popupWindow = null;

    ArrayList<Department> departments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching);
        menuButton = (Button)findViewById(R.id.menuViewFragment);
        // Three sample departments whose id and parent id both equal the loop index and whose name
        // is "科室" followed by that index.
        for (int i=0;i<3;i++){
            Department temp = new Department();
            temp.setDepartentId(""+i);
            temp.setDepartentName("科室"+i);
            temp.setParDepartentId(""+i);
            departments.add(temp);
        }
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });
    }

    /**
     * The first call creates the fragment with the departments and a handler and puts it into the
     * container; the next call removes it and clears the field, so the call after that builds a
     * fresh fragment. Both directions use the pop-in and pop-out animations.
     */
    public void toggleDepartmentMenu() {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);

        if (fragmentPicker == null) {
            fragmentPicker = DepartmentMenuFragment.getInstance();
            fragmentPicker.setDepartments(departments);

            fragmentPicker.setOnSelectListener(new DepartmentSelectHandler());
            trans.replace(R.id.liner,fragmentPicker);
        } else {
            trans.remove(fragmentPicker);
            fragmentPicker = null;
        }
        trans.commit();

    }
    /**
     * The first tap creates the popup and shows it 5 px right of and below the button; later taps
     * dismiss it when it is showing and show it again when it is not.
     */
    private void showPopupMenu() {
        if (popupWindow == null) {
            popupWindow = new DepartmentPopupWindow(getApplicationContext(),departments);
            popupWindow.setSelectListener(new DepartmentSelectHandler());
            popupWindow.showAsDropDown(menuButton, 5, 5);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(menuButton, 5, 5);
        }
    }


    class DepartmentSelectHandler implements DepartmentCallback {

        @Override
        public void onDepartment(Department department) {
            // Clearing the field means the next toggle creates the fragment again instead of
            // removing it.
            fragmentPicker = null;
            popupWindow.dismiss();
            menuButton.setText(department.getDepartentName());
            Toast.makeText(getApplicationContext(), ""+department.getDepartentName(), 1000).show();
        }

    }


    /**
     * The title bar back key closes the activity.
     */
    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }
}
