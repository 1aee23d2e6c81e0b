/*
 * Supplies DetilList rows to the shared holder-based adapter, which asks createHolder for a new
 * SkillScoreHolder tied to this adapter's context.
 */
package com.welvivo.angelassistant.plugins.skillscore.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.skillscore.bean.DetilList;
import com.welvivo.angelassistant.plugins.skillscore.holder.SkillScoreHolder;

public class SkillScoreAdapter extends BaseHolderAdapter<DetilList> {
    public SkillScoreAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<DetilList> createHolder() {
        // Each call returns a new holder, because a holder keeps the views of one inflated row in
        // its own fields.
        return new SkillScoreHolder(context);
    }
}
