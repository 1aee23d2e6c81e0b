/*
 * Renders one monthly-review row. createView inflates the row layout and caches its views.
 * bindView copies the user name, review time, course names and creation time into them and maps
 * the state code to a label, color and status icon; reset clears the five text views. Colors come
 * from the Context given to the constructor.
 */
package com.welvivo.angelassistant.plugins.advanceapply.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.advanceapply.bean.MonthExamEntity;
import com.welvivo.anhuiapp.R;

/**
 * Description: 月考核列表适配器
 */
public class MonthExamHolder implements ItemRenderer<MonthExamEntity> {

    /**
     * Assigned in createView, so bindView and reset depend on it having run first.
     */
    private TextView userNameView = null;
    private TextView dateView = null;
    private TextView createTimeView = null;
    private TextView depNameView = null;
    private TextView statusView = null;
    private ImageView statusImageView = null;
    private ImageView userImageView = null;
    private Context context = null;


    /**
     * The context is kept only for resolving colors during bindView.
     */
    public MonthExamHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, MonthExamEntity messageModel, int i) {
        // Inflated with no parent container. The cached fields point into the returned view until
        // the next createView.
        View view = layoutInflater.inflate(R.layout.holder_month_exam_item, null);
        userImageView = (ImageView) view.findViewById(R.id.holder_month_exam_item_userimg);
        userNameView = (TextView) view.findViewById(R.id.holder_month_exam_item_username);
        dateView = (TextView) view.findViewById(R.id.holder_month_exam_item_date);
        depNameView = (TextView) view.findViewById(R.id.holder_month_exam_item_depname);
        createTimeView = (TextView) view.findViewById(R.id.holder_month_exam_item_createtime);
        statusView = (TextView) view.findViewById(R.id.holder_month_exam_item_status);
        statusImageView = (ImageView) view.findViewById(R.id.holder_month_exam_item_status_img);
        return view;
    }

    @Override
    public void bindView(MonthExamEntity entity, int i) {
        // The text fields take the entity values as given, and a TextView shows a null value as
        // empty text.
        userNameView.setText(entity.getUserName());
        dateView.setText(entity.getReviewTime());
        // The department view shows the entity's courseNames value rather than a department field.
        depNameView.setText(entity.getCourseNames());
        createTimeView.setText(entity.getCreateTime());
        // Null and "" both skip status handling. So does any code not listed below, which leaves
        // the previous text, color and image in place. reset clears only the text.
        if (entity.getState() != null && !entity.getState().equals("")) {
            // SUBMIT and JYC_NO_PASS get orange with the ungoing icon, while NO_SUBMIT and PASS
            // get green with the allfinished icon, each with its own label; matching is exact and
            // case-sensitive.
            if (entity.getState().equals("NO_SUBMIT")) {
                statusView.setText("未上报");
                statusView.setTextColor(context.getResources().getColor(R.color.order_state_green));
                statusImageView.setImageResource(R.drawable.rotate_state_allfinished);
            } else if (entity.getState().equals("SUBMIT")) {
                statusView.setText("待审核");
                statusView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                statusImageView.setImageResource(R.drawable.rotate_state_ungoing);
            } else if (entity.getState().equals("PASS")) {
                statusView.setText("完成");
                statusView.setTextColor(context.getResources().getColor(R.color.order_state_green));
                statusImageView.setImageResource(R.drawable.rotate_state_allfinished);
            } else if (entity.getState().equals("JYC_NO_PASS")) {
                statusView.setText("教育处待审核");
                statusView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                statusImageView.setImageResource(R.drawable.rotate_state_ungoing);
            }
        }
    }

    @Override
    public void reset(int position) {
        userNameView.setText("");
        dateView.setText("");
        depNameView.setText("");
        createTimeView.setText("");
        // The status text is cleared along with the rest, so a row later bound with an unknown or
        // empty state shows no label.
        statusView.setText("");
    }


}
