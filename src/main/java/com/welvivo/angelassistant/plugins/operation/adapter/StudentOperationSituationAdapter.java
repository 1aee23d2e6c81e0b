/*
 * Renders operation record rows showing the patient name, record number, intraoperative position,
 * record type and creation time, with position and type codes turned into Chinese labels. Each row
 * keeps a view holder in its tag so recycled rows skip the view lookups. setEntities must receive
 * a non-empty list before the list asks for a count, because entities starts out null.
 */
package com.welvivo.angelassistant.plugins.operation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.operation.bean.OperationSituationEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class StudentOperationSituationAdapter extends BaseAdapter{
	
	private Context context;
	
	/**
	 * Null until setEntities receives a non-empty list; getCount and getEntity dereference it
	 * directly.
	 */
	private List<OperationSituationEntity> entities;
	
	public StudentOperationSituationAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.entities.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setEntities(List<OperationSituationEntity> entities){
		// A null or empty list is ignored, so the previously shown rows stay in place.
		if(entities==null||entities.size()<=0) return ;
		this.entities = entities;
		notifyDataSetChanged();
	}
	
	public OperationSituationEntity getEntity(int position){
		return this.entities.get(position);
	}
	
	@Override
	public int getViewTypeCount() {
		// Rows get three view types by position modulo 3 (position 4 is type 1), although every
		// type inflates the same layout.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return position % 3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_manage_operation_situation, null);
			// The holder's constructor stores itself as the view's tag, which the getTag call
			// below relies on.
			new OperationSituationHolder(convertView);
		}
		OperationSituationHolder holder = (OperationSituationHolder) convertView.getTag();
		OperationSituationEntity entity = getEntity(position);
		holder.patientView.setText(TextUtils.isEmpty(entity.getPatientName()) ? "" : entity.getPatientName());
		holder.areaView.setText(TextUtils.isEmpty(entity.getRecordNo()) ? "" : entity.getRecordNo());
		// Position codes map to surgeon, first assistant and second assistant. An unrecognised
		// code leaves whatever text the recycled view already held.
		if (entity.getIntraoperativePosition() == null || entity.getIntraoperativePosition().equals("")) {
			holder.jobView.setText("");
		} else if (entity.getIntraoperativePosition().equals("PERFORMER")) {
			holder.jobView.setText("术者");
		} else if (entity.getIntraoperativePosition().equals("AHELP")) {
			holder.jobView.setText("一助");
		} else if (entity.getIntraoperativePosition().equals("BHELP")) {
			holder.jobView.setText("二助");
		}
		// Record type codes map to full case record, anaesthesia record and imaging data; as with
		// the position, an unknown code keeps the recycled text.
		if (entity.getCtype() == null || entity.getCtype().equals("")) {
			holder.typeView.setText("");
		} else if (entity.getCtype().equals("DBL")) {
			holder.typeView.setText("大病历");
		} else if (entity.getCtype().equals("MJJL")) {
			holder.typeView.setText("麻醉记录");
		} else if (entity.getCtype().equals("YXZL")) {
			holder.typeView.setText("影像资料");
		}
		holder.timeView.setText(TextUtils.isEmpty(entity.getCreateTime()) ? "" : entity.getCreateTime());
		return convertView;
	}
	
	class OperationSituationHolder{
		TextView patientView;
		TextView areaView;
		TextView jobView;
		TextView typeView;
		TextView timeView;
		
		/**
		 * Looks up the five text views once and attaches the holder to the row view through
		 * setTag.
		 */
		public OperationSituationHolder(View view){
			patientView = ((TextView) view.findViewById(R.id.operation_situation_patient));
			areaView = ((TextView) view.findViewById(R.id.operation_situation_area));
			jobView = ((TextView) view.findViewById(R.id.operation_situation_job));
			typeView = ((TextView) view.findViewById(R.id.operation_situation_type));
			timeView = ((TextView) view.findViewById(R.id.operation_situation_time));
			view.setTag(this);
		}
	}
}
