/*
 * Shows the monthly assessment form. Each of the two check boxes switches its own label between 是
 * and 否 and shows or hides its own detail section. The layout must be inflated in onCreate before
 * initViews runs, because initViews looks up every view by id. Both network callbacks are empty,
 * so no request result is handled on this screen.
 */
package com.welvivo.angelassistant.plugins.advanceapply.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.anhuiapp.R;

/**
 * Title:CreateMonthExamActivity
 * <p>
 * Description:填写月度考核
 */
public class CreateMonthExamActivity extends BaseNetActivity  {

	private TextView titleText = null;
	private TextView hasRedText = null;
	private TextView hasRebateText = null;

	/**
	 * Each check box drives the text view and layout with the same hasred or hasrebate prefix, and
	 * the two listeners below fix that pairing.
	 */
	private CheckBox hasRedCheckBox = null;
	private CheckBox hasRebateCheckBox = null;
	private LinearLayout hasRedLayout = null;
	private LinearLayout hasRebateLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_create_month_exam);

		initViews();
	}

	private void initViews() {
		titleText = (TextView) this.findViewById(R.id.common_titlebar_title);
		titleText.setText("填写月度考核");
		hasRedText = (TextView) this.findViewById(R.id.activity_create_month_exam_hasred_tv);
		hasRebateText = (TextView) this.findViewById(R.id.activity_create_month_exam_hasrebate_tv);
		hasRedCheckBox = (CheckBox) this.findViewById(R.id.activity_create_month_exam_hasred_ck);
		hasRebateCheckBox = (CheckBox) this.findViewById(R.id.activity_create_month_exam_hasrebate_ck);
		hasRedLayout = (LinearLayout) this.findViewById(R.id.activity_create_month_exam_hasred_layout);
		hasRebateLayout = (LinearLayout) this.findViewById(R.id.activity_create_month_exam_hasrebate_layout);
		// Android calls this listener only on later changes, so the starting label and section
		// visibility come from the layout file, not from this code.
		hasRedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the extra section and writes 是. Unchecked sets GONE, so the
				// section takes no space, and writes 否.
				if(isChecked){
					hasRedText.setText("是");
					hasRedLayout.setVisibility(View.VISIBLE);
				}else{
					hasRedText.setText("否");
					hasRedLayout.setVisibility(View.GONE);
				}
			}
		});

		hasRebateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					hasRebateText.setText("是");
					hasRebateLayout.setVisibility(View.VISIBLE);
				}else{
					hasRebateText.setText("否");
					hasRebateLayout.setVisibility(View.GONE);
				}
			}
		});


	}

	/**
	 * This screen sends no request in its own code, so there is nothing for the base class
	 * callbacks to process.
	 */
	@Override
	public void onRequestSuccess(final int requestCode, String resultMsg) {
		
	}

	@Override
	public void onRequestFailure(int requestCode, String failureInfo) {
	}
	
}
