/*
 * Inflates and fills one OperationEntity row showing a department, teacher names and four counts.
 * createView inflates the layout and keeps its six labels in fields, and bindView and reset then
 * write into whichever row was inflated last, so createView must run before either.
 */
package com.welvivo.angelassistant.plugins.operation.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.operation.bean.OperationEntity;
import com.welvivo.anhuiapp.R;

public class StudentOperationHolder implements ItemRenderer<OperationEntity> {
    private Context context;
    private TextView allNumView;
    private TextView pendingNumView;
    private TextView doptNumView;
    private TextView teacherNameView;
    private TextView depView;
    private TextView perfectNumView;

    public StudentOperationHolder(Context context){
        this.context = context;
    }

    /**
     * The entity and position are ignored; inflating with a null root means no parent supplies
     * layout parameters for the row.
     */
    @Override
    public View createView(LayoutInflater mInflater, OperationEntity object, int position) {
        int layoutId;
            layoutId = R.layout.item_student_operation;
        View view = mInflater.inflate(layoutId, null);
        depView = (TextView) view.findViewById(R.id.student_operation_dep);
        allNumView = (TextView) view.findViewById(R.id.student_operation_all_num);
        doptNumView = (TextView) view.findViewById(R.id.student_operation_dopt_num);
        pendingNumView = (TextView) view.findViewById(R.id.student_operation_pending_num);
        perfectNumView = (TextView) view.findViewById(R.id.student_operation_perfect_num);
        teacherNameView = (TextView) view.findViewById(R.id.student_operation_teacher_name);
        return view;
    }

    @Override
    public void bindView(OperationEntity item, int position) {
        depView.setText(item.getDepName());
        teacherNameView.setText(item.getTeacherNames());
        // Counts are concatenated as given, so a null allCount prints as null inside the
        // parentheses, unlike the manager row, which shows 0 for a null or empty total.
        allNumView.setText("需要总量" + "(" + item.getAllCount() + ")");
        perfectNumView.setText("待完善" + "(" + item.getPerfectCount() + ")");
        doptNumView.setText("通过(" + item.getPassCount() + ")");
        pendingNumView.setText("待审核(" + item.getAuditCount() + ")");
    }

    /**
     * Position is ignored; labels go back to empty text and each count to 0, the placeholders
     * bindView overwrites.
     */
    @Override
    public void reset(int position) {
        depView.setText("");
        teacherNameView.setText("");
        allNumView.setText("需要总量" + "(" + "0" + ")");
        perfectNumView.setText("待完善" + "(" + "0" + ")");
        doptNumView.setText("通过(" + "0" + ")");
        pendingNumView.setText("待审核(" + "0" + ")");
    }

}
