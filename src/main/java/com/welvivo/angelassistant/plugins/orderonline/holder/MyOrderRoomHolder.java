/*
 * Fills a booking-summary row from a MyOrderRoomEntity: name, lecturer, review status with a
 * matching icon, creation date, target audience, and applicant count against the minimum
 * enrolment. createView caches all the row's views, and bindView maps server codes to display text
 * and drawables. Several fields are written only when their source value is present, and reset
 * does nothing, so those views keep whatever they last showed.
 */
package com.welvivo.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.orderonline.bean.MyOrderRoomEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

public class MyOrderRoomHolder implements ItemRenderer<MyOrderRoomEntity> {

    private Context context;
    private TextView roomView, nameView, stateView, dateView, objectView, numView, minNumView;
    private ImageView stateImageView;

    public MyOrderRoomHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, final MyOrderRoomEntity entity, int position) {
        View itemView = inflater.inflate(R.layout.item_my_order_room, null);
        roomView = (TextView) itemView.findViewById(R.id.about_room);
        nameView = (TextView) itemView.findViewById(R.id.about_name);
        stateView = (TextView) itemView.findViewById(R.id.about_state);
        dateView = (TextView) itemView.findViewById(R.id.about_date);
        objectView = (TextView) itemView.findViewById(R.id.about_object);
        numView = (TextView) itemView.findViewById(R.id.about_num);
        minNumView = (TextView) itemView.findViewById(R.id.about_min_num);
        stateImageView = (ImageView) itemView.findViewById(R.id.about_state_img);

        return itemView;
    }

    @Override
    public void bindView(final MyOrderRoomEntity entity, final int position) {
        roomView.setText(entity.getName());
        nameView.setText(entity.getLecturer());
        // A null or empty status leaves both the state text and the icon untouched.
        if (entity.getStatus() != null && !entity.getStatus().equals("")) {
            if (entity.getStatus().equals("UNREPORTED")) {
                stateView.setText("未上报");
                stateImageView.setImageResource(R.drawable.examine_unreported2x);
            } else if (entity.getStatus().equals("PENDING")) {
                stateView.setText("待审核");
                stateImageView.setImageResource(R.drawable.examine_pending2x);
            } else if (entity.getStatus().equals("REJECT")) {
                stateView.setText("驳回");
                stateImageView.setImageResource(R.drawable.examine_reject2x);
            } else if (entity.getStatus().equals("ADOPT")) {
                stateView.setText("通过");
                stateImageView.setImageResource(R.drawable.examine_adopt);
            }else if (entity.getStatus().equals("UNEVALUATED")) {
                stateView.setText("待评价");
                stateImageView.setImageResource(R.drawable.examine_un_evaluated2x);
            } else {
                stateView.setText("结束");
                stateImageView.setImageResource(R.drawable.examine_end2x);
            }
        }
        // A creation time of zero or less is treated as absent; positive values are formatted by
        // DateUtils.
        if (entity.getCreateTime() != null && entity.getCreateTime() > 0) {
            String Date = DateUtils.formatDate(entity.getCreateTime());
            dateView.setText(Date);
        }
        if (entity.getUserType() != null && !entity.getUserType().equals("")) {
            if (entity.getUserType().equals("ALL")) {
                objectView.setText("全体人员");
            } else if (entity.getUserType().equals("SPECIFIC")) {
                objectView.setText("特定人员");
            } else {
                objectView.setText("");
            }
        }
        // For example, 12 applicants and a minimum of 5 give "12 预约/" followed by "5最低开课人数". A
        // missing value falls back to zero, with extra spaces in the applicant label.
        if (entity.getApplicantsNum() != null && !entity.getApplicantsNum().equals("")) {
            numView.setText(entity.getApplicantsNum()+" 预约/");
        } else {
            numView.setText("0   预约/");
        }
        if (entity.getMinNum() != null && !entity.getMinNum().equals("")) {
            minNumView.setText(entity.getMinNum()+"最低开课人数");
        }else{
            minNumView.setText("0最低开课人数");
        }
    }

    @Override
    public void reset(int position) {

    }
}
