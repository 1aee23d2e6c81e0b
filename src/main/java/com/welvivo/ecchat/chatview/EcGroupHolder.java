/*
 * Implements the renderer for ECGroup with empty bodies: createView returns null, and bindView and
 * reset do nothing.
 */
package com.welvivo.ecchat.chatview;

import android.view.LayoutInflater;
import android.view.View;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * 群聊辅助适配器
 */
public class EcGroupHolder implements ItemRenderer<ECGroup> {

    @Override
    public View createView(LayoutInflater inflater, ECGroup data, int position) {
        return null;
    }

    @Override
    public void reset(int position) {

    }

    @Override
    public void bindView(ECGroup data, int position) {

    }
}
