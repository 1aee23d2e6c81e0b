/*
 * Lists LiteGroupMember items through BaseHolderAdapter, which asks createHolder for an
 * AtGroupMemberHolder to draw each row.
 */
package com.welvivo.ecchat.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.chatview.AtGroupMemberHolder;

/**
 * 默认群成员@功能适配器.
 *
 */
public class AtGroupMemberAdapter extends BaseHolderAdapter<LiteGroupMember> {


    public AtGroupMemberAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<LiteGroupMember> createHolder() {
        AtGroupMemberHolder holder = new AtGroupMemberHolder();
        // The index is the item count at the moment this holder is made, not a row position.
        holder.setIndex(getCount());
        return holder;
    }
}
