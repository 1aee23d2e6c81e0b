/*
 * Binds MonitorEntity items for the video monitor list, which StudioMonitorActivity fills through
 * setItems. createHolder returns a new MonitorStudioHolder on the inherited context each time it
 * is called.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.holder.MonitorStudioHolder;

public class MonitorStudioAdapter extends BaseHolderAdapter<MonitorEntity> {

    public MonitorStudioAdapter(Context context){
        super(context);
    }

    @Override
    protected ItemRenderer<MonitorEntity> createHolder() {
        return new MonitorStudioHolder(this.context);
    }

}
