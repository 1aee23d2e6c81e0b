/*
 * Builds the cells of an answer card, one per question, each showing the question's order number
 * styled as answered or not answered. setQuestions stores the list and triggers a redraw. getView
 * reuses recycled cells through a holder kept in the view's tag.
 */
package com.welvivo.angelassistant.plugins.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.exam.ExamUtils;
import com.welvivo.angelassistant.plugins.exam.bean.ExamQuestion;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 答题卡适配器
 */
public class ExamCardAdapter extends BaseAdapter {
    private Context context = null;
    private List<ExamQuestion> questions = null;

    public ExamCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list is ignored, so the previously shown questions stay on screen; the card
     * cannot be cleared through this method.
     */
    public void setQuestions(List<ExamQuestion> questions) {
        if (null == questions || questions.size() <= 0)
            return;
        this.questions = questions;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions == null ? null : questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamQuestion question = (ExamQuestion) getItem(position);
        if (null == question)
            return null;

        CardViewHolder holder = null;
        View view = null;

        if (null == convertView) {
            holder = new CardViewHolder();
            // Inflated with a null parent, so the cell is not attached here; the list view adds it
            // itself.
            view = LayoutInflater.from(context).inflate(R.layout.exam_crad_dialog_item, null);

            holder.answerView = (TextView) view.findViewById(R.id.exam_card_dialog_answer);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CardViewHolder) view.getTag();
        }

        // The int order is turned into text by concatenation, so for order 7 the cell shows "7".
        holder.answerView.setText(ExamUtils.textOrEmpty("" + question.getQuestionOrder()));
        // A value of 1 means answered and gives white text on the selected background; any other
        // value gives the normal style. Both branches set both color and background, because a
        // recycled cell still carries the previous question's style.
        if (question.getHasDone() == 1) {
            holder.answerView.setTextColor(context.getResources().getColor(R.color.white));
            holder.answerView.setBackgroundResource(R.drawable.exam_selected);
        } else {
            holder.answerView.setTextColor(context.getResources().getColor(R.color.exam_size));
            holder.answerView.setBackgroundResource(R.drawable.exam_normal);
        }
        return view;
    }

    class CardViewHolder {
        TextView answerView;
    }
}
