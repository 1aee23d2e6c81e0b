/*
 * Supplies list rows for AffairFileList items by creating an AffairFileHolder for each row. It
 * passes on the key given at construction, which the holder uses as the prefix of each image URL.
 */
package com.welvivo.angelassistant.plugins.affair.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.affair.bean.AffairFileList;
import com.welvivo.angelassistant.plugins.affair.holder.AffairFileHolder;

public class AffairFileAdapter extends BaseHolderAdapter<AffairFileList> {

    private String key;

    public AffairFileAdapter(Context context,String key) {
        super(context);
        this.key = key;
    }

    @Override
    protected ItemRenderer<AffairFileList> createHolder() {
        return new AffairFileHolder(context,key);
    }
}
