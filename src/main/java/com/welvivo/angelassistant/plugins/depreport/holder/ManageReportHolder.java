/*
 * Renders one department attendance row. createView caches four text views, and bindView fills the
 * department name and the expected, present and absent head counts, each with a label and a "人"
 * suffix. reset blanks all four views.
 */
package com.welvivo.angelassistant.plugins.depreport.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.depreport.bean.DepReportEntity;
import com.welvivo.anhuiapp.R;

public class ManageReportHolder implements ItemRenderer<DepReportEntity>{

	private TextView depView;
	private TextView shouldView;
	private TextView actualView;
	private TextView notView;
	private Context context;
	
	public ManageReportHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, DepReportEntity data, int position) {
		View view = inflater.inflate(R.layout.item_manage_report, null);
		depView = (TextView) view.findViewById(R.id.manage_report_dep);
		shouldView = (TextView) view.findViewById(R.id.manage_report_should);
		actualView = (TextView) view.findViewById(R.id.manage_report_actual);
		notView = (TextView) view.findViewById(R.id.manage_report_not);
		
		return view;
	}

	@Override
	public void bindView(final DepReportEntity data, final int position) {
		depView.setText(data.getDepName());
		// A count of 12 reads "应到  12人", with two spaces after the label. The actual and absent
		// lines follow the same pattern.
		shouldView.setText("应到  "+data.getUserSumCount()+"人");
		actualView.setText("实到  "+data.getRegisterCount()+"人");
		notView.setText("未到  "+data.getNoRegisterCount()+"人");
	}

	@Override
	public void reset(int position) {
		depView.setText("");
		shouldView.setText("");
		actualView.setText("");
		notView.setText("");
	}

}
