/*
 * Renders the options of one single-choice subject and accepts one answer. setItems binds the
 * options and their LTSubjectEntity. getView hides rows with empty content, styles each row from
 * the subject's done and error flags and its answers, and attaches a SingleClickListener. A tap on
 * an unanswered subject marks it done, sets the error sign by exact match with the correct answer,
 * broadcasts a right or wrong action, saves the subject through LTSubjectDao, and redraws all
 * rows. The constructor's context must be non-null, and setItems must run before rows are drawn.
 */
package com.welvivo.angelassistant.plugins.libtest.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.exam.ExamUtils;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSelectItem;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.welvivo.angelassistant.plugins.libtest.utils.AnswerActions;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 单选题目适配器
 */
public class SingleSelectItemAdapter extends BaseAdapter {
    private Context context = null;
    private List<LTSelectItem> items = null;
    /**
     * Shared by getView and every listener. Each accepted tap changes it through its setters.
     */
    private LTSubjectEntity subject = null;

    private LayoutInflater inflater = null;
    private LTSubjectDao dao;

    public SingleSelectItemAdapter(Context context) {
        this.context = context;
        if (context != null) {
            inflater = LayoutInflater.from(context);
            dao = new LTSubjectDao(context);
        }
    }

    /**
     * 设置列表项
     */
    public void setItems(List<LTSelectItem> items, LTSubjectEntity subject) {
        // A null list is ignored and the previous state is kept. The subject is not checked, yet
        // every row and click reads it, so it must be non-null.
        if (items == null) return;
        this.items = items;
        this.subject = subject;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.items == null) return 0;
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        if (this.items == null) return null;
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Never null here while getCount is above 0, because getItem only returns null when no
        // list is set.
        LTSelectItem item = (LTSelectItem) getItem(position);
        SingleItemHolder holder = null;
        if (convertView == null) {
            holder = new SingleItemHolder();
            convertView = this.inflater.inflate(R.layout.frag_exam_item, null);
            holder.logoView = (TextView) convertView.findViewById(R.id.frag_exam_item_logo);
            holder.contentView = (TextView) convertView.findViewById(R.id.frag_exam_item_content);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.frag_exam_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (SingleItemHolder) convertView.getTag();
        }
        // Empty-content options stay in the list but are hidden with GONE. Visibility is set on
        // every bind, so a recycled row hidden earlier can reappear.
        holder.layout.setVisibility(TextUtils.isEmpty(item.getItemContent()) ? View.GONE : View.VISIBLE);
        String answerKey = item.getItemTaget();
        holder.logoView.setText("" + answerKey);
        holder.contentView.setText(ExamUtils.textOrEmpty(item.getItemContent()));
        // The listener captures only the key. Selection state lives in the subject, not in the
        // row.
        holder.layout.setOnClickListener(new SingleClickListener(answerKey));

        //初始化显示选中状态
        if (subject.isDone()) {
            String userAnswer = subject.getUserAnswer();
            String tmAnswer = subject.getTmAnswer();
            if (subject.isError()) {
                if (TextUtils.isEmpty(userAnswer)) {
                    holder.showNormal();
                } else {
                    if (item.getItemTaget().equals(userAnswer)) {
                        holder.showWrong();
                        holder.logoView.setText("");
                    } else {
                        if (!TextUtils.isEmpty(tmAnswer) && item.getItemTaget().equals(tmAnswer)) {
                            holder.showRight();
                            holder.logoView.setText("");
                        } else {
                            holder.showNormal();
                        }
                    }
                }
            } else {
                // Without an error flag, only the option equal to tmAnswer is marked right; every
                // other option shows normal.
                if (!TextUtils.isEmpty(tmAnswer) && item.getItemTaget().equals(tmAnswer)) {
                    holder.showRight();
                    holder.logoView.setText("");
                } else {
                    holder.showNormal();
                }
            }
        } else {
            holder.showNormal();
        }
        return convertView;
    }

    public interface ItemCallback {
        void onFinish();
    }

    class SingleClickListener implements View.OnClickListener {
        private String answerKey = null;

        public SingleClickListener(String answerKey) {
            this.answerKey = answerKey;
        }

        @Override
        public void onClick(View view) {
            // Taken together, the two checks refuse a tap whenever a done subject has a non-empty
            // stored answer, whatever its error flag. A done subject with an empty answer can
            // still be answered.
            if (subject.isDone()) {
                String userAnswer = subject.getUserAnswer();
                if (!subject.isError() && !TextUtils.isEmpty(userAnswer)) {
                    return;
                }
                if (subject.isError() && !TextUtils.isEmpty(userAnswer)) {
                    return;
                }
            }
            if (TextUtils.isEmpty(answerKey)) return;
            subject.setDone(true);
            // Exact equality: tmAnswer "B" accepts only the key "B", never "AB". The call is made
            // on answerKey, so a null tmAnswer simply counts as wrong. A right answer broadcasts
            // an empty extra, and a wrong one broadcasts the tapped key.
            if (answerKey.equals(subject.getTmAnswer())) {
                subject.updateErrorSign(false);
                broadcastAnswer(AnswerActions.ACTION_ANSWER_RIGHT, "");
            } else {
                subject.updateErrorSign(true);
                broadcastAnswer(AnswerActions.ACTION_ANSWER_WRONG, answerKey);
            }
            // Set after the broadcast but before saving, so dao.update stores the done flag, the
            // error sign and the key together.
            subject.setUserAnswer(answerKey);
            dao.update(subject);
            notifyDataSetChanged();
        }
    }

    /**
     * 发送广播,通知答题结果
     */
    public void broadcastAnswer(String action, String userAnswer) {
        // Sends an implicit broadcast with the given action and the value in the "userAnswer"
        // extra. Only receivers registered for that action get it.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("userAnswer", userAnswer);
        context.sendBroadcast(intent);
    }

    /**
     * Each show method sets the logo background and both text colors, so a bind always replaces
     * the style left on a recycled row.
     */
    class SingleItemHolder {
        TextView logoView;
        TextView contentView;
        RelativeLayout layout;

        private void showSelected() {
            logoView.setBackgroundResource(R.drawable.exam_more_select_47);
            logoView.setTextColor(context.getResources().getColor(R.color.white));
            contentView.setTextColor(context.getResources().getColor(R.color.col_green_hint));
        }

        private void showWrong() {
            logoView.setBackgroundResource(R.drawable.exam_more_select_false_50);
            logoView.setTextColor(context.getResources().getColor(R.color.black));
            contentView.setTextColor(context.getResources().getColor(R.color.red));
        }

        private void showRight() {
            logoView.setBackgroundResource(R.drawable.exam_more_select_right_47);
            logoView.setTextColor(context.getResources().getColor(R.color.white));
            contentView.setTextColor(context.getResources().getColor(R.color.col_green_hint));
        }

        private void showNormal() {
            logoView.setBackgroundResource(R.drawable.exam_more_select_37);
            logoView.setTextColor(context.getResources().getColor(R.color.exam_card_dialog_item));
            contentView.setTextColor(context.getResources().getColor(R.color.exam_card_dialog_item));
        }
    }
}
