/*
 * Binds each InpatientAreaBean in a quick-adapter list to a row that shows its department name and
 * an editable time field. Edits to that field are written straight back into the bean.
 */
package com.welvivo.angelassistant.adapters;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivo.angelassistant.bean.InpatientAreaBean;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class AdapterAreaListView extends com.chad.library.adapter.base.BaseQuickAdapter {
    public AdapterAreaListView(@Nullable List data) {
        super(R.layout.adapter_area_listview_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        // 获取实体对象
        final InpatientAreaBean areaBean = (InpatientAreaBean) item;

        // 获取并设置教学院系名称
        helper.setText(R.id.add_teaching_dep, areaBean.getDepName());

        // 转换EditText类型，设置监听器
        EditText timeInput = (EditText) helper.getView(R.id.add_teaching_dep_time);
        // The previous watcher is kept in the view's tag so it can be removed first. Without this,
        // a recycled row would keep writing into the bean it showed before, and the setText below
        // would overwrite that old bean's time.
        timeInput.removeTextChangedListener((TextWatcher) timeInput.getTag(R.id.add_teaching_dep_time));
        timeInput.setText(areaBean.getDepTime());
        TextWatcher watcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                areaBean.setDepTime(s.toString());
            }
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };
        timeInput.setTag(R.id.add_teaching_dep_time, watcher);
        // The watcher is added only after setText, so filling the field does not trigger a write
        // back into the bean.
        timeInput.addTextChangedListener(watcher);

        // Registering these four child views sends their clicks to the adapter's item-child click
        // listener, together with the row position.
        helper.addOnClickListener(R.id.add_teaching_dep);

        helper.addOnClickListener(R.id.add_teaching_dep_time);

        helper.addOnClickListener(R.id.btn_add);

        helper.addOnClickListener(R.id.btn_remove);
    }
}
