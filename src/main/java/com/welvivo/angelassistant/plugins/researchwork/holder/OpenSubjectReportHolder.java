/*
 * Shows one opening-report row: createView inflates the row and keeps its views, bindView fills
 * the applicant, specialty, topic and research direction and then turns the item's status code
 * into a label, a text color and an icon, and reset blanks the four text fields. Which status
 * codes are recognised, and the label each gets, depends on the reportType and roleCode passed to
 * the constructor, so one instance serves one kind of list. The colors follow one pattern
 * throughout: orange with the ungoing icon, red with the unmanage icon, and green with the
 * allfinished icon.
 */
package com.welvivo.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectReportEntity;
import com.welvivo.anhuiapp.R;

public class OpenSubjectReportHolder implements ItemRenderer<OpenSubjectReportEntity> {

    private TextView nameText;
    private TextView specialtyText;
    private TextView titleText;
    private TextView contentText;
    /**
     * Written only inside bindView's status branches, together with stateImage and the text color,
     * so the label, color and icon always change as one.
     */
    private TextView stateText;
    private ImageView stateImage;
    /**
     * Used only to resolve color resources in bindView.
     */
    private Context context;
    /**
     * Picks the status table in bindView: "1", "2" or "3"; for any other value no state view is
     * touched.
     */
    private String reportType="";

    /**
     * Read only when reportType is "2", to choose between two label tables.
     */
    private String roleCode="";

    /**
     * reportType and roleCode must not be null. bindView calls equals on reportType for every
     * non-empty status, and on roleCode when reportType is "2".
     */
    public OpenSubjectReportHolder(Context context , String reportType,String roleCode) {
        this.context=context;
        this.reportType = reportType;
        this.roleCode = roleCode;
    }

    @Override
    public View createView(LayoutInflater inflater, OpenSubjectReportEntity item, int position) {
        // A null parent means the returned root view is not attached to the list; the caller adds
        // it.
        View view = inflater.inflate(R.layout.item_open_subject_report, null);
        // These fields hold only the children of the most recently created view. bindView and
        // reset act on that view and fail if createView has not run.
        nameText = (TextView) view.findViewById(R.id.open_subject_report_name);
        specialtyText = (TextView) view.findViewById(R.id.open_subject_report_specialty);
        titleText = (TextView) view.findViewById(R.id.open_subject_report_title);
        contentText = (TextView) view.findViewById(R.id.open_subject_report_content);
        stateText = (TextView) view.findViewById(R.id.open_subject_report_state);
        stateImage = (ImageView)  view.findViewById(R.id.open_subject_report_state_img);
        return view;
    }

    @Override
    public void bindView(OpenSubjectReportEntity item, int position) {
        // These four fields are set on every call, before the status check, so they update even
        // when the status is null or empty.
        nameText.setText(item.getApplicantName());
        specialtyText.setText(item.getSpecialtyName());
        titleText.setText(item.getTopicName());
        contentText.setText(item.getResearchDirection());
        // A null or empty status skips all of the label, color and icon updates below.
        if(item.getStatus()!=null&&!item.getStatus().equals("")) {
            // Type "1" recognises three codes: JYCDSH shows 待审核 in orange, JYCBH shows 驳回 in red,
            // and TG shows 通过 in green.
            if (reportType.equals("1")) {
                if (item.getStatus().equals("JYCDSH")) {
                    stateText.setText("待审核");
                    // The color and icon are set with the label in every branch, so a reused row
                    // never mixes the label of one state with the color of another.
                    stateText.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                    stateImage.setImageResource(R.drawable.rotate_state_ungoing);
                } else if (item.getStatus().equals("JYCBH")) {//被驳回
                    stateText.setText("驳回");
                    stateText.setTextColor(context.getResources().getColor(R.color.red));
                    stateImage.setImageResource(R.drawable.rotate_state_unmanage);
                } else if (item.getStatus().equals("TG")) {//通过
                    stateText.setText("通过");
                    stateText.setTextColor(context.getResources().getColor(R.color.order_state_green));
                    stateImage.setImageResource(R.drawable.rotate_state_allfinished);
                }
            } else if (reportType.equals("2")) {
                // For roleCode "0011" or "0016", JYSDSH is the pending state and JYCDSH is already
                // shown as 通过 in green, while JYCBH and TG get the longer 教育处 labels. For example,
                // status JYCDSH with role "0011" shows 通过 in green, whereas type "1" shows the
                // same code as 待审核 in orange.
                if (roleCode.equals("0011") || roleCode.equals("0016")) {
                    if (item.getStatus().equals("JYSDSH")) {
                        stateText.setText("待审核");
                        stateText.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                        stateImage.setImageResource(R.drawable.rotate_state_ungoing);
                    } else if (item.getStatus().equals("JYSBH")) {//被驳回
                        stateText.setText("驳回");
                        stateText.setTextColor(context.getResources().getColor(R.color.red));
                        stateImage.setImageResource(R.drawable.rotate_state_unmanage);
                    } else if (item.getStatus().equals("JYCDSH")) {//通过
                        stateText.setText("通过");
                        stateText.setTextColor(context.getResources().getColor(R.color.order_state_green));
                        stateImage.setImageResource(R.drawable.rotate_state_allfinished);
                    } else if (item.getStatus().equals("JYCBH")) {//被驳回
                        stateText.setText("教育处驳回");
                        stateText.setTextColor(context.getResources().getColor(R.color.red));
                        stateImage.setImageResource(R.drawable.rotate_state_unmanage);
                    } else if (item.getStatus().equals("TG")) {//通过
                        stateText.setText("教育处通过");
                        stateText.setTextColor(context.getResources().getColor(R.color.order_state_green));
                        stateImage.setImageResource(R.drawable.rotate_state_allfinished);
                    }
                } else {
                    // Every other role sees a five-code table that starts at DSDSH; here JYSDSH
                    // shows 导师通过 in green rather than a pending label, so the same code reads
                    // differently depending on the role.
                    if (item.getStatus().equals("DSDSH")) {//导师待审核
                        stateText.setText("导师未审核");
                        stateText.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                        stateImage.setImageResource(R.drawable.rotate_state_ungoing);
                    } else if (item.getStatus().equals("DSBH")) {//被驳回
                        stateText.setText("导师驳回");
                        stateText.setTextColor(context.getResources().getColor(R.color.red));
                        stateImage.setImageResource(R.drawable.rotate_state_unmanage);
                    } else if (item.getStatus().equals("JYSDSH")) {//通过
                        stateText.setText("导师通过");
                        stateText.setTextColor(context.getResources().getColor(R.color.order_state_green));
                        stateImage.setImageResource(R.drawable.rotate_state_allfinished);
                    } else if (item.getStatus().equals("JYSBH")) {//被驳回
                        stateText.setText("教研室驳回");
                        stateText.setTextColor(context.getResources().getColor(R.color.red));
                        stateImage.setImageResource(R.drawable.rotate_state_unmanage);
                    } else if (item.getStatus().equals("TG")) {//通过
                        stateText.setText("教育处通过");
                        stateText.setTextColor(context.getResources().getColor(R.color.order_state_green));
                        stateImage.setImageResource(R.drawable.rotate_state_allfinished);
                    }
                }
            } else if (reportType.equals("3")) {
                // Type "3" ignores roleCode and covers seven codes: three stages, each with an
                // orange in-progress label and a red rejected label, plus TG as the final green
                // 通过.
                if (item.getStatus().equals("DSDSH")) {//导师待审核
                    stateText.setText("导师审核中");
                    stateText.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                    stateImage.setImageResource(R.drawable.rotate_state_ungoing);
                } else if (item.getStatus().equals("DSBH")) {//被驳回
                    stateText.setText("导师驳回");
                    stateText.setTextColor(context.getResources().getColor(R.color.red));
                    stateImage.setImageResource(R.drawable.rotate_state_unmanage);
                } else if (item.getStatus().equals("JYSDSH")) {
                    stateText.setText("教研室审核中");
                    stateText.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                    stateImage.setImageResource(R.drawable.rotate_state_ungoing);
                } else if (item.getStatus().equals("JYSBH")) {//被驳回
                    stateText.setText("教研室驳回");
                    stateText.setTextColor(context.getResources().getColor(R.color.red));
                    stateImage.setImageResource(R.drawable.rotate_state_unmanage);
                } else if (item.getStatus().equals("JYCDSH")) {//教育处待审核
                    stateText.setText("教育处审核中");
                    stateText.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                    stateImage.setImageResource(R.drawable.rotate_state_ungoing);
                } else if (item.getStatus().equals("JYCBH")) {//被驳回
                    stateText.setText("教育处驳回");
                    stateText.setTextColor(context.getResources().getColor(R.color.red));
                    stateImage.setImageResource(R.drawable.rotate_state_unmanage);
                } else if (item.getStatus().equals("TG")) {//通过
                    stateText.setText("通过");
                    stateText.setTextColor(context.getResources().getColor(R.color.order_state_green));
                    stateImage.setImageResource(R.drawable.rotate_state_allfinished);
                }
            }
        }

    }

    /**
     * Blanks the four text fields that bindView fills unconditionally; the state label, its color
     * and the icon are left for bindView's status branches to replace.
     */
    @Override
    public void reset(int position) {
        nameText.setText("");
        specialtyText.setText("");
        titleText.setText("");
        contentText.setText("");
    }
}
