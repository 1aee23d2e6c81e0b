/*
 * Renders one checkable row for a ModelEntity and reports each tick or untick as a broadcast
 * within the app. createView inflates the row and keeps the checkbox in a field, so it must run
 * before bindView on the same instance. bindView then writes the entity's name and check state
 * into that checkbox. A change by the user flips the entity's check flag and sends ADD_DEVICE or
 * DELETE_DEVICE with the row position, so a receiver elsewhere can track the selection.
 */
package com.welvivo.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.welvivo.anhuiapp.R;

/**
 * 添加模式 holder
 */
public class AddModelHolder implements ItemRenderer<ModelEntity> {

    private CheckBox checkBox;
    private Context context;

    public AddModelHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, final ModelEntity entity, final int position) {
        View itemView = inflater.inflate(R.layout.item_add_model_holder, null);
        checkBox = (CheckBox) itemView.findViewById(R.id.add_model_check);
        return itemView;
    }

    @Override
    public void bindView(final ModelEntity entity, final int position) {
        checkBox.setText(entity.getDeviceTypeName());
        // The listener is cleared before setChecked so that restoring the stored state does not
        // fire the old listener and send a spurious add or delete broadcast.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(entity.isCheck());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Additions send an empty userName; only removals carry the device type name.
                    sendAction("ADD_DEVICE",position,"");
                    entity.setCheck(true);
                }else{
                    sendAction("DELETE_DEVICE",position,entity.getDeviceTypeName());
                    entity.setCheck(false);
                }
            }
        });
    }

    @Override
    public void reset(int position) {

    }

    /**
     * 发送广播
     * */
    protected void sendAction(String action,int position, String userName) {
        Intent intent = new Intent();
        intent.setAction(action);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("position", position);
        intent.putExtra("userName", userName);
        context.sendBroadcast(intent);
    }
}
