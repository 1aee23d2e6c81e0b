/*
 * Binds each review record to a row through a CaseExamineHolder. The inherited BaseHolderAdapter
 * creates the holders and passes rows to them.
 */
package com.welvivo.angelassistant.plugins.largecase.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.largecase.bean.CaseReviewList;
import com.welvivo.angelassistant.plugins.largecase.holder.CaseExamineHolder;

public class CaseExamineAdapter extends BaseHolderAdapter<CaseReviewList> {

	public CaseExamineAdapter(Context context) {
		super(context);
		
	}

	@Override
	protected ItemRenderer<CaseReviewList> createHolder() {
		// Every call returns a new holder built with the adapter's inherited context, so holders
		// share no view references.
		return new CaseExamineHolder(context);
	}

}
