/*
 * Feeds MonitorEntity items to BaseHolderAdapter and supplies ElectronPlateHolder as the row
 * renderer. Each createHolder call returns a fresh holder on the inherited context, since a holder
 * keeps one row's views in its fields.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.holder.ElectronPlateHolder;

/**
 * 电子牌列表适配器
 */

public class ElectronPlateAdapter extends BaseHolderAdapter<MonitorEntity> {

    public ElectronPlateAdapter(Context context){
        super(context);
    }

    @Override
    protected ItemRenderer<MonitorEntity> createHolder() {
        return new ElectronPlateHolder(this.context);
    }

}
