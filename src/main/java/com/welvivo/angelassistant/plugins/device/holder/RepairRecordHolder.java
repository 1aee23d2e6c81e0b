/*
 * Renders one repair record row: createView inflates the layout and caches its text views,
 * bindView fills the remark, cost and a date range, and reset clears the row. The start and end
 * times arrive as numeric strings; each is parsed to a long and formatted with DateUtils.format
 * before the two are joined.
 */
package com.welvivo.angelassistant.plugins.device.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.device.bean.RepairRecordEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

/**
 * Repair record holder
 */

public class RepairRecordHolder implements ItemRenderer<RepairRecordEntity> {
    Context context;
    private TextView statusText;
    private TextView dateText;
    private TextView costText;
    private TextView purposeText;
    public RepairRecordHolder(Context context) {
        this.context=context;
    }
    @Override
    public View createView(LayoutInflater inflater,RepairRecordEntity entity, int position) {
        View view=inflater.inflate(R.layout.item_repair_record,null);
        statusText= (TextView) view.findViewById(R.id.repair_state);
        dateText= (TextView) view.findViewById(R.id.repair_date);
        costText= (TextView) view.findViewById(R.id.repair_cost);
        purposeText= (TextView) view.findViewById(R.id.repair_purpose);
        return view;
    }
    @Override
    public void bindView(RepairRecordEntity entity, int position) {

        // An empty string marks a missing time, and that drives the joining choice below.
        String start="";
        String end="";
        purposeText.setText(entity.getRemark());
        dateText.setText(DateUtils.format(-1L)+"-"+DateUtils.format(-1L));
        // The cost is printed as given with the currency character appended; for example "120"
        // becomes "120元".
        costText.setText(entity.getCost()+"元");
        // Long.parseLong throws NumberFormatException for non-numeric text, so a non-empty time
        // must be all digits, with an optional sign.
        if(entity.getStartTime() !=null && !entity.getStartTime().equals("")){
            start=DateUtils.format(Long.parseLong(entity.getStartTime()));
        }
         if(entity.getEndTime() !=null && !entity.getEndTime().equals("")){
             end=DateUtils.format(Long.parseLong(entity.getEndTime()));
         }

        // Both times present gives "start-end"; only one gives that date alone with no dash;
        // neither leaves the text empty.
        if(!start.equals("") && !end.equals("")) {
            dateText.setText(start+"-"+end);
        } else {
            dateText.setText(start+end);
        }

    }
    @Override
    public void reset(int position) {
        // Clears status, date and cost; the purpose text is replaced on the next bindView.
        statusText.setText("");
        dateText.setText("");
        costText.setText("");
    }
}
