/*
 * Shows multi-answer options with the same badge-and-text rows as the single-choice adapter, but
 * any number of options can be checked at once. setQuestion sizes the selected array to the
 * question's option count and must run before any tap. A tap toggles the tapped option, refreshes
 * selected from the options' checked flags, joins the letters into one answer string and stores it
 * in AppUtils.answers, then redraws. A tap does not send the PRACTICE_DETAIL broadcast.
 */
package com.welvivo.angelassistant.plugins.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.exam.bean.ExamQuestion;
import com.welvivo.angelassistant.plugins.exam.bean.ExamSign;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * 选择题适配器
 */
public class ExamDoubleSelectAdapter extends BaseAdapter {
    private Context context = null;
    private List<ExamSign> signs = null;
    private List<DoubleSelectViewHolder> holders = new ArrayList<DoubleSelectViewHolder>();
    private ExamQuestion question = null;
    /**
     * Has one slot per option: the letter once checked, "" after being unchecked, and null while
     * never checked.
     */
    String[] selected;
    /**
     * Position indexes this array, so positions 0 to 13 map to A to N; badges exist only for A to
     * G.
     */
    String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};
    List<String> pickedAnswers = new ArrayList<String>();

    public ExamDoubleSelectAdapter(Context context) {
        this.context = context;
    }

    public void setSigns(List<ExamSign> signs) {
        if (signs == null)
            return;
        this.signs = signs;
        this.notifyDataSetChanged();
    }

    public void setQuestion(ExamQuestion question) {
        this.question = question;
        // A new array is made on each call, so picks from a previous question do not carry over.
        selected = new String[question.getExamSigns().size()];
    }

    @Override
    public int getCount() {
        return signs == null ? 0 : signs.size();
    }

    @Override
    public Object getItem(int position) {
        return signs == null ? null : signs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamSign sign = (ExamSign) getItem(position);
        if (TextUtils.isEmpty(sign.getContent()))
            return new View(context);
        DoubleSelectViewHolder holder = null;
        View view = null;
        // Placeholder views from the empty-content branch have no tag and are not reused as rows.
        if (convertView == null || convertView.getTag() == null) {
            holder = new DoubleSelectViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.frag_exam_item, null);
            holder.logoView = (TextView) view.findViewById(R.id.frag_exam_item_logo);
            holder.contentView = (TextView) view.findViewById(R.id.frag_exam_item_content);
            holder.layout = (RelativeLayout) view.findViewById(R.id.frag_exam_item_layout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DoubleSelectViewHolder) view.getTag();
        }

        // The checked flag picks the filled or outlined badge, as in the single-choice adapter;
        // letters after G keep the existing background.
        if (sign.isChecked()) {
            if (letters[position].equals("A")) {
                holder.logoView.setBackgroundResource(R.drawable.exam_selected_a);
            } else if (letters[position].equals("B")) {
                holder.logoView.setBackgroundResource(R.drawable.exam_selected_b);
            } else if (letters[position].equals("C")) {
                holder.logoView.setBackgroundResource(R.drawable.exam_selected_c);
            } else if (letters[position].equals("D")) {
                holder.logoView.setBackgroundResource(R.drawable.exam_selected_d);
            } else if (letters[position].equals("E")) {
                holder.logoView.setBackgroundResource(R.drawable.exam_selected_e);
            } else if (letters[position].equals("F")) {
                holder.logoView.setBackgroundResource(R.drawable.exam_selected_f);
            } else if (letters[position].equals("G")) {
                holder.logoView.setBackgroundResource(R.drawable.exam_selected_g);
            }

        } else {
            if (letters[position].equals("A")) {
                holder.logoView.setBackgroundResource(R.drawable.exam_unselected_a);
            } else if (letters[position].equals("B")) {
                holder.logoView.setBackgroundResource(R.drawable.exam_unselected_b);
            } else if (letters[position].equals("C")) {
                holder.logoView.setBackgroundResource(R.drawable.exam_unselected_c);
            } else if (letters[position].equals("D")) {
                holder.logoView.setBackgroundResource(R.drawable.exam_unselected_d);
            } else if (letters[position].equals("E")) {
                holder.logoView.setBackgroundResource(R.drawable.exam_unselected_e);
            } else if (letters[position].equals("F")) {
                holder.logoView.setBackgroundResource(R.drawable.exam_unselected_f);
            } else if (letters[position].equals("G")) {
                holder.logoView.setBackgroundResource(R.drawable.exam_unselected_g);
            }
        }

        if (!sign.getContent().equals("") && sign.getContent() != null) {
            HtmlSpanner spanner = new HtmlSpanner();
            holder.contentView.setText(spanner.fromHtml(sign.getContent()));
        }
        holders.add(holder);
        // Rebound on every bind so the listener carries the row's current position.
        holder.layout.setOnClickListener(new DoubleSelectClickListener(holder, position));
        return view;
    }


    class DoubleSelectViewHolder {
        TextView logoView;
        TextView contentView;
        RelativeLayout layout;

        private void applyNormalColor() {
            logoView.setTextColor(context.getResources().getColor(R.color.customer_text));
        }

        private void applyHighlightColor() {
            logoView.setTextColor(context.getResources().getColor(R.color.exam_card_dialog_item));
        }

    }

    class DoubleSelectClickListener implements View.OnClickListener {
        private DoubleSelectViewHolder holder;
        private int position;

        public DoubleSelectClickListener(DoubleSelectViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ExamSign sign = null;
            if (null != question) {
                // Set to 1 at once; the check below the loop decides whether it drops back to 0.
                question.setHasDone(1);
                for (int i = 0; i < question.getExamSigns().size(); i++) {
                    sign = question.getExamSigns().get(i);
                    if (i == position) {
                        if (!sign.isChecked()) {

                            sign.setChecked(true);
                            // Index i equals the tapped position here, so the slot gets that
                            // option's own letter.
                            selected[i] = letters[i];

                            if (question.getHasDone() == 0) {
                                question.setHasDone(1);
                            }
                        } else {
                            sign.setChecked(false);
                            selected[i] = "";
                        }
                    } else if (question.getExamSigns().get(i).isChecked()) {
                        selected[i] = letters[i];
                    }
                }

                // Looks for the text "true" in the list's string form; whether that reflects the
                // checked flags depends on ExamSign.toString. If it is found, the question stays
                // done; otherwise it is marked not done.
                if (question.getExamSigns().toString().contains("true")) {
                    if (question.getHasDone() == 0) {
                        question.setHasDone(1);
                    }
                } else if (question.getHasDone() == 1) {
                    question.setHasDone(0);
                }
            }

            // Slots are read in index order, so checking D and then B still yields "BD"; null
            // slots are skipped and "" adds nothing.
            String pickedAnswer = "";
            for (int i = 0; i < selected.length; i++) {
                if (selected[i] != null) {
                    pickedAnswer += selected[i];
                }
            }
            // After the loop sign is the last option, so the string is stored under the last
            // option's tmId; when question is null nothing is stored.
            if (sign != null)
                AppUtils.answers.put(sign.getTmId(), pickedAnswer);

            notifyDataSetChanged();
        }
    }

    /**
     * Sends a broadcast with the PRACTICE_DETAIL action and no extras.
     */
    public void sendPracticeDetailBroadcast() {
        Intent intent = new Intent();
        intent.setAction("PRACTICE_DETAIL");
        context.sendBroadcast(intent);
    }

    public interface DoubleSelectPracticeListener {
        void onPracticeChanged();
    }
}
