/*
 * Renders one lecture booking row. createView inflates item_about_examine and keeps its eight
 * widgets in fields, then bindView fills those same widgets from an AboutExamineEntity, and reset
 * blanks some of them. Because the widgets live in fields, bindView and reset act on whichever
 * view this instance created last. createView must therefore run before either of them.
 */
package com.welvivo.angelassistant.plugins.about.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.about.bean.AboutExamineEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

/**
 * 讲座预约列表item适配器
 */
public class AboutExamineHolder implements ItemRenderer<AboutExamineEntity> {
    Context context;
    private TextView roomView;
    private TextView nameView;
    private TextView stateView;
    private TextView dateView;
    private TextView objectView;
    private TextView numView;
    private TextView minNumView;
    private ImageView stateImageView;
    public AboutExamineHolder(Context context) {
        this.context = context;
    }
    @Override
    public View createView(LayoutInflater layoutInflater, AboutExamineEntity aboutExamineEntity, int position) {
        View view = layoutInflater.inflate(R.layout.item_about_examine,null);
        roomView = view.findViewById(R.id.about_room);
        nameView = view.findViewById(R.id.about_name);
        stateView = view.findViewById(R.id.about_state);
        dateView = view.findViewById(R.id.about_date);
        objectView = view.findViewById(R.id.about_object);
        numView = view.findViewById(R.id.about_num);
        minNumView = view.findViewById(R.id.about_min_num);
        stateImageView = view.findViewById(R.id.about_state_img);
        return view;
    }

    @Override
    public void bindView(AboutExamineEntity data, int pos) {
        roomView.setText(data.getName());
        nameView.setText(data.getLecturer());
        // A null or empty status leaves the label and icon as they were. Any other non-empty
        // status not listed here is shown as ended: for example, "CLOSED" would display 结束 with
        // the end icon.
        if(data.getStatus()!=null && !data.getStatus().equals("")){
            if(data.getStatus().equals("UNREPORTED")){//未上报
                stateView.setText("未上报");
                stateImageView.setImageResource(R.drawable.examine_unreported2x);
            }else if(data.getStatus().equals("PENDING")){//待审核
                stateView.setText("待审核");
                stateImageView.setImageResource(R.drawable.examine_pending2x);
            }else if(data.getStatus().equals("REJECT")){//驳回
                stateView.setText("驳回");
                stateImageView.setImageResource(R.drawable.examine_reject2x);
            }else if(data.getStatus().equals("ADOPT")){
                stateView.setText("通过");//通过
                stateImageView.setImageResource(R.drawable.examine_adopt);
            }else if(data.getStatus().equals("UNEVALUATED")){//待评价
                stateView.setText("待评价");
                stateImageView.setImageResource(R.drawable.examine_un_evaluated2x);
            }else{
                stateView.setText("结束");
                stateImageView.setImageResource(R.drawable.examine_end2x);
            }
        }
        // The date is set only for a positive timestamp, formatted by DateUtils.formatDate. A null
        // or zero timestamp leaves the previous text.
        if(data.getCreateTime()!=null && data.getCreateTime()>0){
            dateView.setText(DateUtils.formatDate(data.getCreateTime()));
        }
        // An unrecognised non-empty user type clears the audience text, while a null or empty one
        // leaves it unchanged.
        if(data.getUserType()!=null && !data.getUserType().equals("")){
            if(data.getUserType().equals("ALL")){//全部人员
                objectView.setText("全体人员");
            }else if(data.getUserType().equals("SPECIFIC")){//特定人员
                objectView.setText("特定人员");
            }else{
                objectView.setText("");
            }
        }
        // For example, an applicants count of "12" shows "12 预约/", and a missing count shows "0"
        // followed by three spaces.
        if(data.getApplicantsNum()!=null && !data.getApplicantsNum().equals("")){
            numView.setText(data.getApplicantsNum()+" 预约/");
        }else{
            numView.setText("0   " + "预约/");
        }
        // Likewise, a minimum of "5" shows "5最低开课人数", and a missing one shows a zero.
        if(data.getMinNum()!=null && !data.getMinNum().equals("")){
            minNumView.setText(data.getMinNum() + "最低开课人数");
        }else{
            minNumView.setText("0最低开课人数");
        }
    }

    @Override
    public void reset(int position) {
        // Only the four text labels are cleared here. The audience, the two counts and the state
        // icon keep their last values until the next bind.
        roomView.setText("");
        nameView.setText("");
        stateView.setText("");
        dateView.setText("");
    }
}
