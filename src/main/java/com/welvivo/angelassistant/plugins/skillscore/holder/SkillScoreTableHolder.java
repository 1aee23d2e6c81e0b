/*
 * Renders one score table as a check box labelled with the table's name, with its checked state
 * taken from the entity's flag. createView caches the check box in a field, and bindView fills it
 * and sets the listener. A click does not change the entity. It sends an app-local "SkillScore"
 * broadcast with the row position, so any change to the entity's check flag has to come from the
 * receiver.
 */
package com.welvivo.angelassistant.plugins.skillscore.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.skillscore.bean.SkillScoreTableEntity;
import com.welvivo.anhuiapp.R;

public class SkillScoreTableHolder implements ItemRenderer<SkillScoreTableEntity> {

    private Context context;
    private CheckBox checkBox;

    public SkillScoreTableHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, final SkillScoreTableEntity entity, final int position) {
        View view = inflater.inflate(R.layout.item_skill_score_table, null);
        checkBox = (CheckBox) view.findViewById(R.id.skill_score_table_check);
        return view;
    }

    @Override
    public void bindView(final SkillScoreTableEntity entity, final int position) {
        checkBox.setText(entity.getScoreTableName());
        // The checked state is read from the entity on every bind, so the next bind replaces a
        // local toggle.
        checkBox.setChecked(entity.isCheck());
        // A CheckBox toggles itself before its click listener runs, so the box already shows the
        // new state when the broadcast is sent.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                broadcastTableChange("SkillScore", position, entity.getId());
            }
        });

    }

    /**
     * Sends the broadcast only inside this app's package, with "position" as its only extra.
     */
    protected void broadcastTableChange(String action, int position, String userName) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }

    @Override
    public void reset(int position) {

    }
}
