/*
 * List adapter for appraisal entries. BaseHolderAdapter does the list handling, and this class
 * only supplies the row renderer: a new AppraisingHolder built with the adapter's context each
 * time one is needed.
 */
package com.welvivo.angelassistant.plugins.appraising.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.welvivo.angelassistant.plugins.appraising.holder.AppraisingHolder;

/**
 * 考评Adapter
 *
 */
public class AppraisingAdapter extends BaseHolderAdapter<AppraisingEntity> {
	
	public AppraisingAdapter(Context context) {
		super(context);
	}

    @Override
    protected ItemRenderer<AppraisingEntity> createHolder() {
        return new AppraisingHolder(context);
    }
    
    
}
