/*
 * Lists inpatient-area beans through the shared holder adapter. Each row shows the user's name,
 * department and begin time, a label saying whether ward assignment is still needed, and a logo
 * picked by class code.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.InpatientAreaBean;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.anhuiapp.R;

public class InpatientAreaAdapter extends BaseHolderAdapter<InpatientAreaBean> {

	public InpatientAreaAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<InpatientAreaBean> createHolder() {
		return new InpatientAreaViewHolder();
	}

	/**
	 * Its view fields are filled once in createView and reused by every later bindView on the same
	 * row.
	 */
	class InpatientAreaViewHolder implements ItemRenderer<InpatientAreaBean> {

		private TextView nameView;
		private TextView typeView;
		private TextView timeView;
		private TextView infoView;
		private ImageView iconView;

		@Override
		public View createView(LayoutInflater inflater, InpatientAreaBean object, int position) {
			View view = inflater.inflate(R.layout.adapter_inpatient_area, null);
			nameView = (TextView) view.findViewById(R.id.tv_name);
			typeView = (TextView) view.findViewById(R.id.tv_user_type);
			timeView = (TextView) view.findViewById(R.id.tv_time);
			infoView = (TextView) view.findViewById(R.id.tvInfo);
			iconView = (ImageView) view.findViewById(R.id.teacher_icon);
			return view;
		}


		@Override
		public void bindView(InpatientAreaBean bean, int position) {

			if (bean == null) {
				return ;
			}
			nameView.setText(bean.getUserName());
			typeView.setText(bean.getDepName());
			timeView.setText(bean.getRtBeginTime());
			// The state must not be null. Only "N" shows the assign label with the selected blue
			// background; any other value shows the no-assignment label with the unselected
			// background.
			if(bean.getArrangeDepState().equals("N")){
				infoView.setText("分配病区");
				infoView.setBackgroundResource(R.drawable.bule_shape_5radius);
			}else{
				infoView.setText("无需分配");
				infoView.setBackgroundResource(R.drawable.bule_shape_5radius_unselect);
			}
			// Each of the four listed class codes sets its own logo. A null, empty or other code
			// leaves the icon background as it was.
			if(bean.getPodClass()!=null&&!bean.getPodClass().equals("")){
				if(bean.getPodClass().equals("SXS")){
					iconView.setBackgroundResource(R.drawable.usertype_sxs_logo);
				}else if(bean.getPodClass().equals("YJS")){
					iconView.setBackgroundResource(R.drawable.usertype_yjs_logo);
				}else if(bean.getPodClass().equals("JXS")){
					iconView.setBackgroundResource(R.drawable.usertype_jxs_logo);
				}else if(bean.getPodClass().equals("ZYY")){
					iconView.setBackgroundResource(R.drawable.usertype_zyy_logo);
				}

			}


		}

		/**
		 * Nothing is cleared here, because bindView sets every text field on each call.
		 */
		@Override
		public void reset(int position) {
		}

	}
}
