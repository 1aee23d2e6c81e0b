/*
 * Binds a list of score groups to rows in a plain list, where each row shows the group title, a
 * nested child list and a score area. For a score type of "INPUT", the score area is either an
 * editable input with the maximum beside it or, in total mode, read-only "score/max" text. Any
 * other score type shows "score/max" text plus an OptionAdapter list. Score strings are divided by
 * 100 for display. Each keystroke in the input is checked against the maximum and, if it fits,
 * sent as a broadcast with action GROUP_INPUT_TOTALSCORE. setItems and setTotalMode both force a
 * full redraw.
 */
package com.welvivo.angelassistant.plugins.evaluate.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.welvivo.angelassistant.selfViews.ExtendedEditText;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.List;

public class GroupScoreAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Must be non-null whenever the list asks for rows: getCount, getItem and getView read it
     * without a null check, and setItems stores whatever it is given.
     */
    private List<ScoreItemEntity> items = null;
    /**
     * When true, INPUT rows swap the input area for score text, and option lists are handed
     * setReadOnly(true).
     */
    private boolean totalMode = false;

    public GroupScoreAdapter(Context context, List<ScoreItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<ScoreItemEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The redraw makes every visible row rebind, since getView reads this flag each time it binds
     * a row.
     */
    public void setTotalMode(boolean totalMode) {
        this.totalMode = totalMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a layout is inflated and its views cached in the holder only when
        // convertView is null, so everything bound below must be reset for the new position.
        SecondItemViewHolder holder = null;
        if (convertView == null) {
            holder = new SecondItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.holder_evaluation_second_item, null);
            holder.optionList = (MyListView) convertView.findViewById(R.id.holder_evaluation_item_group_optionlv);
            holder.childList = (MyListView) convertView.findViewById(R.id.holder_evaluation_item_group_childlv);
            holder.inoutLayout = (LinearLayout) convertView.findViewById(R.id.holder_evaluation_item_group_inoutlayout);
            holder.titleView = (TextView) convertView.findViewById(R.id.holder_evaluation_item_group_title);
            holder.scoreView = (TextView) convertView.findViewById(R.id.holder_evaluation_item_group_score);
            holder.maxScoreView = (TextView) convertView.findViewById(R.id.holder_evaluation_item_group_maxscore);
            holder.scoreInput = (ExtendedEditText) convertView.findViewById(R.id.holder_evaluation_item_group_inputscore);
            convertView.setTag(holder);
        } else {
            holder = (SecondItemViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getTitle());
        // A new EvaluationChildAdapter is built on each bind; clearing the adapter when there are
        // no children stops a recycled row from keeping another group's children.
        if (items.get(position).getChild() != null && items.get(position).getChild().size() > 0) {
            EvaluationChildAdapter mchildAdapter = new EvaluationChildAdapter(context, items.get(position).getChild());
            holder.childList.setAdapter(mchildAdapter);
        } else {
            holder.childList.setAdapter(null);
        }
        // With a null score type the score area keeps whatever the recycled row last showed; only
        // the title, child list and watcher are refreshed.
        if (items.get(position).getScoreType() != null) {

            // INPUT groups hide the option list in both modes; totalMode decides between the
            // read-only text and the input area.
            if (items.get(position).getScoreType().equals("INPUT")) {
                if (totalMode) {
                    holder.inoutLayout.setVisibility(View.GONE);
                    holder.scoreView.setVisibility(View.VISIBLE);
                    if (items.get(position).getGroupScore() != null && items.get(position).getMaxScore() != null) {
                        // Values are strings scaled by 100 and parsed as float, so groupScore
                        // "8550" with maxScore "10000" displays as "85.5/100.0分".
                        float groupScore = Float.parseFloat(items.get(position).getGroupScore());
                        String groupScoreText = groupScore / 100 + "";
                        float fmaxNum = Float.parseFloat(items.get(position).getMaxScore());
                        String maxNum = fmaxNum / 100 + "分";
                        holder.scoreView.setText(groupScoreText + "/" + maxNum);
                    } else if (items.get(position).getMaxScore() != null) {
                        // With no group score yet the numerator is a literal 0, e.g. "0/100.0 分".
                        holder.scoreView.setText("0" + "/" + (Float.parseFloat(items.get(position).getMaxScore()) / 100 + " 分"));
                    }
                } else {
                    holder.inoutLayout.setVisibility(View.VISIBLE);
                    holder.scoreView.setVisibility(View.GONE);
                    if (items.get(position).getMaxScore() != null) {
                        String maxNum = Float.parseFloat(items.get(position).getMaxScore()) / 100 + "分";
                        holder.maxScoreView.setText(maxNum);
                    } else {
                        holder.maxScoreView.setText("0分");
                    }
                }
                holder.optionList.setVisibility(View.GONE);

            } else {
                // Non-INPUT groups always show the score text and the option list and hide the
                // input area; the text is built the same way in both modes.
                holder.inoutLayout.setVisibility(View.GONE);
                holder.scoreView.setVisibility(View.VISIBLE);
                holder.optionList.setVisibility(View.VISIBLE);
                if (totalMode) {
                    if (items.get(position).getGroupScore() != null && items.get(position).getMaxScore() != null) {
                        float groupScore = Float.parseFloat(items.get(position).getGroupScore());
                        String groupScoreText = groupScore / 100 + "";
                        float fmaxNum = Float.parseFloat(items.get(position).getMaxScore());
                        String maxNum = fmaxNum / 100 + " 分";
                        holder.scoreView.setText(groupScoreText + "/" + maxNum);
                    }
                } else {
                    if (items.get(position).getGroupScore() != null && items.get(position).getMaxScore() != null) {
                        float groupScore = Float.parseFloat(items.get(position).getGroupScore());
                        String groupScoreText = groupScore / 100 + "";
                        float fmaxNum = Float.parseFloat(items.get(position).getMaxScore());
                        String maxNum = fmaxNum / 100 + " 分";
                        holder.scoreView.setText(groupScoreText + "/" + maxNum);
                    } else if (items.get(position).getMaxScore() != null) {
                        holder.scoreView.setText("0" + "/" + (Float.parseFloat(items.get(position).getMaxScore()) / 100 + " 分"));
                    }
                }
                // The OptionAdapter gets this row's position as its group position and mode 2, and
                // is read-only in total mode; a null or empty option list clears the adapter so a
                // recycled row shows no stale options.
                if (items.get(position).getTemplateItemOptionList() != null && items.get(position).getTemplateItemOptionList().size() > 0) {
                    OptionAdapter mOptionAdapter = new OptionAdapter(context, items.get(position).getTemplateItemOptionList());
                    mOptionAdapter.setMode(2);
                    mOptionAdapter.setGroupPosition(position);
                    mOptionAdapter.setReadOnly(totalMode);
                    holder.optionList.setAdapter(mOptionAdapter);
                } else {
                    holder.optionList.setAdapter(null);
                }

            }
        }
        // The previous watcher must be removed before a new one is added, otherwise a recycled
        // EditText would keep firing watchers bound to earlier positions and broadcast scores for
        // the wrong group.
        if (holder.scoreWatcher != null) {
            holder.scoreInput.removeTextChangedListener(holder.scoreWatcher);
        }
        holder.scoreWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Empty text or a lone "." is treated as 0 so parseDouble does not throw while the
                // user is typing.
                String score = "0";
                if (!s.toString().trim().equals("") && !s.toString().trim().equals(".")) {
                    score = s.toString().trim();
                }
                // The typed value is compared in display units against maxScore divided by 100, or
                // 0 when max is null: "12.5" with max "1500" passes because 12.5 <= 15.0 and is
                // broadcast as typed, not rescaled. A larger value only shows a toast saying the
                // score may not exceed the maximum.
                if (Double.parseDouble(score) <= (items.get(position).getMaxScore() != null ? Double.parseDouble(items.get(position).getMaxScore()) / 100 : 0)) {
                    broadcastScore(score, position, 1);
                } else {
                    ToastUtils.showToast("输入的分数不能大于最大分值.");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        };
        holder.scoreInput.addTextChangedListener(holder.scoreWatcher);
        return convertView;
    }

    /**
     * Caches the row's views together with the currently attached TextWatcher so the watcher can
     * be detached on the next bind.
     */
    class SecondItemViewHolder {
        MyListView optionList;
        MyListView childList;
        TextView titleView;
        TextView scoreView;
        ExtendedEditText scoreInput;
        TextWatcher scoreWatcher;
        TextView maxScoreView;
        LinearLayout inoutLayout;
    }

    /**
     * Sends a system broadcast carrying the score string, the group position and the type code;
     * the adapter does not write the score back into the item, so only a receiver registered for
     * this action gets it.
     */
    public void broadcastScore(String score, int position, int type) {
        Intent intent = new Intent();
        intent.putExtra("score", score);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        intent.setAction("GROUP_INPUT_TOTALSCORE");
        context.sendBroadcast(intent);
    }
}
