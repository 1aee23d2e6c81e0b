/*
 * Renders one reported person as a 1-based list number, a name, a registration time and the
 * teacher names. createView caches the views that bindView fills, and reset blanks all four.
 */
package com.welvivo.angelassistant.plugins.depreport.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.depreport.bean.ReportEntity;
import com.welvivo.anhuiapp.R;

public class ReportedHolder implements ItemRenderer<ReportEntity>{

	private TextView numView;
	private TextView nameView;
	private TextView timeView;
	private TextView teacherView;
	private Context context;
	
	public ReportedHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, ReportEntity data, int position) {
		View view = inflater.inflate(R.layout.item_reported, null);
		numView = (TextView) view.findViewById(R.id.reoprted_num);
		nameView = (TextView) view.findViewById(R.id.reoprted_name);
		timeView = (TextView) view.findViewById(R.id.reoprted_time);
		teacherView = (TextView) view.findViewById(R.id.reoprted_teacher);
		return view;
	}

	@Override
	public void bindView(final ReportEntity data, final int position) {
		// Positions are 0-based, so position 0 shows "1." and position 9 shows "10.".
		numView.setText((position+1)+".");
		nameView.setText(data.getUserName());
		timeView.setText(data.getRegisterTime());
		teacherView.setText(data.getTeacherNames());
	}

	@Override
	public void reset(int position) {
		numView.setText("");
		nameView.setText("");
		timeView.setText("");
		teacherView.setText("");
	}

}
