/*
 * Shows one evaluation target as a row with its name, composite score, marked counts and ranking.
 * createView stores the text views, bindView formats the entity's values into them, and reset
 * clears them. createView must come first.
 */
package com.welvivo.angelassistant.plugins.evaluate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationObjectEntity;
import com.welvivo.anhuiapp.R;

public class EvaluationObjectHolder implements ItemRenderer<EvaluationObjectEntity> {

	private Context context;

	TextView name;
	TextView score;
	TextView scoreNum;
	TextView ranking;
	ImageView objectIcon;

	public EvaluationObjectHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, EvaluationObjectEntity data, int position) {
		View view = inflater.inflate(R.layout.item_evaluation_object, null);
		name = (TextView)view.findViewById(R.id.object_name);
		score = (TextView)view.findViewById(R.id.object_score);
		scoreNum = (TextView)view.findViewById(R.id.object_score_num);
		ranking = (TextView)view.findViewById(R.id.object_ranking);

		return view;
	}

	@Override
	public void bindView(EvaluationObjectEntity data, int position) {

		name.setText(data.getEvaObjName());
		if (data.getCompositeScore() != null && !data.getCompositeScore().equals("")) {//评分除以100之后的值
			// The stored score is divided by 100 for display, so "8550" becomes 85.5 and shows as
			// "85.5分". Text that is not numeric makes parseFloat throw NumberFormatException.
			float cScore = Float.parseFloat(data.getCompositeScore())/100.0f;
			score.setText(cScore+"分");
		} else {
			score.setText("0分");
		}
		// The two counts are joined with a slash, so 3 and 10 give "3/10".
		scoreNum.setText(data.getMarkNum() + "/" + data.getMarkedNum());
		if (data.getRanking() != null && !data.getRanking().equals("")) {
			// A non-empty ranking gets a "  th" suffix. A null or empty ranking clears the text.
			ranking.setText(data.getRanking() + "  th");
		} else {
			ranking.setText("");
		}
	}

	@Override
	public void reset(int position) {
		name.setText("");
		score.setText("");
		scoreNum.setText("");
		ranking.setText("");
	}
}
