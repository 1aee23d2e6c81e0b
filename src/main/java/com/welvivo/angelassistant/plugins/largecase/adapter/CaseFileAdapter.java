/*
 * Feeds case file records to a list, rendering each one as a thumbnail through CaseFileHolder.
 * That holder also opens a zoomed view of the image when it is tapped.
 */
package com.welvivo.angelassistant.plugins.largecase.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.largecase.bean.CaseFileList;
import com.welvivo.angelassistant.plugins.largecase.holder.CaseFileHolder;

public class CaseFileAdapter extends BaseHolderAdapter<CaseFileList>{

    public CaseFileAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<CaseFileList> createHolder() {

        // Each call builds a separate holder, because every holder keeps the view it inflated in
        // createView.
        return new CaseFileHolder(context);
    }
}
