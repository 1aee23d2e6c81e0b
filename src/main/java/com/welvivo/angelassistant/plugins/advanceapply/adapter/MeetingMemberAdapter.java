/*
 * Lists meeting members by name with a checkbox each, and keeps the checked state in the static
 * AppUtils.selectedPositions keyed by list position rather than in the adapter. Each check change
 * updates that store and sends a SELECT_PEOPLE broadcast with the position and the new state. Each
 * bind restores the box from the store, so checks survive row recycling. The member list is given
 * at construction and must not be null.
 */
package com.welvivo.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.advanceapply.bean.MeetingMemberEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class MeetingMemberAdapter extends BaseAdapter
{

    private Context                       context = null;
    private List<MeetingMemberEntity> members = null;

    public MeetingMemberAdapter(Context context, List<MeetingMemberEntity> users)
    {
        this.context = context;
        this.members = users;
    }

    @Override
    public int getCount()
    {
        return members.size();
    }

    @Override
    public Object getItem(int position)
    {
        return members.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent)
    {
        final MeetingMemberHolder holder;
        View convertView;
        if (converView == null)
        {
            holder = new MeetingMemberHolder();
            // 得到各个控件的对象
            convertView = LayoutInflater.from(this.context).inflate(R.layout.holder_meeting_member_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.holder_meeting_member_item_username);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.holder_meeting_member_item_checkbox);
            convertView.setTag(holder); // 绑定数据
        }
        else
        {
            convertView = converView;
            holder = (MeetingMemberHolder) convertView.getTag(); // 取出ViewHolder对象
        }

        holder.nameView.setText(members.get(position).getUserName());// 用户名
        // The new listener is attached before setChecked below. When a reused row's box changes
        // state, the listener fires for this position, rewrites the same entry and sends a
        // broadcast during binding.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked)
            {
                if (isChecked)
                {
                    // Only checked positions are stored and unchecking removes the key, so the
                    // presence of a key alone means checked.
                    AppUtils.selectedPositions.put(position, isChecked);
                }
                else
                {
                    AppUtils.selectedPositions.remove(Integer.valueOf(position));
                }
                sendSelectBroadcast(position, isChecked);
            }
        });

        // Restores the state from selectedPositions; a missing key leaves the box unchecked.
        holder.checkBox.setChecked(AppUtils.selectedPositions.get(position) != null);

        return convertView;
    }

    /**
     * Sends the position and the new state as extras under the SELECT_PEOPLE action, with no
     * target component set.
     */
    protected void sendSelectBroadcast(int position, boolean isChecked)
    {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("isChecked", isChecked);
        intent.setAction("SELECT_PEOPLE");
        this.context.sendBroadcast(intent);
    }

    class MeetingMemberHolder{
        TextView nameView;
        CheckBox checkBox;
    }
}
