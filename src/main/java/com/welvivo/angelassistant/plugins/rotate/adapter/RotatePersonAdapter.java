/*
 * Feeds TeacherRotateEntity items to a BaseHolderAdapter. Its rows are rendered by a
 * RotatePersonHolder, created with this adapter's context each time createHolder is called.
 */
package com.welvivo.angelassistant.plugins.rotate.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
import com.welvivo.angelassistant.plugins.rotate.holder.RotatePersonHolder;

/**
 * Description：轮转个人信息适配器
 *
 */

public class RotatePersonAdapter extends BaseHolderAdapter<TeacherRotateEntity> {

    public RotatePersonAdapter(Context con) {
        super(con);
    }

    @Override
    protected ItemRenderer<TeacherRotateEntity> createHolder() {
        return new RotatePersonHolder(context);
    }

}
