/*
 * Renders one use (borrow) record row: createView inflates the layout and caches three text views,
 * bindView fills the borrower, purpose and a borrow-to-return date range, and reset blanks all
 * three. createView must run before bindView or reset, because the view fields are null until
 * then.
 */
package com.welvivo.angelassistant.plugins.device.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.device.bean.UseRecordEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

/**
 * Borrow Holder
 */

public class UseRecordHolder implements ItemRenderer<UseRecordEntity> {
    Context context;
    private TextView nameText;
    private TextView purposeText;
    private TextView borrowDateText;
    public UseRecordHolder(Context context) {
        this.context = context;
    }
    @Override
    public View createView(LayoutInflater inflater, UseRecordEntity entity, int position) {
        View view=inflater.inflate(R.layout.item_use_record,null);
        nameText= (TextView) view.findViewById(R.id.use_name);
        purposeText= (TextView) view.findViewById(R.id.use_purpose);
        borrowDateText = (TextView) view.findViewById(R.id.borrow_date);
        return view;
    }
    @Override
    public void bindView(UseRecordEntity entity, int position) {
        nameText.setText(entity.getBorrower());
        purposeText.setText(entity.getPurpose());
        // An empty string marks a missing time; the dash is added only when both ends exist.
        String startText="";
        String endText="";
        if(entity.getBorrowTime()!=null && !entity.getBorrowTime().equals("")){
            // The borrow time must be a numeric string; otherwise Long.parseLong throws
            // NumberFormatException.
            startText=DateUtils.format(Long.parseLong(entity.getBorrowTime()));
        }
         if(entity.getReturnTime() !=null && !entity.getReturnTime().equals("")){
             endText=DateUtils.format(Long.parseLong(entity.getReturnTime()));
         }
        // For example, a record with both times set shows "borrow-return", while one with no
        // return time shows only the borrow date.
        if(!startText.equals("") && !endText.equals("")){
        borrowDateText.setText(startText+"-"+endText);
        } else {
            borrowDateText.setText(startText+endText);
        }

    }
    @Override
    public void reset(int position) {
        // Blanks all three fields that bindView sets.
        nameText.setText("");
        purposeText.setText("");
        borrowDateText.setText("");
    }
}
