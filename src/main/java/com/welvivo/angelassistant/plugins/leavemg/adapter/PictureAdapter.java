/*
 * Shows attachment images as rows through PictureHolder, passing a flag that decides how relative
 * file URLs are turned into loadable addresses.
 */
package com.welvivo.angelassistant.plugins.leavemg.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.leavemg.bean.FileImageEntity;
import com.welvivo.angelassistant.plugins.leavemg.holder.PictureHolder;

public class PictureAdapter extends BaseHolderAdapter<FileImageEntity> {

    /**
     * Read only when a holder is created, so a change affects holders built afterwards and not
     * ones that already exist.
     */
    private boolean showLeaveImage = false;

    public PictureAdapter(Context context) {
        super(context);
    }

    public void setShowLeaveImage(boolean showLeaveImage) {
        this.showLeaveImage = showLeaveImage;
    }

    @Override
    protected ItemRenderer<FileImageEntity> createHolder() {
        // The current flag value is copied into the holder as its local setting.
        return new PictureHolder(context, showLeaveImage);
    }
}
