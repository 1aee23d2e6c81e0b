/*
 * Binds AffairManageEntity records to rows of the item_affair_manage layout, showing the creator,
 * the reception object, a trimmed time range and the name of the matching affair type. The type
 * list is given at construction and is searched by code on every bind. The entity list arrives
 * later through setEntities, which must be called with a non-empty list before the list asks for
 * the count or views.
 */
package com.welvivo.angelassistant.plugins.affair.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.affair.bean.AffairManageEntity;
import com.welvivo.angelassistant.plugins.affair.bean.AffairTypeEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class AffairManageAdapter extends BaseAdapter {

    private Context context;
    private List<AffairManageEntity> entities;
    /**
     * Lookup table that getView uses to turn an entity's affair type code into a display name.
     */
    private List<AffairTypeEntity> types;

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public AffairManageAdapter(Context mContext, List<AffairTypeEntity> types) {

        this.context = mContext;
        this.types = types;
    }

    @Override
    public int getCount() {

        return entities.size();
    }

    /**
     * A null or empty list is ignored, so the previous list stays and the view is not told of any
     * change.
     */
    public void setEntities(List<AffairManageEntity> entities) {

        if (entities != null && entities.size() > 0) {
            this.entities = entities;
            notifyDataSetChanged();
        }
    }

    public AffairManageEntity getEntity(int position) {

        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getViewTypeCount() {

        return 3;
    }

    /**
     * Splits rows into three recycling pools by position, e.g. position 7 gets type 1. All three
     * pools use the same layout.
     */
    @Override
    public int getItemViewType(int position) {

        return position % 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ManageViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_affair_manage, null);
            viewHolder = new ManageViewHolder(convertView);
        }

        // The ManageViewHolder constructor stores itself as the tag, so this read works both for a
        // freshly inflated row and for a recycled one.
        viewHolder = (ManageViewHolder) convertView.getTag();
        AffairManageEntity entity = getEntity(position);
        viewHolder.nameView.setText(entity.getCreater());
        // Empty or null values clear addressView, dateView and stateView, so a recycled row does
        // not keep its earlier text in them.
        if (entity.getReceptionObject() != null && !entity.getReceptionObject().equals("")) {
            viewHolder.addressView.setText(entity.getReceptionObject());
        } else {
            viewHolder.addressView.setText("");
        }
        if (entity.getStartTime() != null && !entity.getStartTime().equals("") && entity.getEndTime() != null && !entity.getEndTime().equals("")) {

            CharSequence startTime = entity.getStartTime();
            CharSequence endTime = entity.getEndTime();
            // Keeps the first 16 characters of each time before joining them with "~". A time
            // string shorter than 16 characters makes subSequence throw.
            startTime = startTime.subSequence(0, 16);
            endTime = endTime.subSequence(0, 16);
            viewHolder.dateView.setText(startTime + "~" + endTime);
        } else {
            viewHolder.dateView.setText("");
        }
        if (entity.getAffairType() != null && !entity.getAffairType().equals("")) {
            // Every type whose code equals the entity's type writes its name, so if codes repeat,
            // the last match in the list is shown.
            for (int i = 0; i < types.size(); i++) {
                if (entity.getAffairType().equals(types.get(i).getCode())) {
                    viewHolder.stateView.setText(types.get(i).getName());
                }
            }

        } else {

            viewHolder.stateView.setText("");
        }
        return convertView;
    }

    class ManageViewHolder {
        TextView nameView;
        TextView stateView;
        TextView addressView;
        TextView dateView;

        public ManageViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.affair_name);
            stateView = (TextView) convertView.findViewById(R.id.affair_state);
            addressView = (TextView) convertView.findViewById(R.id.affair_address);
            dateView = (TextView) convertView.findViewById(R.id.affair_date);
            convertView.setTag(this);
        }
    }
}
