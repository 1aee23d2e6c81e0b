/*
 * Fulfils the item renderer contract for LTSubjectPackage without showing anything: the layout is
 * inflated, but no view or data reaches the caller.
 */
package com.welvivo.angelassistant.plugins.libtest.itemview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.welvivo.anhuiapp.R;

/**
 * 我的题目：列表对象视图（createView 返回 null）
 */
public class PlaceholderItemView implements ItemRenderer<LTSubjectPackage> {

    // 标题、数量、动作按钮
    private TextView titleView;
    private TextView countView;
    private Button actionButton;

    @Override
    public View createView(LayoutInflater inflater, LTSubjectPackage data, int position) {

        // The inflated view stays in a local variable, so the layout is built on every call and
        // then dropped.
        View itemView = inflater.inflate(R.layout.item_my_questions, null);

        return null;
    }

    /**
     * position is ignored, and bindView likewise writes nothing.
     */
    @Override
    public void reset(int position) {

    }

    @Override
    public void bindView(LTSubjectPackage data, int position) {

    }

}
