/*
 * Fills a list of defence applications. setDefenses stores the list and asks the view to redraw.
 * getView then reads the entity at each position and sets the applicant name, a second text line,
 * the defence time, the pre-defence flag and a coloured approval status label. Rows are recycled
 * through a DefenseApplyHolder kept in each row's tag, so child views are looked up only once per
 * inflated row. The showResult flag is fixed at construction and decides whether the result block
 * is shown and filled from the entity's result code.
 */
package com.welvivo.angelassistant.plugins.researchwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.researchwork.bean.DefenseEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 答辩申请列表适配器
 */
public class DefenseApplyAdapter extends BaseAdapter{

	private Context context = null;
	private List<DefenseEntity> defenses = null;
	/**
	 * Fixed per adapter, so every row takes the same branch: when true the result layout is shown
	 * and filled, and when false it is GONE and result codes are never read.
	 */
	private boolean showResult = false;

	public DefenseApplyAdapter(Context context, boolean showResult) {
		this.context = context;
		this.showResult = showResult;
	}

	/**
	 * Keeps the given list reference and triggers a redraw. getCount and getView dereference this
	 * list and it starts null, so this must be called before the adapter is attached to a list
	 * view.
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
		// Row ids are plain positions, so an id names a slot and not a particular application once
		// the list is replaced.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = null;
		DefenseApplyHolder holder = null;
		
		// A null convertView means no row is available for reuse, so one is inflated and its child
		// views are cached in a holder stored as the tag. Otherwise the holder is taken back from
		// the reused row's tag.
		if (convertView == null) {
			holder = new DefenseApplyHolder();
			item = LayoutInflater.from(context).inflate(R.layout.holder_defense_apply_item, null);
			
			holder.userHeaderView = (ImageView) item.findViewById(R.id.holder_defense_apply_item_userheader);
			holder.usernameView = (TextView) item.findViewById(R.id.holder_defense_apply_item_username);
			holder.paperTitleView = (TextView) item.findViewById(R.id.holder_defense_apply_item_papertitle);
			holder.defenseTimeView = (TextView) item.findViewById(R.id.holder_defense_apply_item_defense_time);
			holder.preDefenseView = (TextView) item.findViewById(R.id.holder_defense_apply_item_ispredefense);
			holder.statusView = (TextView) item.findViewById(R.id.holder_defense_apply_item_status);
			holder.statusLayout = (LinearLayout) item.findViewById(R.id.holder_defense_apply_item_status_layout);
			holder.resultStatusView = (TextView) item.findViewById(R.id.holder_defense_apply_item_result_status);
			
			item.setTag(holder);
		} else {
			item = convertView;
			holder = (DefenseApplyHolder) convertView.getTag();
		}
		
		// 赋值
		holder.usernameView.setText(defenses.get(position).getApplicantName());
		holder.paperTitleView.setText(defenses.get(position).getDefenseSpecialist());
		holder.defenseTimeView.setText(defenses.get(position).getDefenseTime());
		// The pre-defence flag arrives as a string code: "1" shows 是 in green and "2" shows 否 in
		// red.
		if(defenses.get(position).getIsPreDefense() != null){
			if(defenses.get(position).getIsPreDefense().equals("1")){
				holder.preDefenseView.setText("是");
				holder.preDefenseView.setTextColor(context.getResources().getColor(R.color.order_state_green));
			}else if(defenses.get(position).getIsPreDefense().equals("2")){
				holder.preDefenseView.setText("否");
				holder.preDefenseView.setTextColor(context.getResources().getColor(R.color.order_state_red));
			}
		}
		// Every listed code sets both text and colour: green for passed, red for any rejection,
		// orange for any pending review. Unlisted codes and null leave the label empty.
		holder.statusView.setText("");
		if(defenses.get(position).getStatus() != null){
			if(defenses.get(position).getStatus().equals("TG")){
				holder.statusView.setText("通过");
				holder.statusView.setTextColor(context.getResources().getColor(R.color.order_state_green));
			}else if(defenses.get(position).getStatus().equals("JYCBH")){
				holder.statusView.setText("教育处驳回");
				holder.statusView.setTextColor(context.getResources().getColor(R.color.order_state_red));
			}else if(defenses.get(position).getStatus().equals("JYCDSH")){
				holder.statusView.setText("教育处待审核");
				holder.statusView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			}else if(defenses.get(position).getStatus().equals("DSBH")){
				holder.statusView.setText("导师驳回");
				holder.statusView.setTextColor(context.getResources().getColor(R.color.order_state_red));
			}else if(defenses.get(position).getStatus().equals("DSDSH")){
				holder.statusView.setText("导师待审核");
				holder.statusView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			}else if(defenses.get(position).getStatus().equals("JYSDSH")){
				holder.statusView.setText("教研室待审核");
				holder.statusView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			}else if(defenses.get(position).getStatus().equals("JYSBH")){
				holder.statusView.setText("教研室驳回");
				holder.statusView.setTextColor(context.getResources().getColor(R.color.order_state_red));
			}
		}
		// Visibility is set on every bind rather than once at inflation, so each row's layout
		// state is written explicitly whichever way the flag is set.
		if(showResult){
			holder.statusLayout.setVisibility(View.VISIBLE);
			// Result codes run from "0" to "4": 0 not yet defended, 1 passed, 2 failed, 3 and 4
			// confirmations, both in green. Other values leave the label empty.
			holder.resultStatusView.setText("");
			if(defenses.get(position).getResultStatus() != null){
				if(defenses.get(position).getResultStatus().equals("1")){
					holder.resultStatusView.setText("通过");
					holder.resultStatusView.setTextColor(context.getResources().getColor(R.color.order_state_green));
				}else if(defenses.get(position).getResultStatus().equals("2")){
					holder.resultStatusView.setText("不通过");
					holder.resultStatusView.setTextColor(context.getResources().getColor(R.color.order_state_red));
				}else if(defenses.get(position).getResultStatus().equals("3")){
					holder.resultStatusView.setText("教研室确认");
					holder.resultStatusView.setTextColor(context.getResources().getColor(R.color.order_state_green));
				}else if(defenses.get(position).getResultStatus().equals("4")){
					holder.resultStatusView.setText("教育处确认");
					holder.resultStatusView.setTextColor(context.getResources().getColor(R.color.order_state_green));
				}else if(defenses.get(position).getResultStatus().equals("0")){
					holder.resultStatusView.setText("未答辩");
					holder.resultStatusView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
				}
			}
		}else{
			holder.statusLayout.setVisibility(View.GONE);
		}
		
		return item;
	}

	/**
	 * Caches one inflated row's child views so each bind can reach them without searching the view
	 * tree again.
	 */
	class DefenseApplyHolder{
		ImageView userHeaderView;
		TextView usernameView;
		TextView paperTitleView;
		TextView defenseTimeView;
		TextView preDefenseView;
		TextView statusView;
		LinearLayout statusLayout;
		TextView resultStatusView;
	}
}
