/*
 * Renders one row of a case-record table. createView inflates the row and caches its views in
 * fields, then bindView fills them from a DepRequiredList, so createView must run first on the
 * same holder. The ratio is the actual count over the required count as a percentage, and the row
 * background alternates by position.
 */
package com.welvivo.angelassistant.plugins.largedep.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.outdep.bean.DepRequiredList;
import com.welvivo.anhuiapp.R;

import java.text.NumberFormat;

/**
 * Desc: 重大科 病历记录
 */

public class LargeCaseRecordHolder implements ItemRenderer<DepRequiredList> {
    private Context context;
    private TextView caseNameText;
    private TextView requiredNumText;
    private TextView actualNumText;
    private TextView ratioText;
    private LinearLayout scoreLayout;

    public LargeCaseRecordHolder(Context context) {
        this.context = context;
    }

    @Override
    public void reset(int position) {

    }


    @Override
    public View createView(LayoutInflater inflater, DepRequiredList entity, int position) {
        View layout = inflater.inflate(R.layout.item_case_record, null);
        caseNameText = (TextView) layout.findViewById(R.id.case_record_name);
        requiredNumText = (TextView) layout.findViewById(R.id.rounds_requirement_num);
        actualNumText = (TextView) layout.findViewById(R.id.rounds_actual_num);
        ratioText = (TextView) layout.findViewById(R.id.rounds_actual_ratio);
        scoreLayout = (LinearLayout) layout.findViewById(R.id.examin_score_ll);
        return layout;
    }

    @Override
    public void bindView(DepRequiredList entity, int position) {
        caseNameText.setText(entity.getRequiredName());
        requiredNumText.setText(entity.getRequiredNum());
        actualNumText.setText(entity.getUserNum());
        // Both counts must be non-null and non-empty to compute a ratio; otherwise the row shows
        // "0%". For example, required "8" and actual "6" give 6 / 8 * 100 = 75, shown as "75%".
        if (entity.getRequiredNum() != null && !entity.getRequiredNum().equals("") && entity.getUserNum() != null && !entity.getUserNum().equals("")) {
            int actualNum = 0;
            int requiredNum = 0;
            // If a count is not an integer, the stack trace is printed and the division continues
            // with what was parsed. requiredNum is parsed first, so a bad actual count with a
            // nonzero required count leaves actualNum at 0 and shows "0%".
            try {
                requiredNum = Integer.parseInt(entity.getRequiredNum());
                actualNum = Integer.parseInt(entity.getUserNum());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            //两位百分比

            NumberFormat numberFormat = NumberFormat.getInstance();
            // Default-locale formatter capped at two decimals, so required "3" and actual "1" give
            // 33.333..., shown as "33.33%". Separators follow the device locale.
            numberFormat.setMaximumFractionDigits(2);
            String numStr = numberFormat.format((float) actualNum / (float) requiredNum * 100);
            ratioText.setText(numStr + "%");
        } else {
            ratioText.setText("0%");
        }

        // Even positions, starting at 0, get white and odd positions get the alternate colour.
        if (position % 2 == 0) {
            scoreLayout.setBackgroundResource(R.color.white);
        } else {
            scoreLayout.setBackgroundResource(R.color.examin_score_bg);
        }

    }


}
