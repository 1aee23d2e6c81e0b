/*
 * Lists defence sessions as compact rows. Each row shows the month and day cut out of the defence
 * time string, the specialty name or a placeholder, the place, and a short status label. The list
 * field starts null and is filled by setDefenses, which also asks the view to redraw. Rows reuse a
 * DefenseSummaryHolder stored in the row tag.
 */
package com.welvivo.angelassistant.plugins.researchwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.researchwork.bean.DefenseEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 答辩时间段适配器
 */
public class DefenseSummaryAdapter extends BaseAdapter{

	private Context context = null;
	private List<DefenseEntity> defenses = null;

	public DefenseSummaryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Must run before the adapter is attached, since getCount dereferences the list directly.
	 */
	public void setDefenses(List<DefenseEntity> defenses){
		this.defenses = defenses;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return defenses.size();
	}

	@Override
	public Object getItem(int position) {
		return defenses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = null;
		DefenseSummaryHolder holder = null;
		
		if (convertView == null) {
			holder = new DefenseSummaryHolder();
			item = LayoutInflater.from(context).inflate(R.layout.holder_defense_summary_item, null);
			
			holder.monthView = (TextView) item.findViewById(R.id.holder_defense_summary_item_month);
			holder.dayView = (TextView) item.findViewById(R.id.holder_defense_summary_item_day);
			holder.specialtyView = (TextView) item.findViewById(R.id.holder_defense_summary_item_specialtyname);
			holder.placeView = (TextView) item.findViewById(R.id.holder_defense_summary_item_place);
			holder.statusView = (TextView) item.findViewById(R.id.holder_defense_summary_item_status);
			
			item.setTag(holder);
		} else {
			item = convertView;
			holder = (DefenseSummaryHolder) convertView.getTag();
		}
		
		// 赋值
		if(defenses.get(position).getDefenseTime() != null){
			String month = defenses.get(position).getDefenseTime().subSequence(5, 7).toString();
			String day = defenses.get(position).getDefenseTime().subSequence(8, 10).toString();
			holder.monthView.setText(month + "月");
			holder.dayView.setText(day);
		}else{
			holder.monthView.setText("");
			holder.dayView.setText("");
		}
		// A null specialty name shows 暂无专业 instead of leaving the field blank.
		holder.specialtyView.setText(defenses.get(position).getSpecialtyName() != null ? defenses.get(position).getSpecialtyName() : "暂无专业");
		holder.placeView.setText(defenses.get(position).getDefensePlace());
		// Only these four codes set a label. Any other code, or null, leaves the label empty.
		holder.statusView.setText("");
		if(defenses.get(position).getStatus() != null){
			if(defenses.get(position).getStatus().equals("TG")){
				holder.statusView.setText("通过");
			}else if(defenses.get(position).getStatus().equals("BH")){
				holder.statusView.setText("驳回");
			}else if(defenses.get(position).getStatus().equals("WSB")){
				holder.statusView.setText("未上报");
			}else if(defenses.get(position).getStatus().equals("DSH")){
				holder.statusView.setText("待审核");
			}
		}
		
		return item;
	}

	class DefenseSummaryHolder{
		TextView dayView;
		TextView monthView;
		TextView specialtyView;
		TextView placeView;
		TextView statusView;
	}
}
