/*
 * Shows one electronic document row with its title, brief, formatted update time and read count;
 * createView finds the four views and bindView fills them.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.ElectronicMaterialEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

/**
 * 电子资料--电子文档列表子项
 */
public class ElectronicMaterialHolder implements ItemRenderer<ElectronicMaterialEntity> {

    private Context context;
    private TextView titleView;
    private TextView briefView;
    private TextView timeView;
    private TextView readCountView;

    public ElectronicMaterialHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ElectronicMaterialEntity data, int position) {
        View view = layoutInflater.inflate(R.layout.item_material_file, null);
        titleView = (TextView) view.findViewById(R.id.material_file_name);
        briefView = (TextView) view.findViewById(R.id.material_file_content);
        timeView = (TextView) view.findViewById(R.id.material_file_time);
        readCountView = (TextView) view.findViewById(R.id.material_file_read);
        return view;
    }

    @Override
    public void bindView(ElectronicMaterialEntity data, int position) {
        //赋值
        titleView.setText(data.getTitle());
        briefView.setText(data.getBrief());
        // The update time goes through Long.valueOf to DateUtils.formatDate, with no null check
        // first.
        timeView.setText(DateUtils.formatDate(Long.valueOf(data.getUpdateTime())));
        // viewNum 12 shows "12人已阅".
        readCountView.setText(data.getViewNum() + "人已阅");
    }

    /**
     * Nothing to clear: bindView sets all four texts on every call.
     */
    @Override
    public void reset(int position) {
        //留空
    }
}
