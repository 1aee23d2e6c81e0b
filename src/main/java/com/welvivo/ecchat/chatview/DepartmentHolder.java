/*
 * Renders a department header in the contact picker, with the name, the number of entries in
 * depContactList, an expand arrow and a checkbox that mirrors the department's checked flag.
 * Clicking the checkbox toggles the department. Checking marks every non-null contact checked and
 * sets the count to the list size, but only when the count is zero. Unchecking clears every
 * contact and resets the count to 0. The adapter is then refreshed, and the owning list calls
 * setExpanded to swap the arrow.
 */
package com.welvivo.ecchat.chatview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.adapter.DepartmentExpandableAdapter;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteDepartment;

public class DepartmentHolder implements ItemRenderer<LiteDepartment> {
    private DepartmentExpandableAdapter adapter = null;
    private ImageView switchView = null;
    /** 部门名称 **/
    private TextView nameView = null;
    /** 部门人员个数 **/
    private TextView countView = null;
    /** 选择控件 **/
    private CheckBox checkBox = null;


    @Override
    public View createView(LayoutInflater inflater, LiteDepartment data, int position) {

        View view = inflater.inflate(R.layout.layout_listitem_chat_choice_contact_group, null);

        nameView = (TextView) view.findViewById(R.id.depNameView);
        switchView = (ImageView) view.findViewById(R.id.depSwitchView);
        countView = (TextView) view.findViewById(R.id.depContactNumberView);
        checkBox = (CheckBox) view.findViewById(R.id.depChoiceView);
        return view;

    }

    @Override
    public void bindView(LiteDepartment data, int position) {
        String name = data.getDepartmentName();
        // Example: three contacts give "3". A null list shows an empty string rather than "0".
        String count = data.depContactList != null ? (data.depContactList.size() + "") : "";

        nameView.setText(TextUtils.isEmpty(name) ? "" : name);
        countView.setText(count);

        if(data.isChecked()){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
        // A new listener per bind ties clicks to the department this row now shows.
        checkBox.setOnClickListener(new DepartmentCheckListener(data));
    }

    @Override
    public void reset(int position) {
        switchView.setImageResource(R.drawable.ic_no_expanded);
        // Collapses the arrow and unchecks the box. bindView then sets the box from the data
        // again.
        checkBox.setChecked(false);
    }

    public void setExpanded(boolean flag) {
        if(flag){
            switchView.setImageResource(R.drawable.ic_expanded);
        }else{
            switchView.setImageResource(R.drawable.ic_no_expanded);
        }
    }

    public void setAdapter(DepartmentExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    class DepartmentCheckListener implements View.OnClickListener{
        private LiteDepartment department = null;

        public DepartmentCheckListener(LiteDepartment data) {
            department = data;
        }
        @Override
        public void onClick(View v) {
            // A null checkbox means createView has not run, and the click is ignored.
            if(checkBox == null){
                return;
            }

            if(department.isChecked()){
                setDepartmentChecked(department, false);
            }else{
                setDepartmentChecked(department,true);
            }

            // 刷新数据
            if(adapter != null){
                adapter.refreshData();
            }
        }

        /**
         * 设置部门的选择
         */
        private void setDepartmentChecked(LiteDepartment department,boolean check){
            if(department == null){
                return ;
            }

            department.setChecked(check);

            // With a null or empty list only the department flag changes, and the count is left
            // alone.
            if(department.depContactList != null && department.depContactList.size() > 0){
                if(check){
                    // If some contacts are already picked one by one, checking the department
                    // changes only its flag. Example: five contacts with two picked keeps the
                    // count at 2 and leaves the other three unchecked.
                    if(department.getCheckCount() == 0){
                        setContactsChecked(department, true);
                        department.setCheckCount(department
                                .depContactList.size()); // 设置部门下人员选中
                    }
                }else{
                    setContactsChecked(department, false);
                    department.setCheckCount(0); // 设置部门下人员未选中
                }
            }
        }

        private void setContactsChecked(LiteDepartment department,boolean check) {
            for (LiteContacts member : department.depContactList) {
                // Null entries in the list are skipped and not counted in any way.
                if (member == null) continue;
                member.setChecked(check);
            }
        }
    }
}
