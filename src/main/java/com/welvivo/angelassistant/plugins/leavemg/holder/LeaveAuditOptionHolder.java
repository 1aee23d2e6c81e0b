/*
 * Renders one selectable option row with a name and a checkbox. It reports checkbox clicks as a
 * broadcast rather than changing the entity, and on bind the checkbox reflects the entity's
 * isCheck value.
 */
package com.welvivo.angelassistant.plugins.leavemg.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.leavemg.bean.LeaveAuditOptionEntity;
import com.welvivo.anhuiapp.R;

public class LeaveAuditOptionHolder implements ItemRenderer<LeaveAuditOptionEntity> {

    private Context context;
    private TextView nameView;
    private CheckBox checkBox;

    public LeaveAuditOptionHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, LeaveAuditOptionEntity entity, int position) {
        View view = inflater.inflate(R.layout.item_leave_audit_option, null);
        nameView = (TextView) view.findViewById(R.id.item_leave_audit_option_name);
        checkBox = (CheckBox) view.findViewById(R.id.item_leave_audit_option_check);

        return view;
    }

    @Override
    public void bindView(final LeaveAuditOptionEntity entity, final int position) {
        nameView.setText(entity.getName());
        // Set before the listener is attached; setChecked does not fire an OnClickListener, so
        // binding never sends a broadcast.
        checkBox.setChecked(entity.isCheck());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every click sends the action ADD, whether the box became checked or unchecked,
                // along with the row position and the option name.
                sendActionBroadcast("ADD", position, entity.getName());
            }
        });
    }

    /**
     * The implicit Intent carries only an action, so any receiver registered for that action
     * string gets it.
     */
    protected void sendActionBroadcast(String action, int position, String userName) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("position", position);
        intent.putExtra("userName", userName);
        context.sendBroadcast(intent);
    }

    @Override
    public void reset(int position) {

    }

}
