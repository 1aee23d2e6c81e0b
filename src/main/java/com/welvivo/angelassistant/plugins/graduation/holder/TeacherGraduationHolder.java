/*
 * Draws one GraduationEntity row for the teacher list: createView inflates the row and keeps its
 * name, department, score and state text views in fields, and reset writes those views back to
 * their starting text.
 */
package com.welvivo.angelassistant.plugins.graduation.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.graduation.bean.GraduationEntity;
import com.welvivo.anhuiapp.R;

public class TeacherGraduationHolder implements ItemRenderer<GraduationEntity> {

    private Context context;
	
	private TextView nameView;//姓名
	private TextView depView;//部门
	private TextView scoreView;//成绩
	private TextView stateView;//状态

	public TeacherGraduationHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater layoutInflater, GraduationEntity entity, int position) {
		// The view references are stored in fields, so reset only works after this has run.
		View itemView = layoutInflater.inflate(R.layout.item_teacher_graduation, null);
		//姓名
		nameView = (TextView)itemView.findViewById(R.id.teacher_graduation_name);
		//部门
		depView = (TextView)itemView.findViewById(R.id.teacher_graduation_dep);
		//成绩
		scoreView = (TextView)itemView.findViewById(R.id.teacher_graduation_score);
		//状态
		stateView = (TextView)itemView.findViewById(R.id.teacher_graduation_state);

		return itemView;
	}

	@Override
	public void bindView(GraduationEntity entity, int arg1) {
	}

	@Override
	public void reset(int position) {
		nameView.setText("");
		depView.setText("");
		// Unlike the other three, the score view is not blanked but set back to its label 成绩
		// followed by spaces.
		scoreView.setText("成绩   ");
		stateView.setText("");
	}
}
