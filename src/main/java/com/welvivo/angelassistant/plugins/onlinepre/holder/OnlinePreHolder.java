/*
 * Renders one online list row. createView inflates the layout and stores the name, phone and state
 * views. bindView fills them and makes the phone number tappable, using the stored context to
 * start a call.
 */
package com.welvivo.angelassistant.plugins.onlinepre.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinepre.bean.OnlinePreEntity;
import com.welvivo.anhuiapp.R;

public class OnlinePreHolder implements ItemRenderer<OnlinePreEntity> {

    private Context context = null;

    private TextView nameView = null; //姓名
    private TextView telView = null; //电话号码
    private TextView stateView = null; //状态

    public OnlinePreHolder(Context c) {
        context = c;
    }

    @Override
    public View createView(LayoutInflater inflater, OnlinePreEntity entity, int position) {
        View view = inflater.inflate(R.layout.item_online_pre, null);
        nameView = (TextView) view.findViewById(R.id.pre_name);
        telView = (TextView) view.findViewById(R.id.pre_tel);
        stateView = (TextView) view.findViewById(R.id.pre_state);
        return view;
    }

    @Override
    public void bindView(final OnlinePreEntity entity, int position) {
        nameView.setText(entity.getName());
        telView.setText(entity.getTel());
        // getState must not be null, since equals is called on it. Exactly "1" shows the first
        // label; any other value shows the second.
        if(entity.getState().equals("1")) {
            stateView.setText("已定");
        } else {
            stateView.setText("待定");
        }
        // Each bind sets a new listener that replaces the previous one, so a reused row dials the
        // entity bound last. The parameter is final so the listener can capture it.
        telView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly, which Android allows only when the app
                // holds the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entity.getTel()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void reset(int position) {
        nameView.setText("");
        telView.setText("");
        stateView.setText("");
    }

}
