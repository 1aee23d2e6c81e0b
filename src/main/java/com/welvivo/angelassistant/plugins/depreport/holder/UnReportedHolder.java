/*
 * Renders one person who has not yet reported, showing a 1-based list number, a name and a
 * rotation window. createView caches the views, and bindView fills three of them.
 */
package com.welvivo.angelassistant.plugins.depreport.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.depreport.bean.ReportEntity;
import com.welvivo.anhuiapp.R;

public class UnReportedHolder implements ItemRenderer<ReportEntity>{

	private TextView numView;
	private TextView nameView;
	private TextView timeView;
	private TextView statusView;
	private Context context;
	
	public UnReportedHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, ReportEntity data, int position) {
		View view = inflater.inflate(R.layout.item_un_reported, null);
		numView = (TextView) view.findViewById(R.id.un_reoprted_num);
		nameView = (TextView) view.findViewById(R.id.un_reoprted_name);
		timeView = (TextView) view.findViewById(R.id.un_reoprted_time);
		statusView = (TextView) view.findViewById(R.id.un_reoprted);
		return view;
	}

	@Override
	public void bindView(final ReportEntity data, final int position) {
		// Position 0 is shown as "1.".
		numView.setText((position+1)+".");
		nameView.setText(data.getUserName());
		// The rotation begin and end are joined by a tilde, for example "08:00~17:00".
		timeView.setText(data.getRotaryBeginTime()+"~"+data.getRotaryEndTime());
	}

	@Override
	public void reset(int position) {
		// Blanks the number, name and time views that bindView fills.
		numView.setText("");
		nameView.setText("");
		timeView.setText("");
	}

}
