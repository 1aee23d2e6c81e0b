package com.welvivo.angelassistant.plugins.todo.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.todo.bean.TodoEntity;
import com.welvivo.angelassistant.plugins.todo.holder.TodoItemHolder;

public class TodoAdapter extends BaseHolderAdapter<TodoEntity> {

    private int listType;

    public TodoAdapter(Context context,int type) {
        super(context);
        this.listType = type;
    }

    /**
     * Every holder gets the listType fixed in the constructor, so one adapter instance renders a
     * single kind of list.
     */
    @Override
    protected ItemRenderer<TodoEntity> createHolder() {
        return new TodoItemHolder(context,listType);
    }
}
