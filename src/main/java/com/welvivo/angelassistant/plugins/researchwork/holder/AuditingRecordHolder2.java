/*
 * Shows one auditing record as a row: createView inflates the row layout and keeps its four text
 * views in fields, bindView copies the entity's name, specialty, status and paper into them, and
 * reset blanks them. The fields point at the most recently inflated view, so bindView and reset
 * must follow createView for the same row.
 */
package com.welvivo.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.AuditingRecordEntity;
import com.welvivo.anhuiapp.R;

public class AuditingRecordHolder2 implements ItemRenderer<AuditingRecordEntity> {

    /**
     * These stay null until createView runs, so calling bindView or reset before it throws a
     * NullPointerException.
     */
    private TextView fileNameText = null;
    private TextView majorText = null;
    private TextView usernameText = null;
    private TextView statusText = null;
    private Context context = null;

    /**
     * 获取每个Item根View
     */
    @Override
    public View createView(LayoutInflater inflater, AuditingRecordEntity item, int position) {
        // Inflating with a null parent returns the row's root view unattached, leaving the caller
        // to add it to the list.
        View view = inflater.inflate(R.layout.holder_train_phan_item, null);
        fileNameText = (TextView) view.findViewById(R.id.holder_train_plan_item_filename);
        majorText = (TextView) view.findViewById(R.id.holder_train_plan_item_major);
        usernameText = (TextView) view.findViewById(R.id.holder_train_plan_item_username);
        statusText = (TextView) view.findViewById(R.id.holder_train_plan_item_status);
        return view;
    }

    /**
     * 根据 AuditingRecordEntity 的数据属性赋值给界面上相应的控件
     */
    @Override
    public void bindView(AuditingRecordEntity item, int position) {
        usernameText.setText(item.getName());
        majorText.setText(item.getSpecialtyName());
        // The status is shown as the raw value from the entity, with no mapping to a label, color
        // or icon.
        statusText.setText(item.getStatus());
        fileNameText.setText(item.getPaper());
    }

    @Override
    public void reset(int position) {
        majorText.setText("");
        usernameText.setText("");
        statusText.setText("");
        fileNameText.setText("");
    }
}
