/*
 * Lists published practice projects a student can book. Each row gets a sentence built from the
 * project name and formatted start and end times. When a start time is present, the row also gets
 * a status label chosen by comparing the formatted end time with today's date and checking whether
 * the student already booked.
 */
package com.welvivo.angelassistant.plugins.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.order.bean.UnOrderPracticeEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

public class UnOrderPracticeAdapter extends BaseHolderAdapter<UnOrderPracticeEntity> {

	public UnOrderPracticeAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<UnOrderPracticeEntity> createHolder() {
		return new UnOrderPracticeViewHolder();
	}
	
	
	class UnOrderPracticeViewHolder implements ItemRenderer<UnOrderPracticeEntity> {

		private TextView nameView;
		private TextView stateView;

		@Override
		public View createView(LayoutInflater inflater,
				final UnOrderPracticeEntity entity, int position) {
			View convertView = inflater.inflate(
					R.layout.item_un_order_practice, null, false);
			nameView = (TextView) convertView.findViewById(R.id.un_order_practice_name);
			stateView = (TextView) convertView.findViewById(R.id.un_order_practice_state);
			return convertView;
		}

		@Override
		public void bindView(final UnOrderPracticeEntity entity, int position) {
			String startTime = DateUtils.formatDate(entity.getStartTime());
			String endTime = DateUtils.formatDate(entity.getEndTime());
			DateUtils.getCurrentDate();
			String practiceTime = entity.getReservationsName() + "训练项目已发布，"
									+ "训练时间为" + startTime + "预约截止时间为" + endTime
									+ "请同学们抢先预约，先到先得，点击查看详情";
			nameView.setText(practiceTime);
			
			// Only a start time is checked for null, but the decision uses the end time. When
			// there is no start time, the label is left untouched.
			if(entity.getStartTime() != null){
				int i = DateUtils.compareDate(endTime, DateUtils.getCurrentDate(), DateUtils.DATE_PATTERN);
				// Only a compareDate result of -1 leads to the booked or not-booked label. Any
				// other result, including an equal date, marks the project expired.
				if(i == -1){
					// Only the exact string "YES" counts as booked. The flag must be non-null
					// whenever the date check returns -1.
					if(entity.getIsReservation().equals("YES")){
						stateView.setText("已预约");
						stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
					}else {
						stateView.setText("未预约");
						stateView.setTextColor(context.getResources().getColor(R.color.rotate_state_going));
					}
				}else {
					stateView.setText("已过期");
					stateView.setTextColor(context.getResources().getColor(R.color.red));
				}
			}
		}

		/**
		 * Nothing is cleared, so bindView must set the label itself.
		 */
		@Override
		public void reset(int position) {
		}
	}
}
