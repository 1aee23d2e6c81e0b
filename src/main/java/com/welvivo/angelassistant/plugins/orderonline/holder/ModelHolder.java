/*
 * Displays a ModelEntity's device type name as a plain row with no controls. createView inflates
 * the model layout and stores its text view, bindView fills it, and reset blanks it. Unlike the
 * checkbox variant for the same entity, it sends no broadcasts and never changes the entity.
 */
package com.welvivo.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.welvivo.anhuiapp.R;

public class ModelHolder implements ItemRenderer<ModelEntity> {

    private TextView nameView;
    Context context;

    public ModelHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, final ModelEntity entity, final int position) {
        View itemView = inflater.inflate(R.layout.item_model, null);
        nameView = (TextView) itemView.findViewById(R.id.item_model_name);
        return itemView;
    }

    @Override
    public void bindView(final ModelEntity entity, final int position) {
        nameView.setText(entity.getDeviceTypeName());
    }

    @Override
    public void reset(int position) {
        nameView.setText("");
    }

}
