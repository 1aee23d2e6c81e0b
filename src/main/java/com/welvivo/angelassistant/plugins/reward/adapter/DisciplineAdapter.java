/*
 * Lists DisciplineEntity rows through BaseHolderAdapter, which takes its row renderer from
 * createHolder; each DisciplineHolder returned here inflates and fills rows.
 */
package com.welvivo.angelassistant.plugins.reward.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.reward.bean.DisciplineEntity;
import com.welvivo.angelassistant.plugins.reward.holder.DisciplineHolder;

public class DisciplineAdapter extends BaseHolderAdapter<DisciplineEntity> {

    public DisciplineAdapter(Context context) {
        super(context);
    }

    /**
     * DisciplineHolder needs no Context, so none is passed, unlike the other renderers here.
     */
    @Override
    protected ItemRenderer<DisciplineEntity> createHolder() {
        return new DisciplineHolder();
    }
}
