/*
 * Binds a list of roster entries to rows showing a department name, a date string and an fmoney
 * value, reusing inflated rows through a view holder. setRoasters swaps in a new list and notifies
 * the list view to redraw.
 */
package com.welvivo.angelassistant.plugins.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.schedule.bean.ScheduleFreeEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class ScheduleFreeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null before the list view asks for a count, since getCount calls size on it
     * directly.
     */
    private List<ScheduleFreeEntity.ScheduleRoasterEntity> roasters;

    public ScheduleFreeAdapter(Context context, List<ScheduleFreeEntity.ScheduleRoasterEntity> roasters) {
        super();
        this.context = context;
        this.roasters = roasters;
    }

    /**
     * Replaces the whole list reference; the adapter does not copy it.
     */
    public void setRoasters(List<ScheduleFreeEntity.ScheduleRoasterEntity> roasters) {
        this.roasters = roasters;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return roasters.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleFreeViewHolder holder;
        // Rows are inflated only when no recycled view is offered; otherwise the cached holder is
        // pulled from the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_schedule_list, null);
            holder = new ScheduleFreeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ScheduleFreeViewHolder) convertView.getTag();
        }
        ScheduleFreeEntity.ScheduleRoasterEntity roaster = roasters.get(position);
        // Concatenating with an empty string turns whatever getDepName returns into text, so a
        // null shows as the word null instead of failing.
        holder.nameView.setText("" + roaster.getDepName());
        holder.timeView.setText(roaster.getDateStr());
        holder.numberView.setText(roaster.getFmoney());
        return convertView;
    }

    /**
     * Caches the three TextViews found once per inflated row so rebinding skips findViewById.
     */
    public class ScheduleFreeViewHolder {
        private TextView nameView;
        private TextView numberView;
        private TextView timeView;

        public ScheduleFreeViewHolder(View view) {
            numberView = (TextView) view.findViewById(R.id.tv_number);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            timeView = (TextView) view.findViewById(R.id.tv_time);
        }

    }
}
