/*
 * Draws one GraduationList row for the management list. createView inflates the row and keeps six
 * views in fields, so each holder serves one row. bindView then writes the user's name, school,
 * profession and score, and picks a pass or fail icon and score color from depQualified; reset
 * blanks the four texts.
 */
package com.welvivo.angelassistant.plugins.graduation.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.graduation.bean.GraduationList;
import com.welvivo.anhuiapp.R;

public class ManageGraduationHolder implements ItemRenderer<GraduationList> {

	private Context context;

	private ImageView iconView;// 图标
	private ImageView stateImageView;// 通过与否图标
	private TextView nameView;// 姓名
	private TextView depView;// 部门
	private TextView schoolView;// 学校
	private TextView scoreView;// 成绩

	public ManageGraduationHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater layoutInflater,
			GraduationList entity, int position) {
		// The view references are stored in fields, so bindView and reset only work after
		// this has run.
		View itemView = layoutInflater.inflate(
				R.layout.item_manage_graduation, null);
		iconView = (ImageView) itemView
				.findViewById(R.id.manage_graduation_icon);
		stateImageView = (ImageView) itemView
				.findViewById(R.id.manage_graduation_state_img);
		nameView = (TextView) itemView.findViewById(R.id.manage_graduation_name);
		depView = (TextView) itemView.findViewById(R.id.manage_graduation_dep);
		schoolView = (TextView) itemView
				.findViewById(R.id.manage_graduation_school);
		scoreView = (TextView) itemView
				.findViewById(R.id.manage_graduation_score);
		return itemView;
	}

	@Override
	public void bindView(GraduationList entity, int position) {
		nameView.setText(entity.getUserName());
		schoolView.setText(entity.getSchoolName());
		depView.setText(entity.getProfession());
		// The score gets the 分 unit appended, so "85" shows as "85分".
		scoreView.setText(entity.getTheoryScore() + "分");

		// Only a non-empty depQualified changes the icon and color. Exactly "QUALIFIED" gives the
		// pass pair and any other value gives the fail pair; null or "" leaves both as they were.
		if (entity.getDepQualified() != null
				&& !entity.getDepQualified().equals("")) {

			if (entity.getDepQualified().equals("QUALIFIED")) {
				stateImageView.setImageResource(R.drawable.reward_adopt2x);
				scoreView.setTextColor(context.getResources().getColor(R.color.reward_adopt));
			} else {
				stateImageView.setImageResource(R.drawable.reward_not_adopt2x);
				scoreView.setTextColor(context.getResources().getColor(R.color.reward_not_adopt));
			}
		}

	}

	@Override
	public void reset(int position) {
		// Only text is cleared. The state icon and score color keep their last values until a
		// later bindView with a non-empty depQualified sets them again.
		nameView.setText("");
		depView.setText("");
		scoreView.setText("");
		schoolView.setText("");
	}
}
