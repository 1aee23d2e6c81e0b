/*
 * Lists packages of wrongly answered subjects. BaseHolderAdapter does the list work, and this
 * subclass only provides WrongPackageItemView as the row renderer.
 */
package com.welvivo.angelassistant.plugins.libtest.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.welvivo.angelassistant.plugins.libtest.itemview.WrongPackageItemView;

/**
 * 错题的适配器 用于显示错题列表
 */
public class LTErrorAdapter extends BaseHolderAdapter<LTSubjectPackage> {
    public LTErrorAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<LTSubjectPackage> createHolder() {
        return new WrongPackageItemView();
    }
}
