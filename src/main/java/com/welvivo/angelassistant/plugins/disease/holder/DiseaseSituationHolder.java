/*
 * Turns one SituationEntity into a list row through the ItemRenderer contract. createView inflates
 * the row and caches its four text views; bindView copies the case number, case name, patient name
 * and creation time into them; reset blanks them. createView has to run before bindView or reset,
 * because both write to the cached views.
 */
package com.welvivo.angelassistant.plugins.disease.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.disease.bean.SituationEntity;
import com.welvivo.anhuiapp.R;

/**
 * Renders one case row. The view fields point into the view from the latest createView call, so
 * bind and reset act only on that view.
 */
public class DiseaseSituationHolder implements ItemRenderer<SituationEntity> {
	private Context context = null;
	
	private TextView caseNumView = null;  //病例号
	private TextView caseNameView = null; //病例名称
	private TextView patientView = null;  //患者名称
	private TextView createTimeView = null; //创建时间
	
	public DiseaseSituationHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, SituationEntity data, int position) {
		// With a null parent, the root layout parameters declared in the XML are not applied to
		// the inflated view.
		View view = inflater.inflate(R.layout.item_disease_situation, null);
		caseNumView = (TextView) view.findViewById(R.id.situation_illness_num);
		caseNameView = (TextView) view.findViewById(R.id.situation_illness_name);
		patientView = (TextView) view.findViewById(R.id.situation_patient);
		createTimeView = (TextView) view.findViewById(R.id.situation_createtime);
		return view;
	}

	@Override
	public void bindView(SituationEntity data, int position) {
		caseNumView.setText(data.getCaseNum());
		caseNameView.setText(data.getCaseName());
		patientView.setText(data.getPatientName());
		createTimeView.setText(data.getCreateTime());
	}

	@Override
	public void reset(int position) {
		// Empty strings keep the views in place but blank, so a recycled row shows no stale data.
		caseNumView.setText("");
		caseNameView.setText("");
		patientView.setText("");
		createTimeView.setText("");
	}

}
