/*
 * Renders a selectable person row with name, department and checkbox, and reports each selection
 * change by a broadcast within the app. Checking sends Personnel_ADD and unchecking sends
 * Personnel_DELETE, both with the row position, and the delete also carries the person's name. The
 * entity's check flag is updated as well, so rebinding restores the selection. createView must run
 * before bindView, which uses the stored views.
 */
package com.welvivo.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.orderonline.bean.PersonnelEntity;
import com.welvivo.anhuiapp.R;

/**
 * 人员选择 holder
 */
public class PersonnelHolder implements ItemRenderer<PersonnelEntity> {

    private ImageView iconView;
    private TextView nameView;
    private TextView deptView;
    private CheckBox checkBox;
    Context context;

    public PersonnelHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, final PersonnelEntity entity, final int position) {
        View itemView = inflater.inflate(R.layout.item_personnel, null);
        iconView = (ImageView) itemView.findViewById(R.id.personnel_icon);
        nameView = (TextView) itemView.findViewById(R.id.personnel_name);
        deptView = (TextView) itemView.findViewById(R.id.personnel_dep);
        checkBox = (CheckBox) itemView.findViewById(R.id.personnel_box);
        return itemView;
    }

    @Override
    public void bindView(final PersonnelEntity entity, final int position) {
        nameView.setText(entity.getName());
        // The department label is written only when the department and its name are present;
        // otherwise it keeps its previous text, which reset clears.
        if (entity != null && entity.getDept() != null && entity.getDept().getName() != null && !entity.getDept().equals("")) {
            deptView.setText(entity.getDept().getName());
        }
        // Detaching the listener first keeps setChecked from broadcasting a change the user did
        // not make.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(entity.isCheck());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sendAction("Personnel_ADD", position, "");
                    entity.setCheck(true);
                } else {
                    sendAction("Personnel_DELETE", position, entity.getName());
                    entity.setCheck(false);
                }
            }
        });
    }

    @Override
    public void reset(int position) {
        nameView.setText("");
        deptView.setText("");
    }

    /**
     * 发送广播
     */
    protected void sendAction(String action, int position, String userName) {
        // Same broadcast shape as the device selection: position and userName extras, delivered
        // only within this package.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("position", position);
        intent.putExtra("userName", userName);
        context.sendBroadcast(intent);
    }
}
