/*
 * Draws one selectable person row and reports selection changes as broadcasts. bindView shows the
 * user name, sets the check box from the entity's check flag, then listens for user toggles.
 * Checking sends Personnel_ADD and unchecking sends Personnel_DELETE, each carrying the row
 * position, and the entity's flag is updated to match.
 */
package com.welvivo.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectPersonnelEntity;
import com.welvivo.anhuiapp.R;

public class OpenSubjectPersonnelHolder implements ItemRenderer<OpenSubjectPersonnelEntity> {

    private Context context;
    private CheckBox checkBox;
    private TextView nameView;
    private ImageView iconView;

    public OpenSubjectPersonnelHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, OpenSubjectPersonnelEntity item, int position) {
        View view = layoutInflater.inflate(R.layout.item_open_subject_personnel, null);

        iconView = (ImageView) view.findViewById(R.id.open_subject_personnel_icon);
        nameView = (TextView) view.findViewById(R.id.open_subject_personnel_name);
        checkBox = (CheckBox) view.findViewById(R.id.open_subject_personnel_box);

        return view;
    }

    @Override
    public void bindView(final OpenSubjectPersonnelEntity item, final int position) {

        nameView.setText(item.getUserName());

        // The listener is detached first because setChecked fires it on a real change. Without
        // this, rebinding would send a spurious add or delete for the previously bound item and
        // position.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isCheck());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // The add action sends an empty name, so receivers must use the position to
                    // find the person; only the delete carries the user name.
                    broadcastPersonnelAction("Personnel_ADD", position, "");
                    item.setCheck(true);
                } else {
                    broadcastPersonnelAction("Personnel_DELETE", position, item.getUserName());
                    item.setCheck(false);
                }
            }
        });
    }

    @Override
    public void reset(int position) {
        // Only the name is cleared; the check box keeps its state until the next bindView sets it.
        nameView.setText("");
    }

    // Tells receivers that a person was added to or removed from the selection.
    protected void broadcastPersonnelAction(String action, int position, String name) {
        // The intent names only an action, so any receiver registered for these action strings
        // gets it. It carries position as an int and userName as a String.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("position", position);
        intent.putExtra("userName", name);
        context.sendBroadcast(intent);
    }
}
