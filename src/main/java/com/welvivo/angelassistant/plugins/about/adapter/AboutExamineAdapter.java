/*
 * Supplies rows for a list of AboutExamineEntity items: createHolder gives the base holder adapter
 * an AboutExamineHolder built with the context passed to the constructor.
 */
package com.welvivo.angelassistant.plugins.about.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.about.bean.AboutExamineEntity;
import com.welvivo.angelassistant.plugins.about.holder.AboutExamineHolder;

public class AboutExamineAdapter extends BaseHolderAdapter<AboutExamineEntity> {
	public AboutExamineAdapter(Context context) {
		super(context);
	}
    @Override
    protected ItemRenderer<AboutExamineEntity> createHolder() {
        return new AboutExamineHolder(context);
    }
}
