/*
 * Supplies the row renderer for studio-course entities to the shared holder-based adapter,
 * choosing the renderer from the type given at construction.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.holder.CourseKindHolder;
import com.welvivo.angelassistant.plugins.onlinestudy.holder.StudioCourseHolder;

public class StudioCourseAdapter extends BaseHolderAdapter<StudioCourseEntity> {
    private int type = 0;

    public StudioCourseAdapter(Context context,int type) {
        super(context);
        this.type=type;
    }

    @Override
    protected ItemRenderer<StudioCourseEntity> createHolder() {
        // Type 1 gets a StudioCourseHolder built with the inherited context. Any other value,
        // including the default 0, gets a CourseKindHolder.
        if (type==1) {
            return new StudioCourseHolder(context);
        }
        return new CourseKindHolder();
    }
}
