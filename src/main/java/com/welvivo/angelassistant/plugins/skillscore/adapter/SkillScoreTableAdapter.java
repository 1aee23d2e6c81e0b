/*
 * Supplies SkillScoreTableEntity rows to the shared holder-based adapter, which asks createHolder
 * for a new SkillScoreTableHolder tied to this adapter's context.
 */
package com.welvivo.angelassistant.plugins.skillscore.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.skillscore.bean.SkillScoreTableEntity;
import com.welvivo.angelassistant.plugins.skillscore.holder.SkillScoreTableHolder;

public class SkillScoreTableAdapter extends BaseHolderAdapter<SkillScoreTableEntity> {
    public SkillScoreTableAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<SkillScoreTableEntity> createHolder() {
        // Each call returns a new holder, because the holder keeps one row's check box in a field.
        return new SkillScoreTableHolder(context);
    }
}
