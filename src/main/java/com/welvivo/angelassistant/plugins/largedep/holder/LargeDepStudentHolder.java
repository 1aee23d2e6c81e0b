/*
 * Renders one student rotation row. createView inflates the layout and caches its views in fields,
 * and bindView fills in the name and date range, then chooses between an evaluate button and a
 * status badge. The type given to the constructor picks the rule: for "3" the choice rests on
 * examinationId and depQualified, and for other types on state, the rotation begin time and
 * depQualified. Tapping the evaluate button opens LargeDepDetailActivity with the row's ids and a
 * type mapped from the holder's own. createView must run before bindView, and type must be
 * non-null because bindView calls type.equals.
 */
package com.welvivo.angelassistant.plugins.largedep.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.largedep.activity.LargeDepDetailActivity;
import com.welvivo.angelassistant.plugins.largedep.bean.LargeDepEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

/**
 * Desc: 重大科实习学生
 */

public class LargeDepStudentHolder implements ItemRenderer<LargeDepEntity> {
    private Context context;
    private TextView nameText;
    private TextView dateText;
    private ImageView stateIcon;
    private TextView stateText;
    private TextView evaluateText;
    private LinearLayout stateLayout;
    /**
     * List mode, set once at construction. Only "3" and "1" are compared against, and "1" also
     * decides the type extra sent on click.
     */
    private String type;

    public LargeDepStudentHolder(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void reset(int position) {

    }

    @Override
    public View createView(LayoutInflater inflater, LargeDepEntity entity, int position) {
        View layout = inflater.inflate(R.layout.item_student_large_dep, null);
        nameText = (TextView) layout.findViewById(R.id.student_large_dep_name);  //轮转名称
        dateText = (TextView) layout.findViewById(R.id.student_large_date);
        stateIcon = (ImageView) layout.findViewById(R.id.large_student_state_img);
        stateText = (TextView) layout.findViewById(R.id.large_student_examin_state);       //状态
        evaluateText = (TextView) layout.findViewById(R.id.large_evaluate_tv);
        stateLayout = (LinearLayout) layout.findViewById(R.id.large_student_ll);
        return layout;
    }

    @Override
    public void bindView(final LargeDepEntity entity, int position) {
        nameText.setText(entity.getGreatName());
        // Each dash in a time becomes a slash, and the two times are joined with "-". A missing
        // time stays empty, so with no times at all the text is just "-".
        String startTime = "", endTime = "";
        if (entity.getRotaryBeginTime() != null && !entity.getRotaryBeginTime().equals("")) {
            startTime = entity.getRotaryBeginTime().replace("-", "/");
        }
        if (entity.getRotaryEndTime() != null && !entity.getRotaryEndTime().equals("")) {
            endTime = entity.getRotaryEndTime().replace("-", "/");
        }
        String date = startTime + "-" + endTime;
        dateText.setText(date);
        // For type "3", an existing examinationId means the result badge is shown. Without one,
        // the begin time decides between the evaluate button and a "未轮转" badge. If both are
        // missing, nothing here changes visibility, so both views keep whatever state they already
        // had.
        if (type.equals("3")) {
            if (entity.getExaminationId() != null && !entity.getExaminationId().equals("")) {
                if (entity.getDepQualified() != null && !entity.getDepQualified().equals("")) {
                    if (entity.getDepQualified().equals("QUALIFIED")) {
                        evaluateText.setVisibility(View.GONE);
                        stateLayout.setVisibility(View.VISIBLE);
                        stateText.setText("合格");
                        stateIcon.setBackgroundResource(R.drawable.examine_adopt);
                        stateText.setTextColor(context.getResources().getColor(R.color.order_state_green));
                    } else if (entity.getDepQualified().equals("NO_QUALIFIED")) {
                        evaluateText.setVisibility(View.GONE);
                        stateLayout.setVisibility(View.VISIBLE);
                        stateText.setText("不合格");
                        stateIcon.setBackgroundResource(R.drawable.examine_reject2x);
                        stateText.setTextColor(context.getResources().getColor(R.color.order_state_red));
                    } else {
                        // Any other depQualified value, or an empty one, hides the badge with
                        // INVISIBLE so its space is kept, while the evaluate button is removed.
                        evaluateText.setVisibility(View.GONE);
                        stateLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    evaluateText.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.INVISIBLE);
                }
            } else if (entity.getRotaryBeginTime() != null && !entity.getRotaryBeginTime().equals("")) {
                String now = DateUtils.getCurrentDate();
                // The raw begin time, still with dashes, is compared against
                // DateUtils.getCurrentDate. A result of zero or more shows the evaluate button.
                if (DateUtils.compareDate(entity.getRotaryBeginTime(), now) >= 0) {
                    evaluateText.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.GONE);
                } else {
                    evaluateText.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.VISIBLE);
                    stateText.setText("未轮转");
                    stateIcon.setBackgroundResource(R.drawable.examine_pending2x);
                    stateText.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                }
            }
        } else {
            // For other types, EDU_NOT_REPORT shows the evaluate button before any date check.
            // Otherwise a set begin time leads to the same date comparison, where zero or more
            // shows the result badge rather than the evaluate button.
            if (entity.getState() != null && !entity.getState().equals("")) {
                if (entity.getState().equals("EDU_NOT_REPORT")) {
                    stateLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.VISIBLE);
                } else if (entity.getRotaryBeginTime() != null && !entity.getRotaryBeginTime().equals("")) {
                    String now = DateUtils.getCurrentDate();
                    if (DateUtils.compareDate(entity.getRotaryBeginTime(), now) >= 0) {
                        if (entity.getDepQualified() != null && !entity.getDepQualified().equals("")) {
                            if (entity.getDepQualified().equals("QUALIFIED")) {
                                evaluateText.setVisibility(View.GONE);
                                stateLayout.setVisibility(View.VISIBLE);
                                stateText.setText("合格");
                                stateIcon.setBackgroundResource(R.drawable.examine_adopt);
                                stateText.setTextColor(context.getResources().getColor(R.color.order_state_green));
                            } else if (entity.getDepQualified().equals("NO_QUALIFIED")) {
                                evaluateText.setVisibility(View.GONE);
                                stateLayout.setVisibility(View.VISIBLE);
                                stateText.setText("不合格");
                                stateIcon.setBackgroundResource(R.drawable.examine_reject2x);
                                stateText.setTextColor(context.getResources().getColor(R.color.order_state_red));
                            } else {
                                evaluateText.setVisibility(View.GONE);
                                stateLayout.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            evaluateText.setVisibility(View.GONE);
                            stateLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        evaluateText.setVisibility(View.GONE);
                        stateLayout.setVisibility(View.VISIBLE);
                        stateText.setText("未轮转");
                        // Same "未轮转" text and colour as in the type "3" branch, but with the
                        // examine_un_evaluated2x icon instead of examine_pending2x.
                        stateIcon.setBackgroundResource(R.drawable.examine_un_evaluated2x);
                        stateText.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                    }
                } else {
                    evaluateText.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                // A missing state hides both views: the button is removed and the badge keeps its
                // space.
                evaluateText.setVisibility(View.GONE);
                stateLayout.setVisibility(View.INVISIBLE);
            }
        }
        // A new listener is set on each bind, replacing the previous one, and it captures this
        // call's entity. A reused row therefore opens the detail of the entity it last showed.
        evaluateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评价跳转到明细
                Intent intent=new Intent(context,LargeDepDetailActivity.class);
                intent.putExtra("examinationId",entity.getExaminationId());
                intent.putExtra("groupNo",entity.getGroupNo());
                intent.putExtra("rtId",entity.getRtId());
                intent.putExtra("userId",entity.getUserId());
                // Holder type "1" sends "3", and any other type, "3" included, sends "2".
                intent.putExtra("type",type.equals("1")?"3":"2");
                context.startActivity(intent);
            }
        });
    }

}
