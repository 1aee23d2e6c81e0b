/*
 * Shows teacher staffing rows through BaseHolderAdapter, with createHolder returning a new
 * TeacherHolder2 on each call. The holder inflates the row, caches its five text views, fills them
 * from one TeacherDataEntity and clears them all in reset.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.TeacherDataEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.anhuiapp.R;

/**
 * 师资队伍情况表适配器
 */
public class TeacherDataAdapter extends BaseHolderAdapter<TeacherDataEntity> {

	public TeacherDataAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<TeacherDataEntity> createHolder() {
		return new TeacherHolder2();
	}

	class TeacherHolder2 implements ItemRenderer<TeacherDataEntity> {
		private TextView nameView = null;
		private TextView schoolView = null;
		private TextView jobView = null;
		private TextView majorView = null;
		private TextView dutyView = null;

		@Override
		public View createView(LayoutInflater inflater, TeacherDataEntity bean, int position) {
			// All five text views are looked up once here and kept in fields for bindView and
			// reset to use.
			View view = inflater.inflate(R.layout.holder_teacher_data_item, null);
			nameView = (TextView) view.findViewById(R.id.holder_teacher_data_item_name);
			schoolView = (TextView) view.findViewById(R.id.holder_teacher_data_item_school);
			jobView = (TextView) view.findViewById(R.id.holder_teacher_data_item_job);
			majorView = (TextView) view.findViewById(R.id.holder_teacher_data_item_major);
			dutyView = (TextView) view.findViewById(R.id.holder_teacher_data_item_duty);
			return view;
		}

		@Override
		public void bindView(TeacherDataEntity bean, int position) {

			// A null name, school or title shows the placeholder "暂无". An empty string is shown as
			// it is.
			if (bean.getName() != null) {
				nameView.setText(bean.getName());
			} else {
				nameView.setText("暂无");
			}

			if (bean.getSchool() != null) {
				schoolView.setText(bean.getSchool());
			} else {
				schoolView.setText("暂无");
			}

			// The teaching title goes into the view named jobView.
			if (bean.getTeachTitle() != null) {
				jobView.setText(bean.getTeachTitle());
			} else {
				jobView.setText("暂无");
			}

			// Only an exact "Y" counts as yes, so null, "y" and "N" all show the not-undertaken
			// text. Calling equals on the literal also means a null value causes no error.
			if ("Y".equals(bean.getHasClinic())) {
				majorView.setText("承担临床带教");
			} else {
				majorView.setText("不承担临床带教");
			}

			if ("Y".equals(bean.getHasTheoryTeach())) {
				dutyView.setText("承担理论授课");
			} else {
				dutyView.setText("不承担理论授课");
			}
		}

		@Override
		public void reset(int position) {
			// Blanks all five fields so a recycled row shows nothing from its earlier item.
			nameView.setText("");
			schoolView.setText("");
			jobView.setText("");
			majorView.setText("");
			dutyView.setText("");
		}
	}

}
