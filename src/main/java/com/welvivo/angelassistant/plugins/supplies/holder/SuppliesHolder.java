/*
 * Renders one supply row. createView inflates the row layout and caches its text views in fields,
 * and bindView fills those views from an entity, adding label prefixes and cutting the creation
 * time down to its first 10 characters. bindView writes into the views cached by createView, so
 * createView must run first on the same instance. Tapping the row's inventory view opens
 * SuppliesInventoryActivity with the bound entity.
 */
package com.welvivo.angelassistant.plugins.supplies.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.supplies.activity.SuppliesInventoryActivity;
import com.welvivo.angelassistant.plugins.supplies.bean.SuppliesEntity;
import com.welvivo.anhuiapp.R;

/**
 * 耗材管理Holder
 */
public class SuppliesHolder implements ItemRenderer<SuppliesEntity> {

    private TextView nameView;
    private TextView stockView;
    private TextView describeView;
    private TextView creatorView;
    private TextView createTimeView;
    private TextView inventoryView;

    private Context context;

    public SuppliesHolder(Context context) {
        this.context = context;
    }

    @Override
    public void reset(int position) {

    }

    @Override
    public View createView(LayoutInflater layoutInflater, SuppliesEntity entity, int i) {
        // The layout is inflated without a parent, then its views are kept for later bindView
        // calls.
        View view = layoutInflater.inflate(R.layout.item_supplies, null);
        nameView = (TextView)view.findViewById(R.id.item_supplies_name);
        stockView = (TextView)view.findViewById(R.id.item_supplies_stock);
        describeView = (TextView)view.findViewById(R.id.item_supplies_describe);
        creatorView = (TextView)view.findViewById(R.id.item_supplies_create_name);
        createTimeView = (TextView)view.findViewById(R.id.item_supplies_create_time);
        inventoryView = (TextView)view.findViewById(R.id.item_supplies_inventory);

        return view;
    }

    @Override
    public void bindView(final SuppliesEntity entity, int i) {
        /** 耗材名称、描述 */
        nameView.setText(entity.getConsumablesName());
        describeView.setText(entity.getDescribes());

        /** 库存 */
        if(entity.getStock() != null && !entity.getStock().equals("")){
            stockView.setText("库存    " + entity.getStock());
        }else{
            stockView.setText("库存    ");
        }

        /** 创建人姓名 */
        if(entity.getCreaterName() != null && !entity.getCreaterName().equals("")){
            creatorView.setText("创建人    " + entity.getCreaterName());
        }else{
            creatorView.setText("创建人    ");
        }

        /** 格式化创建时间，只取前10位日期部分 */
        if(entity.getCreateTime() != null && !entity.getCreateTime().equals("")){
            // Requires at least 10 characters: a value such as "YYYY-MM-DD hh:mm:ss" becomes
            // "YYYY-MM-DD", and a shorter non-empty value makes substring throw.
            String createTime = entity.getCreateTime().substring(0,10);
            createTimeView.setText("创建时间    " + createTime);
        }else{
            createTimeView.setText("创建时间    ");
        }

        // A new listener replaces the old one on each bind, so a tap always opens the entity most
        // recently bound to this row.
        inventoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** 点击盘点，跳转到盘点页面，传递item对象 */
                Intent intent = new Intent(context, SuppliesInventoryActivity.class);
                // The entity travels as a Serializable extra under the key that
                // SuppliesInventoryActivity reads back with getSerializable.
                intent.putExtra("SuppliesEntity",entity);
                context.startActivity(intent);
            }
        });
    }

}
