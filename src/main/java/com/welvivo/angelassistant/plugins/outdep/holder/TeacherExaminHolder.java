/*
 * Renders one row in a teacher's review list: a name, the apply time, a student-type icon, and
 * either a tip view or a result container. examType is fixed at construction and chooses which
 * appraisal state shows the tip: EDU_NOT_REPORT for "DJMS" and TEC_NOT_REPORT for any other type.
 * Otherwise the result container is visible only once daysBetween from the rotation start to now
 * is 0 or more, and only for QUALIFIED or NO_QUALIFIED; every other case hides it with INVISIBLE.
 * Tapping the tip opens ExaminDetailActivity with a type that also depends on examType.
 */
package com.welvivo.angelassistant.plugins.outdep.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.outdep.activity.ExaminDetailActivity;
import com.welvivo.angelassistant.plugins.outdep.bean.ExaminEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

/**
 * The fields point at the views from the latest createView, so bindView must come after it for the
 * same row.
 */
public class TeacherExaminHolder implements ItemRenderer<ExaminEntity> {

    private TextView nameView;
    private TextView dateView;
    private TextView stateView;
    private TextView tipView;
    private ImageView stateImage;
    private ImageView teacherIcon;
    private LinearLayout container;
    private Context context;
    /**
     * Only "DJMS" is checked; every other value takes the second path, both in bindView and in the
     * tip click.
     */
    private String examType;

    /**
     * type must be non-null, because bindView and the tip click call equals on it.
     */
    public TeacherExaminHolder(Context context,String type){
        this.context = context;
        this.examType = type;
    }

    @Override
    public View createView(LayoutInflater inflater,  ExaminEntity data, int position) {
        View convertView = inflater.inflate(R.layout.item_teacher_examin, null);
        nameView = (TextView) convertView.findViewById(R.id.teacher_examin_student_name);
        dateView = (TextView) convertView.findViewById(R.id.teacher_examin_date);
        teacherIcon = (ImageView) convertView.findViewById(R.id.teacher_icon);
        stateView = (TextView) convertView.findViewById(R.id.teacher_examin_state);
        tipView = (TextView) convertView.findViewById(R.id.teacher_examin_tv);
        stateImage = (ImageView) convertView.findViewById(R.id.teacher_state_img);
        container = (LinearLayout) convertView.findViewById(R.id.teacher_ll);
        return convertView;
    }

    @Override
    public void bindView(ExaminEntity data, int position) {
        // Both branches show getTeachName(), so the name does not depend on examType.
        if (examType.equals("DJMS")){
            nameView.setText(data.getTeachName());
        } else {
            nameView.setText(data.getTeachName());
        }
        // The apply time is concatenated as is, so a null value appears as the text "null" after
        // the label.
        dateView.setText("申请时间: " + data.getApplyTime());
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
        if (examType.equals("DJMS")){
            // A null or empty appraisal state changes neither tipView nor container, so both keep
            // whatever visibility the view already had.
            if (data.getGraduateAppraisalState() != null && !data.getGraduateAppraisalState().equals("")){
                // EDU_NOT_REPORT shows the tip and removes the result container with GONE, which
                // frees its space, unlike the INVISIBLE used in the other cases.
                if (data.getGraduateAppraisalState().equals("EDU_NOT_REPORT")){
                    tipView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                } else {
                    if (data.getRotaryStartTime() != null && !data.getRotaryStartTime().equals("")){
                        // The comparison uses currentDate, the same source as the student detail
                        // tap, while the student row's end-date test uses currentTime.
                        String now = DateUtils.currentDate();
                        // Before this threshold even a stored result stays INVISIBLE, so a row can
                        // hold a result that is not yet displayed.
                        if (DateUtils.daysBetween(data.getRotaryStartTime(), now) >= 0){
                            if (data.getIsQualified() != null && !data.getIsQualified().equals("")){
                                if (data.getIsQualified().equals("QUALIFIED")){
                                    tipView.setVisibility(View.GONE);
                                    container.setVisibility(View.VISIBLE);
                                    stateView.setText("合格");
                                    stateImage.setBackgroundResource(R.drawable.examine_adopt);
                                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
                                } else if (data.getIsQualified().equals("NO_QUALIFIED")){
                                    tipView.setVisibility(View.GONE);
                                    container.setVisibility(View.VISIBLE);
                                    stateView.setText("不合格");
                                    stateImage.setBackgroundResource(R.drawable.examine_reject2x);
                                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_red));
                                } else {
                                    // Unlike the student row, an unrecognised qualification value
                                    // shows no pending status; the container is only made
                                    // INVISIBLE.
                                    tipView.setVisibility(View.GONE);
                                    container.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                tipView.setVisibility(View.GONE);
                                container.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            tipView.setVisibility(View.GONE);
                            container.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        tipView.setVisibility(View.GONE);
                        container.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            // This follows the same decision tree as the DJMS branch, except that TEC_NOT_REPORT
            // is the state that shows the tip.
            if (data.getGraduateAppraisalState() != null && !data.getGraduateAppraisalState().equals("")){
                if (data.getGraduateAppraisalState().equals("TEC_NOT_REPORT")){
                    tipView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                } else {
                    if (data.getRotaryStartTime() != null && !data.getRotaryStartTime().equals("")){
                        String now = DateUtils.currentDate();
                        if (DateUtils.daysBetween(data.getRotaryStartTime(), now) >= 0){
                            if (data.getIsQualified() != null && !data.getIsQualified().equals("")){
                                if (data.getIsQualified().equals("QUALIFIED")){
                                    tipView.setVisibility(View.GONE);
                                    container.setVisibility(View.VISIBLE);
                                    stateView.setText("合格");
                                    stateImage.setBackgroundResource(R.drawable.examine_adopt);
                                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
                                } else if (data.getIsQualified().equals("NO_QUALIFIED")){
                                    tipView.setVisibility(View.GONE);
                                    container.setVisibility(View.VISIBLE);
                                    stateView.setText("不合格");
                                    stateImage.setBackgroundResource(R.drawable.examine_reject2x);
                                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_red));
                                } else {
                                    tipView.setVisibility(View.GONE);
                                    container.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                tipView.setVisibility(View.GONE);
                                container.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            tipView.setVisibility(View.GONE);
                            container.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        tipView.setVisibility(View.GONE);
                        container.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        // The listener is attached on every bind, whether or not the tip is visible; the anonymous
        // class captures this row's data and replaces any previous listener.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExaminDetailActivity.class);
                intent.putExtra("depExaminationId", data.getDepExaminationId());
                intent.putExtra("podId", data.getPodId());
                // DJMS sends type 4 without studentType; any other examType sends type 3 and adds
                // the student type, which may be null.
                if (examType.equals("DJMS")){
                    intent.putExtra("type", 4);
                } else {
                    intent.putExtra("type", 3);
                    intent.putExtra("studentType", data.getStudentType());
                }
                context.startActivity(intent);
            }
        });

    }

    /**
     * Nothing needs clearing here: whenever the appraisal state is non-empty, bindView sets the
     * visibility of both tipView and container.
     */
    @Override
    public void reset(int position) {

    }
}
