/*
 * Renders a repair-rotate entity as a row of the teacher layout, with the same fields and duration
 * formatting as the manage holder. createView inflates item_teacher_repair_rotate and caches its
 * text views, and bindView and reset then write to them, so createView must come first.
 */
package com.welvivo.angelassistant.plugins.repairrotate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.repairrotate.bean.RepairRotateEntity;
import com.welvivo.anhuiapp.R;

public class TeacherRepairRotateHolder implements ItemRenderer<RepairRotateEntity> {
    private TextView depView;
    private TextView studentView;
    private TextView teacherView;
    private TextView monthView;
    private Context context;

    public TeacherRepairRotateHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutinflater, RepairRotateEntity repairRotateEntity, int position) {
        View view = layoutinflater.inflate(R.layout.item_teacher_repair_rotate, null);
        // The teacher layout reuses the manage_repair_rotate view ids, so both holders look up
        // identical ids in different layouts.
        depView = (TextView) view.findViewById(R.id.manage_repair_rotate_dep);
        studentView = (TextView) view.findViewById(R.id.manage_repair_rotate_student);
        teacherView = (TextView)view.findViewById(R.id.manage_repair_rotate_teacher);
        monthView = (TextView) view.findViewById(R.id.manage_repair_rotate_month);
        return view;
    }

    @Override
    public void bindView(RepairRotateEntity repairRotateEntity, int position) {
        depView.setText(repairRotateEntity.getDepName());
        studentView.setText(repairRotateEntity.getUserName());
        teacherView.setText(repairRotateEntity.getTeacherNames());
        // With no student type, the month view keeps its earlier text, whether that is the blank
        // left by reset or text from an earlier bind.
        if (repairRotateEntity.getStudentType() != null && !repairRotateEntity.getStudentType().equals("")) {
            // The literal string "null" is treated like a missing value and produces an empty
            // month view.
            if (repairRotateEntity.getRepairTs() != null && !repairRotateEntity.getRepairTs().equals("") && !repairRotateEntity.getRepairTs().equals("null")) {
                // For example, type "SXS" with repairTs "2" gives "2周", while any other type
                // appends 月 instead.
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
