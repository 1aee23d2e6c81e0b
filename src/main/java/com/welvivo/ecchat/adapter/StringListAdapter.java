/*
 * Base list adapter over a list of strings, with positions used as ids; subclasses supply the real
 * getView, since the one here returns null. It keeps the context, an inflater made from that
 * context, and the items.
 */
package com.welvivo.ecchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringListAdapter extends BaseAdapter {

    protected List<String> items = new ArrayList<String>();

    protected Context context;

    protected LayoutInflater inflater;

    public StringListAdapter(Context context, String... items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null or empty array keeps the empty ArrayList. Otherwise Arrays.asList wraps the
        // array, giving a fixed-size list backed by that array.
        if (items != null && items.length > 0)
            this.items = Arrays.asList(items);
    }

    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A non-empty list is kept as passed, without copying, so changes the caller makes to it
        // reach this adapter. A null or empty list keeps the empty default.
        if (items != null && items.size() > 0)
            this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
