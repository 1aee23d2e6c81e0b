/*
 * Binds DiseaseEntity items to list rows through BaseHolderAdapter, which gets its row renderers
 * from createHolder.
 */
package com.welvivo.angelassistant.plugins.disease.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.disease.bean.DiseaseEntity;
import com.welvivo.angelassistant.plugins.disease.holder.StudentDiseaseHolder;

public class StudentDiseaseAdapter extends BaseHolderAdapter<DiseaseEntity> {

    public StudentDiseaseAdapter(Context context) {
        super(context);
    }

    /**
     * Each call returns a new StudentDiseaseHolder built on the adapter's context.
     */
    @Override
    protected ItemRenderer<DiseaseEntity> createHolder() {
        return new StudentDiseaseHolder(context);
    }
}
