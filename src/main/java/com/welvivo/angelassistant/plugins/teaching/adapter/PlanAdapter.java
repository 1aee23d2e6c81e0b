/*
 * Lists QueryTeachingEntity rows, showing each one's plan activity title in a single text view.
 * createView looks that view up, and bindView needs it, so createView must run first.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teaching.bean.QueryTeachingEntity;
import com.welvivo.anhuiapp.R;

public class PlanAdapter extends
        BaseHolderAdapter<QueryTeachingEntity> {

    public PlanAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<QueryTeachingEntity> createHolder() {
        return new PlanHolder();
    }

    class PlanHolder implements ItemRenderer<QueryTeachingEntity> {

        private TextView depName;

        @Override
        public View createView(LayoutInflater mInflater,
                               QueryTeachingEntity entity, int position) {
            View v = mInflater.inflate(R.layout.item_teaching_dep, null);
            depName = (TextView) v.findViewById(R.id.item_dep_name);
            return v;
        }

        @Override
        public void bindView(QueryTeachingEntity entity, int position) {
            // Only the plan activity title is shown; no other entity field is read.
            depName.setText(entity.getPlanActivityTitle());
        }

        @Override
        public void reset(int position) {
            // Clears the title and ignores position.
            depName.setText("");
        }
    }
}
