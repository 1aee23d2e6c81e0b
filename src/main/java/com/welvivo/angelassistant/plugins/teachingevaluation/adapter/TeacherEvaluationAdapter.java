/*
 * Renders the list of course evaluations. Each row shows one TeacherEvaluationEntity with its
 * course name, time, address and teacher, plus either a score or an evaluate button. bindView
 * chooses between score and button from two string flags. isLecturer "1" always shows the score
 * with no teacher line; otherwise hasScore "1" shows the score and any other value shows the
 * button. The button opens AddCourseEvaluatedActivity with the row's id and hasScore. Total scores
 * are divided by 100.0 and formatted with one decimal, and the decimal is dropped when the
 * formatted text matches the zero pattern.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teachingevaluation.activity.AddCourseEvaluatedActivity;
import com.welvivo.angelassistant.plugins.teachingevaluation.bean.TeacherEvaluationEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TeacherEvaluationAdapter extends BaseHolderAdapter<TeacherEvaluationEntity> {
    public TeacherEvaluationAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<TeacherEvaluationEntity> createHolder() {
        return new TeacherEvaluationViewHolder();
    }

    /**
     * Holds the view references of one inflated row; createView looks them up and bindView fills
     * them.
     */
    class TeacherEvaluationViewHolder implements ItemRenderer<TeacherEvaluationEntity> {
        private TextView courseNameView;
        private TextView courseTimeView;
        private TextView addressView;
        private TextView teacherView;
        private TextView scoreView;
        private TextView buttonView;

        @Override
        public View createView(LayoutInflater inflater, final TeacherEvaluationEntity data, int position) {
            View convertView = inflater.inflate(R.layout.item_teacher_evaluation, null);
            courseNameView = (TextView) convertView.findViewById(R.id.evalua_course_name);
            courseTimeView = (TextView) convertView.findViewById(R.id.evalua_course_time);
            addressView = (TextView) convertView.findViewById(R.id.evalua_course_address);
            teacherView = (TextView) convertView.findViewById(R.id.evalua_course_teacher);
            scoreView = (TextView) convertView.findViewById(R.id.evalua_course_score);
            buttonView = (TextView) convertView.findViewById(R.id.evalua_course_btn);

            return convertView;
        }

        @Override
        public void bindView(final TeacherEvaluationEntity data, int position) {
            courseNameView.setText(data.getCourseName());
            // The class time comes from DateUtils.getDateText(), not from the entity.
            courseTimeView.setText("上课时间: " + DateUtils.getDateText());
            // Null and empty addresses keep only the caption.
            if (data.getCourseAddress() != null && !data.getCourseAddress().equals("")) {
                addressView.setText("上课地址: " + data.getCourseAddress());
            } else {
                addressView.setText("上课地址: ");
            }
            // A null or empty isLecturer falls through to the last branch, which handles the row
            // like a non-lecturer one.
            if (data.getIsLecturer() != null && !data.getIsLecturer().equals("")) {
                // Lecturer rows show the score whatever hasScore holds, and they clear the teacher
                // line.
                if (data.getIsLecturer().equals("1")) {
                    teacherView.setText("");
                    buttonView.setVisibility(View.GONE);
                    scoreView.setVisibility(View.VISIBLE);
                    // Example: a totalScore of 850 becomes 8.5 and shows as "8.5分".
                    double score = data.getTotalScore() / 100.0;
                    DecimalFormat df1 = new DecimalFormat("0.0");
                    String resultNotFormat1 = df1.format(score);
                    // The pattern allows one digit, any character, then zeros. So "5.0" becomes
                    // "5分", while "8.5" and "10.0" keep their text.
                    Pattern p1 = Pattern.compile("^[0-9].[0]+$");
                    Matcher m1 = p1.matcher(resultNotFormat1);
                    if (m1.matches()) {
                        // Cuts at the last dot and keeps only the digits before it.
                        resultNotFormat1 = resultNotFormat1.substring(0,resultNotFormat1.lastIndexOf("."));
                        scoreView.setText(resultNotFormat1 + "分");
                    } else {
                        scoreView.setText(resultNotFormat1 + "分");
                    }
                } else {
                    if (data.getTeachName() != null && !data.getTeachName().equals("")) {
                        teacherView.setText("授课老师: " + data.getTeachName());
                    } else {
                        teacherView.setText("授课老师: ");
                    }
                    // Scored rows hide the button. Unscored rows, and rows with no hasScore at
                    // all, show the button and hide the score.
                    if (data.getHasScore() != null && !data.getHasScore().equals("")) {
                        if (data.getHasScore().equals("1")) {
                            buttonView.setVisibility(View.GONE);
                            scoreView.setVisibility(View.VISIBLE);
                            double score = data.getTotalScore() / 100.0;
                            DecimalFormat df1 = new DecimalFormat("0.0");
                            String resultNotFormat1 = df1.format(score);
                            Pattern p1 = Pattern.compile("^[0-9].[0]+$");
                            Matcher m1 = p1.matcher(resultNotFormat1);
                            if (m1.matches()) {
                                resultNotFormat1 = resultNotFormat1.substring(0,resultNotFormat1.lastIndexOf("."));
                                scoreView.setText(resultNotFormat1 + "分");
                            } else {
                                scoreView.setText(resultNotFormat1 + "分");
                            }
                        } else {
                            buttonView.setVisibility(View.VISIBLE);
                            scoreView.setVisibility(View.GONE);
                        }
                    } else {
                        buttonView.setVisibility(View.VISIBLE);
                        scoreView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (data.getTeachName() != null && !data.getTeachName().equals("")) {
                    teacherView.setText("授课老师: " + data.getTeachName());
                } else {
                    teacherView.setText("授课老师: ");
                }
                // Same flag handling as the non-lecturer branch above, except that an unscored row
                // still fills the score text.
                if (data.getHasScore() != null && !data.getHasScore().equals("")) {
                    if (data.getHasScore().equals("1")) {
                        buttonView.setVisibility(View.GONE);
                        scoreView.setVisibility(View.VISIBLE);
                        double score = data.getTotalScore() / 100.0;
                        DecimalFormat df1 = new DecimalFormat("0.0");
                        String resultNotFormat1 = df1.format(score);
                        Pattern p1 = Pattern.compile("^[0-9].[0]+$");
                        Matcher m1 = p1.matcher(resultNotFormat1);
                        if (m1.matches()) {
                            resultNotFormat1 = resultNotFormat1.substring(0,resultNotFormat1.lastIndexOf("."));
                            scoreView.setText(resultNotFormat1 + "分");
                        } else {
                            scoreView.setText(resultNotFormat1 + "分");
                        }
                    } else {
                        buttonView.setVisibility(View.VISIBLE);
                        scoreView.setVisibility(View.GONE);
                        // The score text is written here even though scoreView was just hidden.
                        double score = data.getTotalScore() / 100.0;
                        DecimalFormat df1 = new DecimalFormat("0.0");
                        String resultNotFormat1 = df1.format(score);
                        Pattern p1 = Pattern.compile("^[0-9].[0]+$");
                        Matcher m1 = p1.matcher(resultNotFormat1);
                        if (m1.matches()) {
                            resultNotFormat1 = resultNotFormat1.substring(0,resultNotFormat1.lastIndexOf("."));
                            scoreView.setText(resultNotFormat1 + "分");
                        } else {
                            scoreView.setText(resultNotFormat1 + "分");
                        }
                    }
                } else {
                    buttonView.setVisibility(View.VISIBLE);
                    scoreView.setVisibility(View.GONE);
                }
            }
            // The listener is set on every bind, so each button carries the data of the row now
            // shown. It can only be clicked while the button is visible.
            buttonView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // context comes from BaseHolderAdapter; hasScore is passed on as the raw
                    // string and may be null.
                    Intent intent = new Intent(context, AddCourseEvaluatedActivity.class);
                    intent.putExtra("id", data.getId());
                    intent.putExtra("hasScore", data.getHasScore());
                    context.startActivity(intent);

                }
            });
        }

        /**
         * Clears text only. Visibility is left to bindView, which sets both the button and the
         * score on every branch.
         */
        @Override
        public void reset(int position) {
            courseNameView.setText("");
            courseTimeView.setText("上课时间: ");
            addressView.setText("上课地址: ");
            teacherView.setText("授课老师: ");
            scoreView.setText("");
        }
    }
}
