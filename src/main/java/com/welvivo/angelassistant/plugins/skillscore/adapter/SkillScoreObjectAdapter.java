/*
 * Supplies SkillScoreObjectEntity rows to the shared holder-based adapter, which asks createHolder
 * for a new SkillScoreObjectHolder tied to this adapter's context.
 */
package com.welvivo.angelassistant.plugins.skillscore.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.skillscore.bean.SkillScoreObjectEntity;
import com.welvivo.angelassistant.plugins.skillscore.holder.SkillScoreObjectHolder;

public class SkillScoreObjectAdapter extends BaseHolderAdapter<SkillScoreObjectEntity> {
    public SkillScoreObjectAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<SkillScoreObjectEntity> createHolder() {
        // Each call returns a new holder, because the holder caches one row's views and opens
        // activities from this context.
        return new SkillScoreObjectHolder(context);
    }
}
