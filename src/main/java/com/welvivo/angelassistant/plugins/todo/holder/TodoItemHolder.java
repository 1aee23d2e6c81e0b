package com.welvivo.angelassistant.plugins.todo.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.todo.bean.TodoEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

/**
 * 待办事宜
 */

public class TodoItemHolder implements ItemRenderer<TodoEntity> {

    /**
     * Set by createView and reused by bindView and reset, so each holder serves one inflated row.
     */
    private TextView titleView,contentView,timeView;
    private Context context;
    /**
     * Fixed for the holder's lifetime: 1 selects the pending-items title, and any other value
     * selects the done-items title.
     */
    private int status;

    public TodoItemHolder(Context context,int status) {
        this.context = context;
        this.status = status;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, TodoEntity item, int index) {

        View  view = layoutInflater.inflate(R.layout.item_todo, null);
        titleView = (TextView) view.findViewById(R.id.todo_item_title);
        contentView = (TextView) view.findViewById(R.id.todo_item_contet);
        timeView = (TextView) view.findViewById(R.id.todo_item_time);
        return view;

    }

    @Override
    public void bindView(TodoEntity item, int index) {
        // Every row from one holder gets the same title, because the choice depends only on status
        // and not on the entry.
        if(status==1){
            titleView.setText("待办事宜");
        }else {
            titleView.setText("已办事宜");
        }
        contentView.setText(item.getContent());
        // The time is formatted only when the entry has a non-null, non-empty value; otherwise the
        // view keeps whatever text it already had.
        if (item.getTimes()!=null&&!item.getTimes().equals("")){
            timeView.setText(DateUtils.formatTime(item.getTimes()));
        }


    }

    // 清空条目文本
    @Override
    public void reset(int position) {
       titleView.setText("");
       contentView.setText("");
        timeView.setText("");
    }
}
