package com.welvivo.angelassistant.plugins.operation.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.operation.bean.OperationEntity;
import com.welvivo.anhuiapp.R;

/**
 * Renders one OperationEntity row for the manager view. The view fields are reassigned by each
 * createView call, so bindView and reset act on the latest inflated row. Calling them before
 * any createView throws NullPointerException.
 */
public class ManageOperationHolder implements ItemRenderer<OperationEntity> {
    private Context context;
    private TextView studentNameView;
    private TextView depNumView;
    private TextView depNameView;
    private TextView teacherNameView;
    private TextView doptNumView;
    private TextView pendingNumView;

    public ManageOperationHolder(Context context){
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater mInflater, OperationEntity object, int position) {
        int layoutId;
        layoutId = R.layout.item_manage_operation;
        View view = mInflater.inflate(layoutId, null);
        studentNameView = (TextView) view.findViewById(R.id.manage_operation_student_name);
        depNameView = (TextView) view.findViewById(R.id.manage_operation_dep_name);
        depNumView = (TextView) view.findViewById(R.id.manage_operation_dep_num);
        doptNumView = (TextView) view.findViewById(R.id.manage_operation_dopt_num);
        pendingNumView = (TextView) view.findViewById(R.id.manage_operation_pending_num);
        teacherNameView = (TextView) view.findViewById(R.id.manage_operation_teacher_name);
        return view;
    }

    @Override
    public void bindView(OperationEntity item, int position) {
        studentNameView.setText(item.getUserName());
        depNameView.setText(item.getDepName());
        teacherNameView.setText(item.getTeacherNames());
        // Only the department total has a fallback: a null or empty allCount shows (0). passCount
        // and auditCount are concatenated as they are, so a null one prints as "null".
        if (item.getAllCount() == null || item.getAllCount().equals("")) {
            depNumView.setText("科室总数" + "(" + "0" + ")");
        } else {
            depNumView.setText("科室总数" + "(" + item.getAllCount() + ")");
        }
        doptNumView.setText("通过(" + item.getPassCount() + ")");
        pendingNumView.setText("待审核(" + item.getAuditCount() + ")");
    }

    /**
     * The position is ignored. It resets every label to empty
     * text or a (0) count, the same placeholders that bindView overwrites.
     */
    @Override
    public void reset(int position) {
        studentNameView.setText("");
        depNameView.setText("");
        teacherNameView.setText("");
        depNumView.setText("科室总数" + "(" + "0" + ")");
        doptNumView.setText("通过(" + "0" + ")");
        pendingNumView.setText("待审核(" + "0" + ")");
    }

}
