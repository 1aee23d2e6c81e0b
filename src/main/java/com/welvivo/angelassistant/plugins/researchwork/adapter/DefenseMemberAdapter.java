/*
 * Shows a list of defence committee members that is supplied at construction, one row each with
 * name, title and company. Rows are drawn on alternating background colours. getView reuses rows
 * through a DefenseMemberHolder stored in the row tag. The holder is created and filled with child
 * views only when a fresh row is inflated.
 */
package com.welvivo.angelassistant.plugins.researchwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.researchwork.bean.DefenseMemberEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 答辩成员列表适配器
 */
public class DefenseMemberAdapter extends BaseAdapter{

	private Context context = null;
	private List<DefenseMemberEntity> members = null;

	/**
	 * The list reference is kept as given and read on every call, so it must be non-null; changes
	 * to it appear only when the list view redraws.
	 */
	public DefenseMemberAdapter(Context context, List<DefenseMemberEntity> members) {
		this.context = context;
		this.members = members;
	}
	
	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = null;
		DefenseMemberHolder holder = null;
		
		if (convertView == null) {
			holder = new DefenseMemberHolder();
			item = LayoutInflater.from(context).inflate(R.layout.holder_defense_member_item, null);
			
			holder.nameView = (TextView) item.findViewById(R.id.holder_defense_member_item_name);
			holder.positionView = (TextView) item.findViewById(R.id.holder_defense_member_item_position);
			holder.companyView = (TextView) item.findViewById(R.id.holder_defense_member_item_company);
			holder.layout = (LinearLayout) item.findViewById(R.id.holder_defense_member_item_layout);
			
			item.setTag(holder);
		} else {
			item = convertView;
			holder = (DefenseMemberHolder) convertView.getTag();
		}
		
		// 赋值
		holder.nameView.setText(members.get(position).getName());
		holder.positionView.setText(members.get(position).getPositionalTitle());
		holder.companyView.setText(members.get(position).getCompany());
		
		// Stripes rows by position parity: positions 0, 2 and 4 get table_light_gray, and 1, 3 and
		// 5 get examin_score_bg. Both branches set a colour because a recycled row still carries
		// the colour of the position it last showed.
		if(position % 2 == 0){
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.table_light_gray));
		}else{
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.examin_score_bg));
		}

		return item;
	}

	/**
	 * Holds the row's child views found once when the row is inflated.
	 */
	class DefenseMemberHolder{
		TextView nameView;
		TextView positionView;
		TextView companyView;
		LinearLayout layout;
	}
}
