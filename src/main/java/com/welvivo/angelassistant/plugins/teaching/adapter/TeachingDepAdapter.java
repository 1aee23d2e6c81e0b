/*
 * Adapter for department rows whose rendering is done entirely in TeachingDepHolder. It only
 * supplies that holder, built with the base adapter's inherited context.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teaching.holder.TeachingDepHolder;

/**
 * 教学 部门适配器
 */

public class TeachingDepAdapter extends BaseHolderAdapter<DeptEntity> {
    public TeachingDepAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<DeptEntity> createHolder() {
        // Each call builds a fresh holder.
        return new TeachingDepHolder(context);
    }


}
