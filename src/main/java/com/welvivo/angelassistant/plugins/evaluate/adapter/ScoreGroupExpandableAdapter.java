/*
 * Feeds an expandable list with score groups as parents and each group's child items as children.
 * A group row shows the group score over its maximum. Child rows take their layout from the parent
 * group's score type: INPUT children get a score input, and other types get a titled row with
 * points and an OptionAdapter option list. totalMode turns both kinds into a read-only display.
 * Scores are strings scaled by 100; typed scores are scaled back up, checked against the child's
 * max and sent as a broadcast with action INPUT_TOTALSCORE carrying group and child positions.
 */
package com.welvivo.angelassistant.plugins.evaluate.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.welvivo.angelassistant.selfViews.ExtendedEditText;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.List;

public class ScoreGroupExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Must be non-null, and so must each group's child list, because counts and child lookups
     * dereference them directly.
     */
    private List<ScoreItemEntity> items;
    private boolean totalMode = false;
    /**
     * Created once from the context and reused for every inflate.
     */
    private LayoutInflater inflater;

    public ScoreGroupExpandableAdapter(Context context, List<ScoreItemEntity> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItems(List<ScoreItemEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row; both group and child binds read this flag at bind time.
     */
    public void setTotalMode(boolean totalMode) {
        this.totalMode = totalMode;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_score_group, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.score_group);
            holder.scoreView = (TextView) convertView.findViewById(R.id.score_num_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(groupPosition).getTitle());
        // Null scores default to "0" so the parse cannot fail on them: a group with max "10000"
        // and no score shows "0.0/100.0", without the 分 suffix used on child rows.
        String groupScore = "0";
        String maxScore = "0";
        if (items.get(groupPosition).getGroupScore() != null) {
            groupScore = items.get(groupPosition).getGroupScore();
        }
        if (items.get(groupPosition).getMaxScore() != null) {
            maxScore = items.get(groupPosition).getMaxScore();
        }
        // Scores are stored in hundredths of a point
        double dGroup = Double.parseDouble(groupScore) / 100;
        double dMax = Double.parseDouble(maxScore) / 100;
        holder.scoreView.setText(dGroup + "/" + dMax);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_evaluation_page, null);
            holder.scoreName = (TextView) convertView.findViewById(R.id.page_score_name);
            holder.maximumView = (TextView) convertView.findViewById(R.id.page_score_maximum);
            holder.userScoreView = (TextView) convertView.findViewById(R.id.page_user_score);
            holder.remarkView = (TextView) convertView.findViewById(R.id.page_score_remark);
            holder.itemRemarkView = (TextView) convertView.findViewById(R.id.page_score_item_remark);
            holder.scoreInput = (ExtendedEditText) convertView.findViewById(R.id.page_score_num);
            holder.selectLayout = (LinearLayout) convertView.findViewById(R.id.page_score_select_layout);
            holder.inputLayout = (LinearLayout) convertView.findViewById(R.id.page_score_input_layout);
            holder.titleView = (TextView) convertView.findViewById(R.id.page_score_title);
            holder.contentList = (MyListView) convertView.findViewById(R.id.page_score_content_lv);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The branch follows the parent group's score type, not the child's, so all children of
        // one group share a layout; a null type leaves the recycled row's visibility and texts as
        // they were.
        if (items.get(groupPosition).getScoreType() != null) {
            if (items.get(groupPosition).getScoreType().equals("INPUT")) {
                holder.inputLayout.setVisibility(View.VISIBLE);
                holder.selectLayout.setVisibility(View.GONE);
                // The label is "Assessment content:" followed by the child's title; the remark
                // line below is hidden when the child has no remark.
                holder.scoreName.setText("考核内容:"+((ScoreItemEntity) getChild(groupPosition,childPosition)).getTitle());
                if (((ScoreItemEntity) getChild(groupPosition, childPosition)).getRemark() != null) {
                    holder.remarkView.setVisibility(View.VISIBLE);
                    holder.remarkView.setText("备注:" + ((ScoreItemEntity) getChild(groupPosition, childPosition)).getRemark());
                } else {
                    holder.remarkView.setVisibility(View.GONE);
                }
                // Total mode hides the max label and the input and shows score/max text, e.g.
                // group score "450" and max "500" give "4.5/5.0分"; with no score the numerator is
                // a literal 0.
                if (totalMode) {
                    holder.maximumView.setVisibility(View.GONE);
                    holder.scoreInput.setVisibility(View.GONE);
                    holder.userScoreView.setVisibility(View.VISIBLE);
                    if (((ScoreItemEntity) getChild(groupPosition, childPosition)).getGroupScore() != null && ((ScoreItemEntity) getChild(groupPosition, childPosition)).getMaxScore() != null) {
                        float groupScore = Float.parseFloat(((ScoreItemEntity) getChild(groupPosition, childPosition)).getGroupScore());
                        String groupScoreText = groupScore / 100 + "";
                        float fmaxNum = Float.parseFloat(((ScoreItemEntity) getChild(groupPosition, childPosition)).getMaxScore());
                        String maxNum = fmaxNum / 100 + "分";
                        holder.userScoreView.setText(groupScoreText + "/" + maxNum);
                    } else if (((ScoreItemEntity) getChild(groupPosition, childPosition)).getMaxScore() != null) {
                        float fmaxNum = Float.parseFloat(((ScoreItemEntity) getChild(groupPosition, childPosition)).getMaxScore());
                        String maxNum = fmaxNum / 100 + "分";
                        holder.userScoreView.setText("0" + "/" + maxNum);
                    }
                } else {
                    // Editing mode shows the max in display units, e.g. "1500" becomes "15.0 分",
                    // and "0 分" when max is null.
                    holder.maximumView.setVisibility(View.VISIBLE);
                    holder.scoreInput.setVisibility(View.VISIBLE);
                    holder.userScoreView.setVisibility(View.VISIBLE);
                    if (((ScoreItemEntity) getChild(groupPosition, childPosition)).getMaxScore() != null) {
                        double dMax = Double.parseDouble(((ScoreItemEntity) getChild(groupPosition, childPosition)).getMaxScore());
                        holder.maximumView.setText(dMax / 100 + " 分");
                    } else {
                        holder.maximumView.setText("0 分");
                    }
                    // The input is tagged with its position pair, e.g. "2:0" for the first child
                    // of the third group, and applyTag is then called on it.
                    holder.scoreInput.setTag(groupPosition + ":" + childPosition);
                    holder.scoreInput.applyTag();
                }
            } else {
                // Non-INPUT children use the select layout: a title carrying a point value, an
                // optional remark and an option list.
                holder.inputLayout.setVisibility(View.GONE);
                holder.selectLayout.setVisibility(View.VISIBLE);
                if (totalMode) {
                    if (((ScoreItemEntity) getChild(groupPosition, childPosition)).getMaxScore() != null) {
                        double dMax = Double.parseDouble(((ScoreItemEntity) getChild(groupPosition, childPosition)).getMaxScore());
                        // In total mode the title shows the child's own group score when present,
                        // otherwise its max, e.g. groupScore "300" gives "(3.0 分)"; with no max
                        // the title drops the prefix and shows "(0 分)".
                        if (((ScoreItemEntity) getChild(groupPosition, childPosition)).getGroupScore() != null) {
                            double dScore = Double.parseDouble(((ScoreItemEntity) getChild(groupPosition, childPosition)).getGroupScore());
                            holder.titleView.setText("考核内容:" + ((ScoreItemEntity) getChild(groupPosition, childPosition)).getTitle() + "(" + dScore / 100 + " 分)");
                        } else {
                            holder.titleView.setText("考核内容:" + ((ScoreItemEntity) getChild(groupPosition, childPosition)).getTitle() + "(" + dMax / 100 + " 分)");
                        }
                    } else {
                        holder.titleView.setText(((ScoreItemEntity) getChild(groupPosition, childPosition)).getTitle() + "(0 分)");
                    }
                } else {
                    if (((ScoreItemEntity) getChild(groupPosition, childPosition)).getMaxScore() != null) {
                        double dMax = Double.parseDouble(((ScoreItemEntity) getChild(groupPosition, childPosition)).getMaxScore());
                        holder.titleView.setText("考核内容:" + ((ScoreItemEntity) getChild(groupPosition, childPosition)).getTitle() + "(" + dMax / 100 + " 分)");
                    } else {
                        holder.titleView.setText(((ScoreItemEntity) getChild(groupPosition, childPosition)).getTitle() + "(0 分)");
                    }

                }
                if (((ScoreItemEntity) getChild(groupPosition, childPosition)).getRemark() != null) {
                    holder.itemRemarkView.setVisibility(View.VISIBLE);
                    holder.itemRemarkView.setText("备注:" + ((ScoreItemEntity) getChild(groupPosition, childPosition)).getRemark());
                } else {
                    holder.itemRemarkView.setVisibility(View.GONE);
                }
                // The OptionAdapter receives both positions and mode 1, and is read-only in total
                // mode; a null or empty option list clears the adapter so a recycled row drops
                // stale options.
                if (items.get(groupPosition).getChild().get(childPosition).getTemplateItemOptionList() != null
                        && items.get(groupPosition).getChild().get(childPosition).getTemplateItemOptionList().size() > 0) {
                    OptionAdapter mOptionAdapter = new OptionAdapter(context, items.get(groupPosition).getChild().get(childPosition).getTemplateItemOptionList());
                    mOptionAdapter.setChildPosition(childPosition);
                    mOptionAdapter.setGroupPosition(groupPosition);
                    mOptionAdapter.setMode(1);
                    mOptionAdapter.setReadOnly(totalMode);
                    holder.contentList.setAdapter(mOptionAdapter);
                } else {
                    holder.contentList.setAdapter(null);
                }
            }
        }
        // The old watcher is removed first so a recycled input does not report edits against
        // positions it was bound to before. A watcher is attached for every score type, including
        // rows where the input is hidden.
        if (holder.scoreWatcher != null) {
            holder.scoreInput.removeTextChangedListener(holder.scoreWatcher);
        }
        holder.scoreWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Empty text or a lone "." counts as 0 so parseDouble does not throw while the
                // user is still typing.
                String score = "0";
                if (!s.toString().trim().equals("") && !s.toString().trim().equals(".")) {
                    score = s.toString().trim();
                }
                // The typed value is converted to the stored scale and rounded. With max "1500",
                // "12.5" becomes 1250 and is broadcast as "1250", while "15.01" becomes 1501 and
                // only shows the toast saying the score may not exceed the maximum.
                long scaledScore = Math.round(Double.parseDouble(score) * 100);
                String maxText = ((ScoreItemEntity) getChild(groupPosition, childPosition)).getMaxScore();
                // maxScore must hold a whole-number string here, because Integer.parseInt does not
                // accept a decimal point; a null max gives 0, so only an input of 0 passes.
                int maxScore = maxText != null ? Integer.parseInt(maxText) : 0;
                if (scaledScore <= maxScore) {
                    broadcastScore("" + scaledScore, groupPosition, childPosition);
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

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private void bindFocusListener(final ExtendedEditText editText, final int groupPosition, final int childPosition) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((ScoreItemEntity) getChild(groupPosition, childPosition)).setScore(editText.getText().toString());
                broadcastScore(editText.getText().toString(), groupPosition, childPosition);
            }
        });
    }

    /**
     * Caches the child row's views together with its current watcher so the watcher can be
     * detached on the next bind.
     */
    class ChildViewHolder {
        TextView scoreName;
        TextView maximumView;
        TextView userScoreView;
        TextView remarkView;
        TextView itemRemarkView;
        ExtendedEditText scoreInput;
        LinearLayout selectLayout;
        LinearLayout inputLayout;
        TextView titleView;
        MyListView contentList;
        TextWatcher scoreWatcher;
    }

    /**
     * Caches the group row's title and score views so recycled group rows skip findViewById.
     */
    class GroupViewHolder {
        TextView titleView;
        TextView scoreView;
    }

    /**
     * Sends a system broadcast whose score is, from the watcher, the scaled value as a string,
     * with the group and child positions naming the child it belongs to; the item itself is not
     * updated here.
     */
    public void broadcastScore(String score, int gPosition, int cPosition) {
        Intent intent = new Intent();
        intent.putExtra("score", score);
        intent.putExtra("gPosition", gPosition);
        intent.putExtra("cPosition", cPosition);
        intent.setAction("INPUT_TOTALSCORE");
        context.sendBroadcast(intent);
    }
}
