/*
 * Lists hospital names in a dialog-style list and keeps its own copy of the data. An inner holder
 * implementing ItemRenderer builds and fills each row. getView creates that holder once for each
 * new view, and on a recycled view it calls reset before bindView writes the current hospital.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.Hospitals;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class SelectHospitalAdapter extends SuperAdapter {
	/**
	 * Starts empty so getCount returns 0 before any data is set.
	 */
	private List<Hospitals> hospitals = new ArrayList<Hospitals>();

	public SelectHospitalAdapter(Context context) {
		super(context);
	}

	/**
	 * 设置医院数据源
	 * 
	 * @param hospitals
	 */
	public void setHospitals(List<Hospitals> hospitals) {
		// A null or empty argument is ignored and the earlier entries stay on screen. A non-empty
		// list fully replaces the old entries.
		if (hospitals != null && hospitals.size() > 0) {
			this.hospitals.clear(); 
			this.hospitals.addAll(hospitals);
			super.refresh();
		}
	}

	@Override
	public int getCount() {
		return hospitals.size();
	}

	@Override
	public Object getItem(int position) {
		return hospitals.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hospitals hospital = hospitals.get(position);

		HospitalHolder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new HospitalHolder();
			view = holder.createView(super.inflater, hospital, position);
			view.setTag(holder);
		} else {
			holder = (HospitalHolder) view.getTag();
			holder.reset(position);
		}
		holder.bindView(hospital, position);
		return view;
	}

	class HospitalHolder implements ItemRenderer<Hospitals> {
		private TextView nameView;
		private CheckBox checkBox;

		@Override
		public View createView(LayoutInflater inflater, Hospitals hospital, int position) {
			View view = inflater.inflate(R.layout.layout_dialog_listitem, null);
			nameView = (TextView) view.findViewById(R.id.dialog_list_name);
			return view;
		}

		@Override
		public void bindView(Hospitals hospital, int position) {
			// A null hospital or an empty name shows as a blank row, not as text reading "null".
			String name = hospital == null ? null : hospital.getName();
			nameView.setText(TextUtils.isEmpty(name) ? "" : name);
		}

		@Override
		public void reset(int position) {
			nameView.setText("");
		}
	}
}
