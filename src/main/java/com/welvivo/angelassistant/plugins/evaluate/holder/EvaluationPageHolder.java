/*
 * Shows a score item row and holds a dialog for picking a score on a wheel. createView stores the
 * name and score text views, bindView writes the item's score into the name view, and reset clears
 * both. showScoreDialog fills the wheel from loadScoreChoices and tracks the wheel position in
 * selectedIndex. On confirm it shows the chosen value both as a toast and in the score view.
 * scoreOptions and scoreChoices are static, so all instances share them.
 */
package com.welvivo.angelassistant.plugins.evaluate.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.welvivo.angelassistant.selfViews.wheelview.WheelView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluationPageHolder implements ItemRenderer<ScoreItemEntity> {

	private Context context;

	private WheelView wheel = null;
	/**
	 * This is the index into scoreChoices of the wheel's current item. It starts at 0 to match
	 * setSelection(0) and keeps its value from one dialog to the next.
	 */
	private int selectedIndex = 0;

	TextView scoreName;
	TextView scoreNum;

	private static String[] scoreOptions;
	/**
	 * Each loadScoreChoices call rebuilds this list, and the confirm handler reads it, so every
	 * instance sees the latest rebuild.
	 */
	private static List<String> scoreChoices;

	public EvaluationPageHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, ScoreItemEntity data, int position) {
		View view = inflater.inflate(R.layout.item_evaluation_page, null);
		scoreName = (TextView)view.findViewById(R.id.page_score_name);
		scoreNum = (TextView)view.findViewById(R.id.page_score_num);
		return view;
	}

	@Override
	public void bindView(ScoreItemEntity data, int position) {

		scoreName.setText(TextUtils.isEmpty(data.getScore()) ? "" : data.getScore());
	}

	private void showScoreDialog() {
		RelativeLayout outerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_select_year, null);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// setContentView is called after show, replacing the content the dialog installs when it
		// is shown.
		dialog.show();
		dialog.getWindow().setContentView(outerView);
		Button cancel = (Button) outerView.findViewById(R.id.dialog_cancel);
		Button submit = (Button) outerView.findViewById(R.id.dialog_submit);
		wheel = (WheelView) outerView.findViewById(R.id.dialog_select_year);
		wheel.setItems(loadScoreChoices()).setTextSize(40).setVisibleItemCount(3).setLabel("分").setSelection(0).setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				selectedIndex = index;
			}
		}).build();
		cancel.setText("取消");
		submit.setText("确定");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ToastUtils.show(scoreChoices.get(selectedIndex)+"分");
				scoreNum.setText(scoreChoices.get(selectedIndex)+"分");
			}
		});
	}

	public static List<String> loadScoreChoices() {
		scoreChoices = new ArrayList<>();
		// Copies scoreOptions in order into a fresh list. scoreOptions must already be assigned
		// when this runs.
		for (int i = 0; i < scoreOptions.length; i++) {
			scoreChoices.add(scoreOptions[i]);
		}
		return scoreChoices;
	}

	@Override
	public void reset(int position) {
		scoreName.setText("");
		scoreNum.setText("");
	}
}
