/*
 * Renders per-type counts from a TeachingStatisticSelfEntity, one TypeNumsBean per row. Each row
 * shows the type name in one view and its count followed by "次" in another.
 * TeachingStatisticHolder inflates item_teach_info_activities_list in createView and caches three
 * text views, and its bindView sets the type and count views.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.TeachingStatisticSelfEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.TeachingStatisticSelfEntity.TypeNumsBean;
import com.welvivo.anhuiapp.R;

public class TeachingStatisticAdapter extends BaseHolderAdapter<TeachingStatisticSelfEntity.TypeNumsBean> {

    private Context mContext;

    public TeachingStatisticAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected ItemRenderer<TypeNumsBean> createHolder() {
        return new TeachingStatisticHolder();
    }

    class TeachingStatisticHolder implements ItemRenderer<TypeNumsBean> {
        private TextView typeView ;
        private TextView countView ;
        private TextView infoView ;

        @Override
        public View createView(LayoutInflater inflater, TypeNumsBean bean, int position) {
            View convertView = inflater.inflate(R.layout.item_teach_info_activities_list, null);
            typeView = (TextView)convertView.findViewById(R.id.tvGroup);
            countView = (TextView) convertView.findViewById(R.id.tvCount);
            infoView = (TextView)convertView.findViewById(R.id.tvInfo);
            return convertView;
        }

        @Override
        public void reset(int position) {

        }

        @Override
        public void bindView(TypeNumsBean bean, int position) {

            // A null bean returns early and leaves the row's texts unchanged.
            if ( null == bean) {
                return;
            }

            typeView.setText(bean.getType());
            // A count of 3 shows as "3次".
            countView.setText( bean.getNums() + "次");
        }
    }
}
