/*
 * Renders one scoring row for an AppraisingDetail and offers a wheel dialog for picking a score.
 * createView caches a name view and a number view, and reset blanks both. The dialog fills its
 * wheel from buildScoreLabels and records the scrolled position in selectedIndex. On confirm it
 * writes the chosen label plus the points suffix into numView.
 */
package com.welvivo.angelassistant.plugins.appraising.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.appraising.bean.AppraisingDetail;
import com.welvivo.angelassistant.selfViews.wheelview.WheelView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ScorePageHolder implements ItemRenderer<AppraisingDetail> {
    TextView nameView, numView;
    private WheelView wheelView = null;
    /**
     * Static, so shared by every ScorePageHolder. Each buildScoreLabels call replaces it, and the
     * submit handler reads whichever list was built last.
     */
    private static List<String> scoreLabels;
    /**
     * Index into scoreLabels chosen on the wheel. It starts at 0 and is changed only by the
     * wheel's selection listener.
     */
    private int selectedIndex=0;
    private static String[] scoreOptions;
    private Context context;
    public ScorePageHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, AppraisingDetail data, int position) {
        View view = inflater.inflate(R.layout.item_evaluation_page, null);
        nameView = (TextView) view.findViewById(R.id.page_score_name);
        numView = (TextView) view.findViewById(R.id.page_score_num);

        return view;
    }


    @Override
    public void reset(int position) {
        nameView.setText("");
        numView.setText("");
    }

    @Override
    public void bindView(AppraisingDetail data, int position) {

    }

    private void showScoreDialog() {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_select_year, null);
        // The content view is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        Button cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        Button submit = (Button) dialogView.findViewById(R.id.dialog_submit);
        wheelView = (WheelView) dialogView.findViewById(R.id.dialog_select_year);
        // The wheel shows three items at a time, each followed by 分 (points), and starts on the
        // first label.
        wheelView.setItems(buildScoreLabels())
                .setTextSize(40)
                .setVisibleCount(3)
                .setLabel("分")
                .setInitPosition(0)
                .setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        selectedIndex = index;

                    }
                }).build();

        cancel.setText("取消");
        submit.setText("确定");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the pick. For example, with labels 5, 10 and 15
                // and the wheel on index 2, both the toast and numView read "15分".
                dialog.dismiss();
                ToastUtils.show(scoreLabels.get(selectedIndex) + "分");
                numView.setText(scoreLabels.get(selectedIndex)+"分");
            }
        });
    }

    /**
     * Builds a fresh list that copies scoreOptions in order and stores it in the static
     * scoreLabels before returning it. This way the wheel and the submit handler index the same
     * list.
     */
    public static List<String> buildScoreLabels() {
        scoreLabels = new ArrayList<>();
        for (int i = 0; i < scoreOptions.length; i++) {
            scoreLabels.add(scoreOptions[i]);
        }
        return scoreLabels;
    }
}
