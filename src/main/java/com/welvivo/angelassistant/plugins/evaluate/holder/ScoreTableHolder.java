/*
 * Shows one score table row with its name, highest, lowest and average scores, and the evaluated
 * and not-evaluated counts. createView stores the six text views, bindView fills them from the
 * entity, and reset clears them. createView must run before the other two.
 */
package com.welvivo.angelassistant.plugins.evaluate.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreTableEntity;
import com.welvivo.anhuiapp.R;

public class ScoreTableHolder implements ItemRenderer<ScoreTableEntity> {

	private Context context;

	TextView name;
	TextView maxScore;
	TextView smallScore;
	TextView average;
	TextView evaluationNum;
	TextView notEvaluationNum;

	public ScoreTableHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, ScoreTableEntity data, int position) {
		// Inflating with a null parent means the root element's layout attributes are ignored.
		View view = inflater.inflate(R.layout.item_score_table, null);
		name = (TextView)view.findViewById(R.id.score_table_name);
		maxScore = (TextView)view.findViewById(R.id.tab_max_score);
		smallScore = (TextView)view.findViewById(R.id.tab_small_score);
		average = (TextView)view.findViewById(R.id.tab_average);
		evaluationNum = (TextView)view.findViewById(R.id.tab_evaluation_num);
		notEvaluationNum = (TextView)view.findViewById(R.id.tab_not_evaluation_num);
		return view;
	}

	@Override
	public void bindView(ScoreTableEntity data, int position) {

		// A null or empty name or score value shows as empty text.
		name.setText(TextUtils.isEmpty(data.getTabName()) ? "" : data.getTabName());
		maxScore.setText(TextUtils.isEmpty(data.getMaxScore()) ? "" : data.getMaxScore());
		smallScore.setText(TextUtils.isEmpty(data.getSmallScore()) ? "" : data.getSmallScore());
		average.setText(TextUtils.isEmpty(data.getAverage()) ? "" : data.getAverage());
		// The two counts go to setText directly, without the emptiness check applied to the fields
		// above.
		evaluationNum.setText(data.getEvaluationNum());
		notEvaluationNum.setText(data.getNotEvaluationNum());
	}

	@Override
	public void reset(int position) {
		name.setText("");
		maxScore.setText("");
		smallScore.setText("");
		average.setText("");
		evaluationNum.setText("");
		notEvaluationNum.setText("");
	}
}
