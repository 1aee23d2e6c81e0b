/*
 * Shows one impression as a checkbox whose label and checked state come from the entity, and
 * writes user toggles back into that entity. reset does nothing, so only bindView refreshes a
 * row's state.
 */
package com.welvivo.angelassistant.plugins.evaluate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.evaluate.bean.ImpressEntity;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 印象
 */
public class ImpressHolder implements ItemRenderer<ImpressEntity> {

	private Context context;

	CheckBox checkBox;
	// 多选框状态
	private Map<Integer, Boolean> checkedStates;
	private List impressList = new ArrayList();// 印象的数据

	private String pendingText = null;


	public ImpressHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, ImpressEntity data, int position) {
		View view = inflater.inflate(R.layout.item_impress, null);
		checkBox = (CheckBox)view.findViewById(R.id.impress_box);
		return view;
	}

	@Override
	public void bindView(ImpressEntity data, int position) {

		// The label and the checked state of this item are set here.
		checkBox.setOnCheckedChangeListener(null);
		// The listener was removed just before this, so calling setChecked on a reused row does
		// not write into the entity bound to it earlier.
		checkBox.setText(data.getImpressName());
		// A null isChecked counts as unchecked.
		checkBox.setChecked(data.getIsChecked() != null && data.getIsChecked());
		final ImpressEntity item = data;
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setIsChecked(isChecked);
			}
		});
	}

	@Override
	public void reset(int position) {

	}
}
