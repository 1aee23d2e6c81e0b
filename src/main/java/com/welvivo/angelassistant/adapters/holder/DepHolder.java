/*
 * Renders a department row: createView inflates the item layout and keeps its name TextView in a
 * field. bindView fills that field from a DeptEntity and reset clears it, so createView must run
 * before either.
 */
package com.welvivo.angelassistant.adapters.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.anhuiapp.R;

/**
 * 部门渲染类
 */
public class DepHolder implements ItemRenderer<DeptEntity> {

    private TextView nameView;
    private Context context;

    public DepHolder(Context context){
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, DeptEntity object, int i) {
        // Inflated with a null parent, as in the other holder, so the layout parameters on the XML
        // root are ignored.
        View view = inflater.inflate(R.layout.item_dep, null);
        nameView = (TextView) view.findViewById(R.id.item_dep_name);
        return view;
    }

    @Override
    public void bindView(DeptEntity deptEntity, int i) {
        nameView.setText(deptEntity.getName());
    }

    @Override
    public void reset(int position) {
        nameView.setText("");
    }
}
