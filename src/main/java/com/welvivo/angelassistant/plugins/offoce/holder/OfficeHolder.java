/*
 * Renders one office list row. createView inflates the row layout and keeps its four child views
 * in fields; bindView copies an entity's title, publisher and date into them and sets the state
 * icon; reset blanks the texts. Since the views live in fields, bindView and reset need createView
 * to have run first on the same holder. A holder only tracks the views from its latest createView
 * call.
 */
package com.welvivo.angelassistant.plugins.offoce.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.offoce.bean.OfficeEntity;
import com.welvivo.anhuiapp.R;

public class OfficeHolder implements ItemRenderer<OfficeEntity> {

    private Context context = null;

    private TextView titleView = null;
    private TextView departmentView = null;
    private TextView dateView = null;
    private ImageView stateIcon = null;

    public OfficeHolder(Context c) {
        context = c;
    }

    @Override
    public View createView(LayoutInflater inflater, OfficeEntity entity, int position) {
        View view = inflater.inflate(R.layout.item_office, null);
        titleView = (TextView) view.findViewById(R.id.office_name);
        dateView = (TextView) view.findViewById(R.id.office_date);
        departmentView = (TextView) view.findViewById(R.id.office_dep);
        stateIcon = (ImageView) view.findViewById(R.id.office_state);
        return view;
    }

    @Override
    public void bindView(OfficeEntity entity, int position) {
        // A null or empty string becomes "", so each text view gets an empty string rather than
        // null.
        titleView.setText(TextUtils.isEmpty(entity.getTitle())?"":entity.getTitle());
        departmentView.setText(TextUtils.isEmpty(entity.getPublisher())?"":entity.getPublisher());
        dateView.setText(TextUtils.isEmpty(entity.getPublishDate())?"":entity.getPublishDate());
        // The icon shows only when redState is exactly "1". Null, empty or any other value such as
        // "0" makes it INVISIBLE, which still keeps its layout space.
        if(entity.getRedState()==null||entity.getRedState().equals("")) {
            stateIcon.setVisibility(View.INVISIBLE);
        } else {
            if(entity.getRedState().equals("1")) {
                stateIcon.setVisibility(View.VISIBLE);
            } else {
                stateIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void reset(int position) {
        // The state icon is left as it is here; the next bindView sets its visibility again.
        titleView.setText("");
        departmentView.setText("");
        dateView.setText("");
    }

}
