/*
 * Renders the options of one multiple-choice subject and records the answers as the user taps
 * them. setItems binds the option list together with the LTSubjectEntity it belongs to. getView
 * styles each option from the subject's done and error flags and its stored and correct answer
 * strings, then attaches a MultiClickListener. A tap edits the shared subject (done flag, error
 * sign, user answer), saves it with LTSubjectDao.update, may broadcast the wrong key, and then
 * redraws every row. The constructor's context must be non-null, because the inflater, the dao and
 * the colors depend on it, and setItems must run before rows are drawn.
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
 * 多选题目适配器
 */
public class MulChoiceAdapter extends BaseAdapter {
    private Context context = null;
    private List<LTSelectItem> items = null;
    /**
     * Shared by getView and every listener. Clicks change this object through its setters, so a
     * caller holding the same reference sees the new answer.
     */
    private LTSubjectEntity subject = null;

    private LayoutInflater inflater = null;
    /**
     * Created only when the constructor gets a non-null context.
     */
    private LTSubjectDao dao;

    public MulChoiceAdapter(Context context) {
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
        // A null list is ignored, keeping the previous items and subject. The subject is stored as
        // given, and every row and click reads it, so it must be non-null.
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
        LTSelectItem item = (LTSelectItem) getItem(position);
        // An option with empty content gets a fresh, untagged blank View. This is why the reuse
        // check below also tests for a null tag, so such a view is never cast to a holder.
        if (TextUtils.isEmpty(item.getItemContent())) return new View(parent.getContext());

        MultiItemHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            holder = new MultiItemHolder();
            convertView = this.inflater.inflate(R.layout.frag_exam_item, null);
            holder.logoView = (TextView) convertView.findViewById(R.id.frag_exam_item_logo);
            holder.contentView = (TextView) convertView.findViewById(R.id.frag_exam_item_content);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.frag_exam_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (MultiItemHolder) convertView.getTag();
        }
        String answerKey = item.getItemTaget();
        holder.logoView.setText("" + answerKey);
        holder.contentView.setText(ExamUtils.textOrEmpty(item.getItemContent()));
        // A new listener on each bind captures this row's position and key.
        holder.layout.setOnClickListener(new MultiClickListener(position, answerKey));

        //初始化显示选中状态
        if (subject.isDone()) {
            String userAnswer = subject.getUserAnswer();
            String tmAnswer = subject.getTmAnswer();
            if (subject.isError()) {
                if (TextUtils.isEmpty(userAnswer)) {
                    holder.showNormal();
                } else {
                    if (!TextUtils.isEmpty(tmAnswer) && tmAnswer.contains(item.getItemTaget())) {
                        holder.showRight();
                        holder.logoView.setText("");
                    } else if (userAnswer.contains(item.getItemTaget())) {
                        holder.showWrong();
                        holder.logoView.setText("");
                    } else {
                        holder.showNormal();
                    }
                }
            } else {
                // For a subject answered correctly so far, only keys the user picked show right.
                // With tmAnswer "ABD" and userAnswer "BA", A and B show right and D shows normal.
                if (!TextUtils.isEmpty(userAnswer) && userAnswer.contains(item.getItemTaget())) {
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

    class MultiClickListener implements View.OnClickListener {
        private int position;
        private String answerKey;

        public MultiClickListener(int position, String answerKey) {
            this.position = position;
            this.answerKey = answerKey;
        }

        @Override
        public void onClick(View v) {
            // On a done subject, a tap is refused once it is flagged wrong with a stored answer.
            // Otherwise the tapped key is prepended to the stored answer: stored "A" plus tap "B"
            // gives "BA". The error sign then follows whether the tapped key alone is in the
            // correct answer. Tapping a chosen key again prepends it again, giving "AA".
            if (subject.isDone()) {
                String userAnswer = subject.getUserAnswer();
                if (subject.isError() && !TextUtils.isEmpty(userAnswer)) {
                    return;
                }
                // 追加选项到已有答案前
                if (subject.getTmAnswer().contains(answerKey)) {
                    subject.updateErrorSign(false);
                    subject.setUserAnswer(answerKey + userAnswer);
                } else {
                    subject.updateErrorSign(true);
                    subject.setUserAnswer(answerKey + userAnswer);
                    broadcastAnswer(AnswerActions.ACTION_ANSWER_WRONG, answerKey);
                }
            } else {
                // On the first tap, an empty key is ignored. Otherwise the subject becomes done,
                // and its answer is just this key.
                if (TextUtils.isEmpty(answerKey)) return;
                subject.setDone(true);
                if (subject.getTmAnswer().contains(answerKey)) {
                    subject.updateErrorSign(false);
                } else {
                    subject.updateErrorSign(true);
                    broadcastAnswer(AnswerActions.ACTION_ANSWER_WRONG, answerKey);
                }
                subject.setUserAnswer(answerKey);
            }
            // Saving and refreshing after each accepted tap lets getView repaint all options from
            // the updated subject.
            dao.update(subject);
            notifyDataSetChanged();
        }
    }

    /**
     * 发送广播,标识哪道题做错了
     */
    public void broadcastAnswer(String action, String userAnswer) {
        // Sends an implicit broadcast carrying the given action, with the key in the "userAnswer"
        // extra. Only receivers registered for that action get it.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("userAnswer", userAnswer);
        context.sendBroadcast(intent);
    }

    /**
     * Each show method sets the logo background and both text colors, so every bind fully
     * overwrites the look of a recycled row.
     */
    class MultiItemHolder {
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
