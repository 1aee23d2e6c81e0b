/*
 * Shows an applicant's name, department and apply time, plus a result badge and a student-type
 * icon. bindView reveals the result container only for a non-empty qualification value, then picks
 * the text, drawable and colour for QUALIFIED or NO_QUALIFIED. The student-type code selects one
 * of four icons. The stored context supplies the colour resources.
 */
package com.welvivo.angelassistant.plugins.outdep.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.outdep.bean.ExaminEntity;
import com.welvivo.anhuiapp.R;

/**
 * Renders one exam application row in the management list. The fields point at the views from the
 * latest createView, and both bindView and reset write to them.
 */
public class ManageExaminHolder implements ItemRenderer<ExaminEntity>{

    private TextView nameView;
    private TextView depView;
    private TextView timeView;
    private TextView stateView;
    private ImageView stateImage;
    private ImageView teacherIcon;
    private LinearLayout container;
    /**
     * Used only to resolve the green and red state colours, so it must be non-null before a row
     * with a known qualification value is bound.
     */
    private Context context;

    public ManageExaminHolder(Context context){
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, ExaminEntity data, int position) {
        // The inflated view is not kept anywhere but the caller, so the fields below are the only
        // link bindView has to it.
        View convertView = inflater.inflate(R.layout.item_manage_examin, null);
        nameView = (TextView) convertView.findViewById(R.id.manage_examin_name);
        depView = (TextView) convertView.findViewById(R.id.manage_examin_dep);
        timeView = (TextView) convertView.findViewById(R.id.manage_examin_time);
        stateView = (TextView) convertView.findViewById(R.id.manage_examin_state);
        stateImage = (ImageView) convertView.findViewById(R.id.manage_examin_img);
        teacherIcon = (ImageView) convertView.findViewById(R.id.teacher_icon);
        container = (LinearLayout) convertView.findViewById(R.id.manage_examin_ll);

        return convertView;
    }

    @Override
    public void bindView(ExaminEntity data, int position) {
        nameView.setText(data.getUserName());
        depView.setText(data.getDepName());
        // The apply time is concatenated as is, so a null value appears as the text "null" after
        // the label.
        timeView.setText("申请时间   " + data.getApplyTime());
        // Any non-empty value makes the container visible; a value other than the two checked
        // below leaves the state text, image and colour as they were last set on this view.
        if (data.getIsQualified() != null && !data.getIsQualified().equals("")){
            container.setVisibility(View.VISIBLE);
            if (data.getIsQualified().equals("QUALIFIED")){
                stateView.setText("合格");
                stateImage.setBackgroundResource(R.drawable.examine_adopt);
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
            } else if (data.getIsQualified().equals("NO_QUALIFIED")) {
                stateView.setText("不合格");
                stateImage.setBackgroundResource(R.drawable.examine_reject2x);
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_red));
            }
        } else {
            // INVISIBLE keeps the container's space, so rows with and without a result keep the
            // same layout.
            container.setVisibility(View.INVISIBLE);
        }
        // Null, empty or unrecognised codes leave teacherIcon's background untouched.
        if (data.getStudentType() != null && !data.getStudentType().equals("")){
            if (data.getStudentType().equals("SXS")){
                teacherIcon.setBackgroundResource(R.drawable.usertype_sxs_logo);
            } else if (data.getStudentType().equals("YJS")) {
                teacherIcon.setBackgroundResource(R.drawable.usertype_yjs_logo);
            } else if (data.getStudentType().equals("JXS")) {
                teacherIcon.setBackgroundResource(R.drawable.usertype_jxs_logo);
            } else if (data.getStudentType().equals("ZYY")){
                teacherIcon.setBackgroundResource(R.drawable.usertype_zyy_logo);
            }
        }
    }

    /**
     * Ignores position and only clears the four texts. If this is called before createView, the
     * null fields throw NullPointerException.
     */
    @Override
    public void reset(int position) {
        nameView.setText("");
        depView.setText("");
        timeView.setText("");
        stateView.setText("");
    }
}
