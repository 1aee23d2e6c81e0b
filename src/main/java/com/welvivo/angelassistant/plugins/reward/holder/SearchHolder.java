/*
 * Renders one search result with labeled name, phone and number texts and a checkbox. The checkbox
 * state comes from the entity. Toggling it sends an app-wide broadcast through the Context given
 * at construction: action ADD when checked and DELETE when unchecked, each carrying the row
 * position.
 */
package com.welvivo.angelassistant.plugins.reward.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.reward.bean.RewardSearchEntity;
import com.welvivo.anhuiapp.R;

public class SearchHolder implements ItemRenderer<RewardSearchEntity> {

    private TextView nameText;
    private TextView phoneText;
    private TextView numText;
    private CheckBox checkBox;
    Context context;

    public SearchHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, RewardSearchEntity entity, int size) {
        View view = inflater.inflate(R.layout.item_search, null);
        nameText = (TextView) view.findViewById(R.id.teacher_search_name);
        phoneText = (TextView) view.findViewById(R.id.teacher_search_phone);
        numText = (TextView) view.findViewById(R.id.teacher_search_num);
        checkBox = (CheckBox) view.findViewById(R.id.teacher_search_check);
        return view;
    }

    @Override
    public void reset(int position) {
        // Keeps the label prefixes so an emptied row still shows its field names.
        nameText.setText("姓名    ");
        phoneText.setText("手机    ");
        numText.setText("编号    ");
    }

    @Override
    public void bindView(final RewardSearchEntity data, final int position) {
        nameText.setText("姓名    " + data.getUserName());
        phoneText.setText("手机    " + data.getUserPhone());
        numText.setText("编号    " + data.getUserNum());

        // Detaches the old listener first so setChecked on a recycled row does not fire a
        // broadcast for the previous row.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.isCheck());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends ADD and unchecked sends DELETE.
                if (isChecked) {
                    sendAction("ADD", position, "");
                } else {
                    sendAction("DELETE", position, data.getUserId());
                }
            }
        });
    }

    /**
     * Only the action and the position extra go into the intent, so receivers match on the action
     * and read "position".
     */
    protected void sendAction(String action, int position, String delId) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }
}
