/*
 * Shows the options of a single-answer question as rows with a lettered badge and HTML-formatted
 * text, and handles taps on them. The rows come from setSigns, while the tap handler walks
 * question.getExamSigns() set through setQuestion; a tap is only visible after the redraw if both
 * hold the same option objects. A tap on an unchecked option checks it and unchecks all others,
 * and a tap on a checked option unchecks it. The result is written to the shared AppUtils.answers
 * map, the rows are redrawn and a PRACTICE_DETAIL broadcast goes out.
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
import com.welvivo.angelassistant.selfViews.MyWebView;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 选择题适配器
 */
public class ExamDetailAdapter extends BaseAdapter {
    private Context context = null;
    private List<ExamSign> signs = null;
    /**
     * Every getView call appends its holder, recycled holders included, so entries repeat as rows
     * are rebound.
     */
    private List<DetailViewHolder> holders = new ArrayList<DetailViewHolder>();
    /**
     * Read only by the tap handler; while it is null a tap changes nothing and only redraws and
     * broadcasts.
     */
    private ExamQuestion question = null;

    /**
     * Position indexes this array, so positions 0 to 12 map to A to M. Badge drawables exist only
     * for A to G, so rows from H on keep whatever background the view already had.
     */
    String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M"};

    public ExamDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored, while an empty list is accepted and shows no rows.
     */
    public void setSigns(List<ExamSign> signs) {
        if (signs == null)
            return;
        this.signs = signs;
        this.notifyDataSetChanged();
    }

    /**
     * Does not redraw; it only sets what later taps operate on.
     */
    public void setQuestion(ExamQuestion question) {
        this.question = question;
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
        // Options whose content is null or empty return an empty placeholder view.
        if (TextUtils.isEmpty(sign.getContent()))
            return new View(context);
        DetailViewHolder holder = null;
        View view = null;
        // Placeholder views from the empty-content branch have no tag, so they are never reused as
        // option rows; a new row is inflated instead.
        if (convertView == null || convertView.getTag() == null) {
            holder = new DetailViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.frag_exam_item, null);

            holder.logoView = (TextView) view.findViewById(R.id.frag_exam_item_logo);
            holder.contentView = (TextView) view.findViewById(R.id.frag_exam_item_content);
            holder.layout = (RelativeLayout) view.findViewById(R.id.frag_exam_item_layout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DetailViewHolder) view.getTag();
        }

        // The checked state picks the filled or the outlined badge for the row's letter, for
        // example position 2 checked gives the selected C badge.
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

        // Content is already known to be non-empty from the check above; HtmlSpanner turns its
        // markup into styled text.
        if (!sign.getContent().equals("") && sign.getContent() != null) {
            HtmlSpanner spanner = new HtmlSpanner();
            holder.contentView.setText(spanner.fromHtml(sign.getContent()));
        }

        holders.add(holder);
        // A new listener is set on each bind, so a recycled row always reports its current
        // position rather than the one it was first built for.
        holder.layout.setOnClickListener(new DetailClickListener(holder, position));

        return view;
    }

    class DetailViewHolder {
        TextView logoView;
        TextView contentView;
        RelativeLayout layout;
        MyWebView webView;

        private void applyNormalColor() {
            logoView.setTextColor(context.getResources().getColor(R.color.customer_text));
        }

        private void applyHighlightColor() {
            logoView.setTextColor(context.getResources().getColor(R.color.exam_card_dialog_item));
        }

    }

    /**
     * Escapes HTML 4 entities through commons-lang3, so "<b>" becomes "&lt;b&gt;".
     */
    public static String escapeText(String text) {
        return StringEscapeUtils.escapeHtml4(text);
    }

    class DetailClickListener implements View.OnClickListener {
        /**
         * The holder and the position are captured when the row is bound; onClick uses only the
         * position.
         */
        private DetailViewHolder holder;
        private int position;

        public DetailClickListener(DetailViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (null != question) {
                // Marked done before the loop, so the ==0 check below never fires; only unchecking
                // the tapped option brings the value back to 0.
                question.setHasDone(1);
                for (int i = 0; i < question.getExamSigns().size(); i++) {
                    ExamSign sign = question.getExamSigns().get(i);
                    if (i == position) {
                        if (!sign.isChecked()) {
                            sign.setChecked(true);

                            // The tapped option's letter is stored under its tmId; unchecking it
                            // later stores an empty string under the same key.
                            AppUtils.answers.put(sign.getTmId(), letters[position]);

                            if (question.getHasDone() == 0) {
                                question.setHasDone(1);
                            }
                        } else {
                            sign.setChecked(false);

                            AppUtils.answers.put(sign.getTmId(), "");

                            if (question.getHasDone() == 1) {
                                question.setHasDone(0);
                            }
                        }
                    } else {
                        // Unchecking every other option is what makes this single choice; their
                        // entries in AppUtils.answers are left untouched.
                        sign.setChecked(false);
                    }
                }
            }
            // Redraws first so the badges reflect the new checked flags, then tells listeners the
            // answer changed.
            ExamDetailAdapter.this.notifyDataSetChanged();
            sendPracticeDetailBroadcast();
        }
    }

    /**
     * The broadcast has only the PRACTICE_DETAIL action and no extras.
     */
    public void sendPracticeDetailBroadcast() {
        Intent intent = new Intent();
        intent.setAction("PRACTICE_DETAIL");
        context.sendBroadcast(intent);
    }

    public interface DetailRefreshListener {
        void showNextPage();
    }
}
