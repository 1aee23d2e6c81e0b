/*
 * Lists collected subject packages. BaseHolderAdapter does the list work, and this subclass only
 * supplies the row renderer.
 */
package com.welvivo.angelassistant.plugins.libtest.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.welvivo.angelassistant.plugins.libtest.itemview.PackageItemView;

/**
 * 收藏的适配器
 */
public class LTCollecteAdapter extends BaseHolderAdapter<LTSubjectPackage> {
    public LTCollecteAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<LTSubjectPackage> createHolder() {
        return new PackageItemView();
    }
}
