/*
 * Shows TeacherRotateEntity people by name, with child views cached in a holder tag on each
 * inflated row. items stays null until setItems is called, and getCount reads its size, so
 * setItems must run before the adapter is attached to a list.
 */
package com.welvivo.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class ExamPersonAdapter extends BaseAdapter
{

    private Context                 context = null;
    private List<TeacherRotateEntity> items    = null;

    public ExamPersonAdapter(Context context)
    {
        this.context = context;
    }
    
    public void setItems(List<TeacherRotateEntity> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent)
    {
        final ExamPersonHolder holder;
        View convertView;
        // 优化listview的加载，只加载当前可见的item。采用hold之类
        if (converView == null)
        {
            // Each row view is inflated once and its children are cached in the tag; recycled rows
            // take them back from the tag.
            holder = new ExamPersonHolder();
            // 得到各个控件的对象
            convertView = LayoutInflater.from(context).inflate(R.layout.holder_exam_person_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.holder_exam_person_item_username);
            holder.headerView = (ImageView) convertView.findViewById(R.id.holder_exam_person_item_userheader);

            holder.enterView = (ImageView) convertView.findViewById(R.id.holder_exam_person_item_enter);

            convertView.setTag(holder);
        }
        else
        {
            convertView = converView;
            holder = (ExamPersonHolder) convertView.getTag(); // 取出ViewHolder对象
        }
        
        // Only the name is bound, and it is set on every bind, so a recycled row shows the current
        // person.
        holder.nameView.setText(items.get(position).getUserName()); // 人名

        return convertView;
    }


    class ExamPersonHolder{
        TextView nameView;
        ImageView headerView;
        ImageView enterView;
    }
}
