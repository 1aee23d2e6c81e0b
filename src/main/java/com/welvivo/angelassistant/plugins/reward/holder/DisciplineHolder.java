/*
 * createView inflates item_discipline and keeps the name view in a field, which reset and bindView
 * then write. createView must therefore run on a holder before either of them.
 */
package com.welvivo.angelassistant.plugins.reward.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.reward.bean.DisciplineEntity;
import com.welvivo.anhuiapp.R;

/**
 * Renders one DisciplineEntity as its name in a single text view. reset clears that text.
 */
public class DisciplineHolder implements ItemRenderer<DisciplineEntity> {

    private TextView nameText;
    private Context context;

    @Override
    public View createView(LayoutInflater inflater, DisciplineEntity entity, int size) {
        // Inflates with a null parent, so the row is not attached here.
        View view = inflater.inflate(R.layout.item_discipline, null);
        nameText = (TextView) view.findViewById(R.id.item_discipline_name);
        return view;
    }

    @Override
    public void reset(int position) {
        nameText.setText("");
    }

    @Override
    public void bindView(DisciplineEntity data, int size) {
        nameText.setText(data.getName());
    }
}
