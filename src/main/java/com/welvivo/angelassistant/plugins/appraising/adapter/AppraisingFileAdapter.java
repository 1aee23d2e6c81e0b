/*
 * List adapter for the files attached to an appraisal. BaseHolderAdapter handles items and rows,
 * and this class only supplies the renderer: a new AppraisingFileHolder on the adapter's context
 * for each request.
 */
package com.welvivo.angelassistant.plugins.appraising.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.appraising.bean.AppraisingFileEntity;
import com.welvivo.angelassistant.plugins.appraising.holder.AppraisingFileHolder;

/**
 * 考评相关文件列表
 *
 */
public class AppraisingFileAdapter extends BaseHolderAdapter<AppraisingFileEntity> {
	
	public AppraisingFileAdapter(Context context) {
		super(context);
	}

    @Override
    protected ItemRenderer<AppraisingFileEntity> createHolder() {
        return new AppraisingFileHolder(context);
    }
    
    
}
