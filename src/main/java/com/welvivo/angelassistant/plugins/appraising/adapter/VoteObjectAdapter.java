/*
 * List adapter for vote candidates. It keeps the appraisingId and remainingVotes given at
 * construction and passes both into every VoteObjectHolder it creates.
 */
package com.welvivo.angelassistant.plugins.appraising.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.appraising.bean.VoteObjectEntity;
import com.welvivo.angelassistant.plugins.appraising.holder.VoteObjectHolder;

/**
 * 投票对象列表
 *
 */
public class VoteObjectAdapter extends BaseHolderAdapter<VoteObjectEntity> {
	
	private String appraisingId;
	/**
	 * Fixed at construction. VotePageActivity builds this adapter once and afterwards only
	 * replaces its items, so holders see the count from that first load.
	 */
	private int remainingVotes;
	
	public VoteObjectAdapter(Context context,String appraisingId,int remainingVotes) {
		super(context);
		this.appraisingId = appraisingId;
		this.remainingVotes = remainingVotes;
	}

    @Override
    protected ItemRenderer<VoteObjectEntity> createHolder() {
        return new VoteObjectHolder(context,this.appraisingId,this.remainingVotes);
    }

}
