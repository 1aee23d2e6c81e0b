/*
 * Supplies SkillScoreRecordEntity rows to the shared holder-based adapter, which asks createHolder
 * for a new SkillScoreRecordHolder tied to this adapter's context.
 */
package com.welvivo.angelassistant.plugins.skillscore.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.skillscore.bean.SkillScoreRecordEntity;
import com.welvivo.angelassistant.plugins.skillscore.holder.SkillScoreRecordHolder;

public class SkillScoreRecordAdapter extends BaseHolderAdapter<SkillScoreRecordEntity> {
    public SkillScoreRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<SkillScoreRecordEntity> createHolder() {
        // Each call returns a new holder, so every row also gets its own HttpClient2 instance from
        // the holder's field.
        return new SkillScoreRecordHolder(context);
    }
}
