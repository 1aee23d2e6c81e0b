/*
 * List adapter for scoring items. BaseHolderAdapter manages the items, and this class only
 * provides the renderer: a new ScoreHolder on the adapter's context for each request.
 */
package com.welvivo.angelassistant.plugins.appraising.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.welvivo.angelassistant.plugins.appraising.holder.ScoreHolder;

/**
 * 考评相关项列表
 *
 */
public class ScoreAdapter extends BaseHolderAdapter<AppraisingEntity> {
	
	public ScoreAdapter(Context context) {
		super(context);
	}

    @Override
    protected ItemRenderer<AppraisingEntity> createHolder() {
        return new ScoreHolder(context);
    }
    
    
}
