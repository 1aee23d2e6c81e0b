/*
 * Renders one repair-rotate entity as a list row showing the department, the student, the teacher
 * names and a duration. createView inflates the row and stores its four text views in fields,
 * bindView fills them from the entity, and reset blanks them. bindView and reset both need
 * createView to have run first on the same instance, or the null fields throw.
 */
package com.welvivo.angelassistant.plugins.repairrotate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.repairrotate.bean.RepairRotateEntity;
import com.welvivo.anhuiapp.R;

public class ManageRepairRotateHolder implements ItemRenderer<RepairRotateEntity> {
    /**
     * createView sets these fields and overwrites them on each call, so they always point at the
     * most recently inflated row.
     */
    private TextView depView;
    private TextView studentView;
    private TextView teacherView;
    private TextView monthView;
    private Context context;

    public ManageRepairRotateHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutinflater, RepairRotateEntity repairRotateEntity, int position) {
        // The layout is inflated with no parent, so its root layout parameters are not applied
        // here.
        View view = layoutinflater.inflate(R.layout.item_manage_repair_rotate, null);
        depView = (TextView) view.findViewById(R.id.manage_repair_rotate_dep);
        studentView = (TextView) view.findViewById(R.id.manage_repair_rotate_student);
        teacherView = (TextView) view.findViewById(R.id.manage_repair_rotate_teacher);
        monthView = (TextView) view.findViewById(R.id.manage_repair_rotate_month);
        return view;
    }

    @Override
    public void bindView(RepairRotateEntity repairRotateEntity, int position) {
        depView.setText(repairRotateEntity.getDepName());
        studentView.setText(repairRotateEntity.getUserName());
        teacherView.setText(repairRotateEntity.getTeacherNames());
        // When the student type is null or empty, the month view is not touched at all. It keeps
        // whatever reset or an earlier bind left there.
        if (repairRotateEntity.getStudentType() != null && !repairRotateEntity.getStudentType().equals("")) {
            // A repairTs that is null, empty, or the literal text "null" clears the month view
            // instead of showing a number.
            if (repairRotateEntity.getRepairTs() != null && !repairRotateEntity.getRepairTs().equals("") && !repairRotateEntity.getRepairTs().equals("null")) {
                // The unit depends on the student type: repairTs "4" shows "4周" for type "SXS" and
                // "4月" for any other non-empty type.
                if (repairRotateEntity.getStudentType().equals("SXS")) {
                    monthView.setText(repairRotateEntity.getRepairTs() + "周");
                } else {
                    monthView.setText(repairRotateEntity.getRepairTs() + "月");
                }
            } else {
                monthView.setText("");
            }
        }
    }

    @Override
    public void reset(int position) {
        depView.setText("");
        studentView.setText("");
        teacherView.setText("");
        monthView.setText("");
    }
}
