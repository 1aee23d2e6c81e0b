/*
 * Renders one scoring line of a DetilList, showing its category, content, current EimMark and
 * maximum score. It has plus and minus controls that ask for changes of up to half a point.
 * createView caches the row's text views in fields, so bindView and reset depend on it having run
 * first on the same holder. A click never edits the item. It sends an app-local "addScore" or
 * "deleteScore" broadcast with the row position and step size for a receiver to apply. Unlike the
 * mark-detail row, the controls are always left visible.
 */
package com.welvivo.angelassistant.plugins.skillscore.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.skillscore.bean.DetilList;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

public class SkillScoreHolder implements ItemRenderer<DetilList> {

    private Context context;
    private TextView titleView;
    private TextView contentView1;
    private TextView contentView2;
    private TextView totalFractionView;
    private TextView fractionView;
    private TextView reduceView;
    private TextView plusView;

    public SkillScoreHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, final DetilList detail, final int position) {
        // A new row is inflated for each holder, and the lookups below tie this holder to that one
        // view.
        View view = inflater.inflate(R.layout.item_skill_score, null);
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
    public void bindView(final DetilList detail, final int position) {
        titleView.setText(detail.getClassify());
        contentView1.setText(detail.getContent());

        // A null or empty EimMark is shown as 0, matching what reset writes.
        if (detail.getEimMark() != null && !detail.getEimMark().equals(""))
            fractionView.setText(detail.getEimMark());
        else fractionView.setText("0");
        // The maximum score is appended after a fixed label; with no score, only the label
        // remains.
        if (detail.getScore() != null && !detail.getScore().equals(""))
            totalFractionView.setText("分值  " + detail.getScore());
        else totalFractionView.setText("分值  ");

        // The listener is set again on each bind and captures the current detail and position, so
        // a reused view reports the row it now shows.
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Double score = 0.0;
                Double mark = 0.0;

                // Both values are parsed at click time and missing ones default to 0; a
                // non-numeric string makes parseDouble throw NumberFormatException.
                if (detail.getScore() != null && !detail.getScore().equals("")) {
                    score = Double.parseDouble(detail.getScore());
                }
                if (detail.getEimMark() != null && !detail.getEimMark().equals("")) {
                    mark = Double.parseDouble(detail.getEimMark());
                }

                // Room of 0.5 or more sends 0.5. A smaller positive gap sends exactly that gap,
                // for example score 5 and EimMark 4.7 sends about 0.3. No gap shows the
                // maximum-reached toast.
                if (score > mark + 0.5) {
                    broadcastScoreChange("addScore", position, detail.getContent(), 0.5);
                } else if (score == mark + 0.5) {
                    broadcastScoreChange("addScore", position, detail.getContent(), 0.5);
                } else if (score > mark) {
                    broadcastScoreChange("addScore", position, detail.getContent(), score - mark);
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
                if (detail.getEimMark() != null && !detail.getEimMark().equals(""))
                    mark = Double.parseDouble(detail.getEimMark());

                // When the mark is 0 or below, only the minimum-reached toast appears. Otherwise
                // the step is 0.5, or the whole mark if it is smaller: a mark of 0.2 sends 0.2,
                // bringing the result to 0.
                if (mark <= 0) {
                    ToastUtils.show("已经是最低分");
                } else {
                    if (mark - 0.5 >= 0) {
                        broadcastScoreChange("deleteScore", position, detail.getContent(), 0.5);
                    } else {
                        broadcastScoreChange("deleteScore", position, detail.getContent(), mark);
                    }
                }
            }
        });
    }

    /**
     * Clears the texts back to their empty defaults. The click listeners stay until the next bind
     * replaces them.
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
     * Sends the broadcast only inside this app's package. Receivers read the "position" int and
     * the "range" double from the extras.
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
