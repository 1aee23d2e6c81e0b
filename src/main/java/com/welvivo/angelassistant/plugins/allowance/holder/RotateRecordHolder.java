/*
 * Renders a RotateRecordEntity as one row of a striped three-column table. The rowType given at
 * construction chooses which entity fields fill the columns. Type 1 shows the record name with the
 * needed and actual counts, and type 2 shows the reward-and-punishment type, description and
 * status. The row background alternates by position between two gray colors read from the
 * context's resources.
 */
package com.welvivo.angelassistant.plugins.allowance.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.allowance.bean.RotateRecordEntity;
import com.welvivo.anhuiapp.R;

public class RotateRecordHolder implements ItemRenderer<RotateRecordEntity>{
    private TextView nameView = null;
    private TextView needNumView = null;
    private TextView actualNumView = null;
    private LinearLayout rowLayout = null;

    private Context context = null;
    /**
     * Expected to be 1 or 2. Any other value leaves the three text views unchanged in bindView,
     * though the row still gets its stripe color.
     */
    private int rowType;

    public RotateRecordHolder(Context context, int rowType) {
        this.context = context;
        this.rowType = rowType;
    }

    @Override
    public View createView(LayoutInflater inflater, RotateRecordEntity rotateRecordEntity, int position) {
        View view = inflater.inflate(R.layout.holder_rotate_record_item, null);

        nameView = (TextView) view.findViewById(R.id.holder_rotate_record_item_name);
        needNumView = (TextView) view.findViewById(R.id.holder_rotate_record_item_needNum);
        actualNumView = (TextView)view.findViewById(R.id.holder_rotate_record_item_actualNum);
        rowLayout = (LinearLayout)view.findViewById(R.id.table_item_layout);
        return view;
    }

    @Override
    public void bindView(final RotateRecordEntity rotateRecordEntity, final int position) {
        if(rowType == 1){
            nameView.setText(rotateRecordEntity.getRecordName());
            needNumView.setText(rotateRecordEntity.getNeedNum());
            actualNumView.setText(rotateRecordEntity.getActualNum());
        }else if(rowType == 2){ //此类型中的字段重复用于代表不同的信息
            nameView.setText(rotateRecordEntity.getRewardAndPunishmentType());
            needNumView.setText(rotateRecordEntity.getRewardAndPunishmentDescribe());
            actualNumView.setText(rotateRecordEntity.getRewardAndPunishmentStatus());
        }

        // Even positions get the light gray and odd ones the deep gray, e.g. rows 0, 1 and 2 come
        // out light, deep and light.
        if(position % 2 == 0){
            rowLayout.setBackgroundColor(context.getResources().getColor(R.color.table_light_gray));
        }else{
            rowLayout.setBackgroundColor(context.getResources().getColor(R.color.table_deep_gray));
        }
    }

    /**
     * Clears the three columns but leaves the background color, which bindView sets again on every
     * bind.
     */
    @Override
    public void reset(int position) {
        nameView.setText("");
        needNumView.setText("");
        actualNumView.setText("");

    }
}
