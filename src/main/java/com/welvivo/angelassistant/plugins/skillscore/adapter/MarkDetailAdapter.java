/*
 * Supplies MarkDetail rows to the shared holder-based adapter by creating a MarkDetailHolder for
 * each row, and passes on the mark type this adapter was built with.
 */
package com.welvivo.angelassistant.plugins.skillscore.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.skillscore.bean.MarkDetail;
import com.welvivo.angelassistant.plugins.skillscore.holder.MarkDetailHolder;

public class MarkDetailAdapter extends BaseHolderAdapter<MarkDetail> {


    /**
     * Passed unchanged to every holder, where MarkDetailHolder compares it with "2" to decide
     * whether the plus and minus controls show.
     */
    private String markType;

    public MarkDetailAdapter(Context context, String markType) {
        super(context);
        this.markType = markType;
    }

    @Override
    protected ItemRenderer<MarkDetail> createHolder() {
        return new MarkDetailHolder(context, markType);
    }
}
