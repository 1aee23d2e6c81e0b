/*
 * Turns one DiseaseEntity into a list row showing a trainee's department, name, type badge and
 * three case counts. createView inflates the row and caches its views. bindView then fills them,
 * choosing the badge from the student type code. reset clears only the text fields named below.
 * createView must come first, since the other two write to the cached views.
 */
package com.welvivo.angelassistant.plugins.disease.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.disease.bean.DiseaseEntity;
import com.welvivo.anhuiapp.R;

public class StudentDiseaseHolder implements ItemRenderer<DiseaseEntity> {
	private TextView depView = null; //科室名称
	private TextView usernameView = null; //用户名称

	private TextView requireCountsView = null; // 要求总数
	private TextView passCountsView = null; // 通过数量
	private TextView unfilledCountsView = null; //待审核数量

	private ImageView userTypeView = null; //用户类型

	Context context = null;
	public StudentDiseaseHolder(Context context) {
		this.context = context;
	}
	@Override
	public View createView(LayoutInflater inflater, DiseaseEntity data, int position) {
		View view = inflater.inflate(R.layout.item_student_disease, null);
		depView = (TextView) view.findViewById(R.id.item_student_disease_current_dep);
		usernameView = (TextView) view.findViewById(R.id.item_student_disease_username);
		requireCountsView = (TextView) view.findViewById(R.id.item_student_disease_requireCounts);
		passCountsView = (TextView) view.findViewById(R.id.item_student_disease_passCounts);
		unfilledCountsView = (TextView) view.findViewById(R.id.item_student_disease_unfilledCounts);
		userTypeView = (ImageView) view.findViewById(R.id.item_student_disease_usertype);
		return view;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void bindView(DiseaseEntity data, int position) {
		depView.setText(data.getDepName());
		usernameView.setText(data.getUserName());
		// Four type codes choose a badge drawable: SXS, ZYY, YJS and JXS. Any other code leaves
		// the image view showing whatever it showed before.
		if (data.getStudentType().equals("SXS")) {
			userTypeView.setImageResource(R.drawable.usertype_sxs_logo);
		}
		else if (data.getStudentType().equals("ZYY")) {
			userTypeView.setImageResource(R.drawable.usertype_zyy_logo);
		}
		else if (data.getStudentType().equals("YJS")) {
			userTypeView.setImageResource(R.drawable.usertype_yjs_logo);
		}
		else if (data.getStudentType().equals("JXS")) {
			userTypeView.setImageResource(R.drawable.usertype_jxs_logo);
		}
		// Each count is wrapped as label(value). For example, requireCounts 12 shows as 要求总数(12).
		requireCountsView.setText("要求总数("+data.getRequireCounts()+")");
		passCountsView.setText("通过("+data.getPassCounts()+")");
		unfilledCountsView.setText("待审核("+data.getUnfilledCounts()+")");
	}

	@Override
	public void reset(int position) {
		// Only the department and user name are blanked. The three count labels and the badge keep
		// their old values until the next bindView overwrites them.
		depView.setText("");
		usernameView.setText("");
	}

}
