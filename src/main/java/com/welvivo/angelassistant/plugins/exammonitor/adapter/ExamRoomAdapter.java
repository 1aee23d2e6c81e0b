/*
 * Builds the rows of an exam-room list. Each new row gets an ExamRoomHolder made with the display
 * mode and publish status given to the constructor, so all rows of one adapter render under the
 * same two settings.
 */
package com.welvivo.angelassistant.plugins.exammonitor.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.exammonitor.bean.ExamRoomEntity;
import com.welvivo.angelassistant.plugins.exammonitor.holder.ExamRoomHolder;

public class ExamRoomAdapter extends BaseHolderAdapter<ExamRoomEntity> {
    private int displayMode;
    private String publishStatus;

    public ExamRoomAdapter(Context context, int displayMode, String publishStatus) {
        super(context);
        this.displayMode = displayMode;
        this.publishStatus = publishStatus;
    }

    @Override
    protected ItemRenderer<ExamRoomEntity> createHolder() {
        return new ExamRoomHolder(context, displayMode, publishStatus);
    }

}
