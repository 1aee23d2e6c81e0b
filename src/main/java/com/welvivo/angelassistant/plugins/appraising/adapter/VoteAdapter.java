/*
 * List adapter for votes. BaseHolderAdapter manages the items and rows, and this class only
 * supplies the renderer: a new VoteHolder built on the adapter's context whenever one is
 * requested.
 */
package com.welvivo.angelassistant.plugins.appraising.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.appraising.bean.VoteEntity;
import com.welvivo.angelassistant.plugins.appraising.holder.VoteHolder;

/**
 * 
 * 投票列表
 *
 */
public class VoteAdapter extends BaseHolderAdapter<VoteEntity> {
	
	public VoteAdapter(Context context) {
		super(context);
	}

    @Override
    protected ItemRenderer<VoteEntity> createHolder() {
        return new VoteHolder(context);
    }
    
    
}
