/*
 * Lists LiteGroup items through BaseHolderAdapter, with each row drawn by a new GroupHolder
 * returned from createHolder; the adapter keeps no state of its own.
 */
package com.welvivo.ecchat.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.chatview.GroupHolder;

/**
 * 默认群组列表适配器
 *
 */
public class GroupAdapter extends BaseHolderAdapter<LiteGroup> {

    public GroupAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<LiteGroup> createHolder() {
        return new GroupHolder();
    }
}
