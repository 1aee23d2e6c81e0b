/*
 * Fills one statistics row with a name, a required count, a completed count and a completion
 * ratio, and shades the row by its position. Each count or ratio that is null or empty is replaced
 * by a fixed default, so the row never shows a blank number. The views live in instance fields, so
 * one instance describes only the row it last inflated.
 */
package com.welvivo.angelassistant.plugins.outdep.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.outdep.bean.ExamStatisticsResultEntity;
import com.welvivo.anhuiapp.R;

/**
 * Renders one case-record statistics row. createView stores the inflated views in fields, so
 * bindView must follow createView for the same row.
 */
public class CaseRecordHolder implements ItemRenderer<ExamStatisticsResultEntity> {

    private TextView nameView;
    private TextView requiredNumView;
    private TextView actualNumView;
    private TextView ratioView;
    private LinearLayout scoreLayout;
    private Context context;

    public CaseRecordHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, ExamStatisticsResultEntity data, int position) {
        // Inflating with a null root means layout attributes on the root of item_case_record are
        // not applied against a parent; data and position are not used here.
        View convertView = inflater.inflate(R.layout.item_case_record, null);
        nameView = (TextView) convertView.findViewById(R.id.case_record_name);
        requiredNumView = (TextView) convertView.findViewById(R.id.rounds_requirement_num);
        actualNumView = (TextView) convertView.findViewById(R.id.rounds_actual_num);
        ratioView = (TextView) convertView.findViewById(R.id.rounds_actual_ratio);
        scoreLayout = (LinearLayout) convertView.findViewById(R.id.examin_score_ll);
        return convertView;
    }

    @Override
    public void bindView(ExamStatisticsResultEntity data, int position) {
        nameView.setText(data.getYqname());
        // A null or empty required count shows "0"; any other string, including whitespace, is
        // shown unchanged.
        if (data.getYqnum() != null && !data.getYqnum().equals("")) {
            requiredNumView.setText(data.getYqnum());
        } else {
            requiredNumView.setText("0");
        }
        if (data.getYwcnum() != null && !data.getYwcnum().equals("")) {
            actualNumView.setText(data.getYwcnum());
        } else {
            actualNumView.setText("0");
        }
        // The ratio string is shown as received, with no formatting; only the fallback carries a
        // percent sign.
        if (data.getWcbl() != null && !data.getWcbl().equals("")) {
            ratioView.setText(data.getWcbl());
        } else {
            ratioView.setText("0%");
        }

        // Alternate row background colors
        if (position % 2 == 0) {
            // For example, positions 0, 2 and 4 get white and 1 and 3 get examin_score_bg; both
            // branches set a colour, so a row bound again never keeps its previous shade.
            scoreLayout.setBackgroundResource(R.color.white);
        } else {
            scoreLayout.setBackgroundResource(R.color.examin_score_bg);
        }
    }

    /**
     * Nothing needs clearing here: bindView rewrites all four texts and the background on every
     * call.
     */
    @Override
    public void reset(int position) {

    }
}
