/*
 * Renders one summary row for a person: name, department, red-envelope and rebate counts with
 * amounts, and tallies for three patient-attitude grades and three inspection-level grades.
 * createView inflates the row layout and keeps references to its views in fields. bindView then
 * writes an entity's values into those views as text, and reset blanks the same text views. The
 * fields are state shared across the three calls, so each binding lands in whichever row
 * createView produced last.
 */
package com.welvivo.angelassistant.plugins.advanceapply.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.advanceapply.bean.ExamSummaryEntity;
import com.welvivo.anhuiapp.R;

/**
 * Caches the views found in createView. bindView and reset write to these fields, so
 * createView must run on this instance first or they throw NullPointerException.
 */
public class ExamSummaryHolder implements ItemRenderer<ExamSummaryEntity> {
    /**
     * Every createView call overwrites each view field, so one instance tracks only the row it
     * inflated most recently; binding after a second createView never touches the first row.
     */
    private ImageView headImage = null;
    private TextView userName = null;
    private TextView depName = null;
    private TextView redEnvelope = null;
    private TextView rebate = null;
    private TextView goodAttitude = null;
    private TextView normalAttitude = null;
    private TextView badAttitude = null;
    private TextView goodLevel = null;
    private TextView normalLevel = null;
    private TextView badLevel = null;

    @Override
    public View createView(LayoutInflater inflater, ExamSummaryEntity data, int position) {
        // Inflated with no parent, so the returned row is not attached anywhere; placing it is
        // left to the caller.
        View convertView = inflater.inflate(R.layout.holder_exam_summary_item, null);
        this.headImage = (ImageView) convertView.findViewById(R.id.holder_exam_summary_item_headimage);
        this.userName = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_username);
        this.depName = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_depname);
        this.redEnvelope = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_redenvelope);
        this.rebate = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_rebate);
        this.goodAttitude = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_goodattitude_num);
        this.normalAttitude = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_norattitude_num);
        this.badAttitude = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_bodattitude_num);
        this.goodLevel = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_goodlevel_num);
        this.normalLevel = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_norlevel_num);
        this.badLevel = (TextView) convertView.findViewById(R.id.holder_exam_summary_item_badlevel_num);
        return convertView;
    }

    @Override
    public void bindView(ExamSummaryEntity data, int position) {
        userName.setText(data.getUserName());
        depName.setText(data.getCourseDepName());
        // Count and amount are joined with fixed suffixes; for example 3 and 12.5 give "3次，12.5元".
        redEnvelope.setText(data.getRedEnvelopeCount() + "次，" + data.getRedEnvelopeAmount() + "元");
        // Each missing part becomes empty text, so a null count with amount 20 yields "次，20元".
        rebate.setText((data.getRebateCount() != null ? data.getRebateCount() : "") + "次，" + (data.getRebateAmount() != null ? data.getRebateAmount() : "") + "元");
        // A missing tally falls back to "0", so a null good-attitude count shows "0次"; the five
        // lines below follow the same rule.
        goodAttitude.setText((data.getAttitudeTowardPatientGood() != null ? data.getAttitudeTowardPatientGood() : "0") + "次");
        normalAttitude.setText((data.getAttitudeTowardPatientIn() != null ? data.getAttitudeTowardPatientIn() : "0") + "次");
        badAttitude.setText((data.getAttitudeTowardPatientBad() != null ? data.getAttitudeTowardPatientBad() : "0") + "次");
        // The inspection getters map in order: Optimal to the good view, Good to the normal view
        // and Diff to the bad view.
        goodLevel.setText((data.getInspectionLevelOptimal() != null ? data.getInspectionLevelOptimal() : "0") + "次");
        normalLevel.setText((data.getInspectionLevelGood() != null ? data.getInspectionLevelGood() : "0") + "次");
        badLevel.setText((data.getInspectionLevelDiff() != null ? data.getInspectionLevelDiff() : "0") + "次");
    }

    @Override
    public void reset(int position) {
        // Blanks every text view that bindView writes, so nothing from an earlier entity stays
        // visible until the next bind.
        userName.setText("");
        depName.setText("");
        redEnvelope.setText("");
        rebate.setText("");
        goodAttitude.setText("");
        normalAttitude.setText("");
        badAttitude.setText("");
        goodLevel.setText("");
        normalLevel.setText("");
        badLevel.setText("");

    }
}
