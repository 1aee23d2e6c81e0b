/*
 * Renders an AllowanceEntity as a row showing the user name, a user-type icon, the provide status
 * and the provide amount. createView inflates holder_allowance_item and keeps references to the
 * views that bindView and reset use later. One holder instance therefore belongs to one inflated
 * row.
 */
package com.welvivo.angelassistant.plugins.allowance.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.allowance.bean.AllowanceEntity;
import com.welvivo.anhuiapp.R;

public class AllowanceItemHolder implements ItemRenderer<AllowanceEntity>{
    private TextView nameView = null;
    private ImageView typeIconView = null;
    private TextView stateView = null;
    private TextView resultView = null;
    private TextView moneyView = null;

    private TextView spareText1 = null;
    private TextView spareText2 = null;
    private TextView spareText3 = null;
    private TextView spareText4 = null;

    private TextView spareText5 = null;
    private TextView spareText6 = null;
    private TextView spareText7 = null;

    private LinearLayout spareLayout1 = null;
    private LinearLayout spareLayout2 = null;
    private LinearLayout spareLayout3 = null;

    @Override
    public View createView(LayoutInflater inflater, AllowanceEntity allowanceEntity, int position) {
        View view = inflater.inflate(R.layout.holder_allowance_item, null);

        nameView = (TextView) view.findViewById(R.id.holder_alliwance_item_name_by_teacher);
        typeIconView = (ImageView)view.findViewById(R.id.holder_alliwance_item_usertype_by_teacher);
        stateView = (TextView) view.findViewById(R.id.holder_alliwance_item_state_by_student);

        resultView = (TextView) view.findViewById(R.id.holder_alliwance_item_prise_result);
        moneyView = (TextView)view.findViewById(R.id.holder_alliwance_item_money_by_teacher);
        return view;
    }

    @Override
    public void bindView(final AllowanceEntity allowanceEntity, final int position) {
        // A null user name shows a fixed placeholder text instead.
        nameView.setText(allowanceEntity.getUserName()!=null?allowanceEntity.getUserName():"暂无");
        // Each of the four known type codes picks its own icon. A null type falls back to the same
        // icon as "SXS", while an unknown non-null code leaves whatever icon the view already had.
        if(allowanceEntity.getUserType()!=null){
            if(allowanceEntity.getUserType().equals("SXS")){
                typeIconView.setImageResource(R.drawable.usertype_sxs_logo);
            }else if(allowanceEntity.getUserType().equals("ZYY")){
                typeIconView.setImageResource(R.drawable.usertype_zyy_logo);
            }else if(allowanceEntity.getUserType().equals("YJS")){
                typeIconView.setImageResource(R.drawable.usertype_yjs_logo);
            }else if(allowanceEntity.getUserType().equals("JXS")){
                typeIconView.setImageResource(R.drawable.usertype_jxs_logo);
            }
        }else{
            typeIconView.setImageResource(R.drawable.usertype_sxs_logo);
        }
        stateView.setText(allowanceEntity.getProvideStatus());
        moneyView.setText(allowanceEntity.getProvideAmount());
    }

    /**
     * resultView is not written by bindView and is only cleared here. The type icon and the state
     * view are left as they are.
     */
    @Override
    public void reset(int position) {
        nameView.setText("");
        resultView.setText("");
        moneyView.setText("");

    }
}
