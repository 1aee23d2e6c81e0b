/*
 * Renders one scoring line of a mark sheet with its category, content, current mark and maximum
 * score, plus controls that ask for changes of up to half a point. createView inflates the row and
 * caches its text views in fields, so bindView and reset only work after createView has run on the
 * same holder. The controls never edit the MarkDetail. They send an app-local broadcast with the
 * row position and the step size, and the receiver applies the change. When the mark type is "2",
 * both controls are hidden.
 */
package com.welvivo.angelassistant.plugins.skillscore.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.skillscore.bean.MarkDetail;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

public class MarkDetailHolder implements ItemRenderer<MarkDetail> {

    private Context context;
    private TextView titleView;
    private TextView contentView1;
    private TextView contentView2;
    private TextView totalFractionView;
    private TextView fractionView;
    private TextView reduceView;
    private TextView plusView;
    /**
     * Must not be null, because bindView calls equals on it for every row.
     */
    private String markType;

    public MarkDetailHolder(Context context, String markType) {
        this.markType = markType;
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, final MarkDetail detail, final int position) {
        View view = inflater.inflate(R.layout.item_skill_score, null);
        // The views are kept in fields and used later by bindView and reset, so this holder serves
        // exactly one inflated row.
        titleView = (TextView) view.findViewById(R.id.item_skill_score_title);
        contentView1 = (TextView) view.findViewById(R.id.item_skill_score_content1);
        contentView2 = (TextView) view.findViewById(R.id.item_skill_score_content2);
        totalFractionView = (TextView) view.findViewById(R.id.item_skill_score_total_fraction);
        fractionView = (TextView) view.findViewById(R.id.item_skill_score_fraction);
        reduceView = (TextView) view.findViewById(R.id.item_skill_score_reduce);
        plusView = (TextView) view.findViewById(R.id.item_skill_score_plus);


        return view;
    }

    @Override
    public void bindView(final MarkDetail detail, final int position) {
        titleView.setText(detail.getClassify());
        contentView1.setText(detail.getContent());
        // A null or empty mark is shown as 0, the same value that reset writes.
        if (detail.getMark() != null && !detail.getMark().equals(""))
            fractionView.setText(detail.getMark());
        else fractionView.setText("0");
        // The maximum score follows a fixed label; when there is no score, only the label shows.
        if (detail.getScore() != null && !detail.getScore().equals(""))
            totalFractionView.setText("分值  " + detail.getScore());
        else totalFractionView.setText("分值  ");

        // INVISIBLE, unlike GONE, keeps the controls' space in the layout, so rows line up whether
        // or not they can be edited.
        if (markType.equals("2")) {
            plusView.setVisibility(View.INVISIBLE);
            reduceView.setVisibility(View.INVISIBLE);
        } else {
            plusView.setVisibility(View.VISIBLE);
            reduceView.setVisibility(View.VISIBLE);
        }

        // The listeners are replaced on every bind and capture this detail and position, so a
        // reused view reports the row it currently shows.
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read again at click time and missing ones count as 0; a string
                // that is not a number makes parseDouble throw NumberFormatException.
                Double score = 0.0;
                Double mark = 0.0;

                if (detail.getScore() != null && !detail.getScore().equals(""))
                    score = Double.parseDouble(detail.getScore());
                if (detail.getMark() != null && !detail.getMark().equals(""))
                    mark = Double.parseDouble(detail.getMark());

                // The step is 0.5 while at least 0.5 of room remains, otherwise it is the
                // remaining gap. For example, score 10 and mark 9.8 sends about 0.2. A mark at or
                // above the score shows the maximum-reached toast and sends nothing.
                if (score > mark + 0.5) {
                    broadcastScoreChange("addRecordScore", position, detail.getContent(), 0.5);
                } else if (score == mark + 0.5) {
                    broadcastScoreChange("addRecordScore", position, detail.getContent(), 0.5);
                } else if (score > mark) {
                    broadcastScoreChange("addRecordScore", position, detail.getContent(), score - mark);
                } else ToastUtils.show("已经是最高分");

            }
        });

        reduceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Double score = 0.0;
                Double mark = 0.0;

                if (detail.getScore() != null && !detail.getScore().equals(""))
                    score = Double.parseDouble(detail.getScore());
                if (detail.getMark() != null && !detail.getMark().equals(""))
                    mark = Double.parseDouble(detail.getMark());

                // A mark of 0 or less shows the minimum-reached toast and sends nothing. Otherwise
                // the step is 0.5, or the whole mark when it is below 0.5: a mark of 0.3 sends
                // 0.3, so the result lands on 0.
                if (mark <= 0) {
                    ToastUtils.show("已经是最低分");
                } else {
                    if (mark - 0.5 >= 0) {
                        broadcastScoreChange("deleteRecordScore", position, detail.getContent(), 0.5);
                    } else {
                        broadcastScoreChange("deleteRecordScore", position, detail.getContent(), mark);
                    }
                }
            }
        });
    }

    /**
     * Restores the defaults for an empty row. Listeners and control visibility stay as the last
     * bind set them.
     */
    @Override
    public void reset(int position) {
        titleView.setText("");
        contentView1.setText("");
        contentView2.setText("");
        totalFractionView.setText("分值  ");
        fractionView.setText("0");
    }

    /**
     * setPackage limits the broadcast to this app. The extras are position as an int and range as
     * a double, under the keys receivers must read.
     */
    protected void broadcastScoreChange(String action, int position, String userName, double range) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("position", position);
        intent.putExtra("range", range);
        context.sendBroadcast(intent);
    }
}
