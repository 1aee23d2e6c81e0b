/*
 * Shows one score item as a row with its title and score. createView inflates the row layout and
 * keeps its two text views in fields. bindView fills them from the entity and reset blanks them.
 * createView must run before bindView or reset, because only createView assigns those fields.
 */
package com.welvivo.angelassistant.plugins.evaluate.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.welvivo.anhuiapp.R;

/**
 * 评价名称评分
 */
public class EvaluationDetailHolder implements ItemRenderer<ScoreItemEntity> {

	private Context context;

	TextView scoreName;
	TextView scoreNum;

	public EvaluationDetailHolder(Context context) {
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

		scoreName.setText(data.getTitle());
		// A null or empty score is shown as empty text rather than passed through.
		scoreNum.setText(TextUtils.isEmpty(data.getScore()) ? "" : data.getScore());
	}

	@Override
	public void reset(int position) {
		// The argument is ignored. This clears the name and score texts.
		scoreName.setText("");
		scoreNum.setText("");
	}
}
