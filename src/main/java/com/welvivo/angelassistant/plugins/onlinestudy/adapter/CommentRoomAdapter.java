/*
 * Renders LiveMsgEntity items by giving BaseHolderAdapter a CommentRoomHolder as its item
 * renderer.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.LiveMsgEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.holder.CommentRoomHolder;

public class CommentRoomAdapter extends BaseHolderAdapter<LiveMsgEntity> {

	public CommentRoomAdapter(Context context) {
		super(context);
	}

	/**
	 * Each call builds a new holder from the inherited context.
	 */
	@Override
	protected ItemRenderer<LiveMsgEntity> createHolder() {
		return new CommentRoomHolder(context);
	}
}
