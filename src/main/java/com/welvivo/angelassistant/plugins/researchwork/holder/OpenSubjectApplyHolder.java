/*
 * Renders one topic report row: student name, specialty, thesis title, research direction, and a
 * review status shown as coloured text with an icon. bindView picks the status table from the
 * report type given to the constructor. For type "2" it also uses the user role, so the same
 * status code can read differently for different viewers. createView stores the row's views in
 * fields that bindView and reset then use. A null or empty status, or a code not listed for the
 * current case, leaves the status text, colour and icon as they were before.
 */
package com.welvivo.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectApplyEntity;
import com.welvivo.anhuiapp.R;

public class OpenSubjectApplyHolder implements ItemRenderer<OpenSubjectApplyEntity> {
    private TextView nameView, specialtyView, titleView, contentView, stateView;
    private ImageView stateImageView;
    private Context context;

    /**
     * Only "1", "2" and "3" select a status table; any other value leaves the status views
     * untouched. It must not be null when a row with a status is bound.
     */
    private String reportType = "" ;
    /**
     * Read only when reportType is "2", where two role codes get their own status table.
     */
    private String userRole = "";

    public OpenSubjectApplyHolder(Context context, String reportType, String userRole) {
        this.context = context;
        this.reportType = reportType;
        this.userRole = userRole;
    }

    @Override
    public View createView(LayoutInflater inflater, OpenSubjectApplyEntity data, int position) {
        View view = inflater.inflate(R.layout.item_open_subject_report, null);
        nameView = (TextView)view.findViewById(R.id.open_subject_report_name);
        specialtyView = (TextView)view.findViewById(R.id.open_subject_report_specialty);
        titleView = (TextView)view.findViewById(R.id.open_subject_report_title);
        contentView = (TextView)view.findViewById(R.id.open_subject_report_content);
        stateView = (TextView)view.findViewById(R.id.open_subject_report_state);
        stateImageView = (ImageView)view.findViewById(R.id.open_subject_report_state_img);

        return view;
    }

    @Override
    public void bindView(OpenSubjectApplyEntity data, int position) {
        nameView.setText(data.getName());
        specialtyView.setText(data.getSpecialtyName());
        titleView.setText(data.getThesisTitle());
        contentView.setText(data.getResearchDirection());

        // Every table gives each label a fixed style. Waiting states use orange text and the
        // ungoing icon, rejections use red with the unmanage icon, and passes use green with the
        // allfinished icon.
        if (data.getStatus() != null && !  data.getStatus().equals("")) {
            // Type "1" recognises three codes: JYCDSH shows as waiting, JYCBH as rejected and TG
            // as passed.
            if (reportType.equals("1")) {
                if (data.getStatus().equals("JYCDSH")) {
                    stateView.setText("待审核");
                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                    stateImageView.setImageResource(R.drawable.rotate_state_ungoing);
                }else if (data.getStatus().equals("JYCBH")) {
                    stateView.setText("驳回");
                    stateView.setTextColor(context.getResources().getColor(R.color.red));
                    stateImageView.setImageResource(R.drawable.rotate_state_unmanage);
                }else if (data.getStatus().equals("TG")) {
                    stateView.setText("通过");
                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
                    stateImageView.setImageResource(R.drawable.rotate_state_allfinished);
                }
            }else if (reportType.equals("2")) {
                // For these two roles, JYSDSH is waiting and JYSBH is rejected. JYCDSH already
                // shows green 通过, although type "1" shows the same code as waiting. JYCBH and TG
                // get longer labels than in type "1".
                if (userRole.equals("0011")
                        ||userRole.equals("0016")) {
                    if (data.getStatus().equals("JYSDSH")) {
                        stateView.setText("待审核");
                        stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                        stateImageView.setImageResource(R.drawable.rotate_state_ungoing);
                    }else if (data.getStatus().equals("JYSBH")) {
                        stateView.setText("驳回");
                        stateView.setTextColor(context.getResources().getColor(R.color.red));
                        stateImageView.setImageResource(R.drawable.rotate_state_unmanage);
                    }else if (data.getStatus().equals("JYCDSH")) {
                        stateView.setText("通过");
                        stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
                        stateImageView.setImageResource(R.drawable.rotate_state_allfinished);
                    }else if (data.getStatus().equals("JYCBH")) {
                        stateView.setText("教育处驳回");
                        stateView.setTextColor(context.getResources().getColor(R.color.red));
                        stateImageView.setImageResource(R.drawable.rotate_state_unmanage);
                    }else if (data.getStatus().equals("TG")) {
                        stateView.setText("教育处通过");
                        stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
                        stateImageView.setImageResource(R.drawable.rotate_state_allfinished);
                    }
                }else{
                    // Any other role sees five codes, starting with DSDSH as waiting. JYSDSH shows
                    // green 导师通过 here but orange 待审核 for the two roles above.
                    if (data.getStatus().equals("DSDSH")) {
                        stateView.setText("导师未审核");
                        stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                        stateImageView.setImageResource(R.drawable.rotate_state_ungoing);
                    }else if (data.getStatus().equals("DSBH")) {
                        stateView.setText("导师驳回");
                        stateView.setTextColor(context.getResources().getColor(R.color.red));
                        stateImageView.setImageResource(R.drawable.rotate_state_unmanage);
                    }else if (data.getStatus().equals("JYSDSH")) {
                        stateView.setText("导师通过");
                        stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
                        stateImageView.setImageResource(R.drawable.rotate_state_allfinished);
                    }else if (data.getStatus().equals("JYSBH")) {
                        stateView.setText("教研室驳回");
                        stateView.setTextColor(context.getResources().getColor(R.color.red));
                        stateImageView.setImageResource(R.drawable.rotate_state_unmanage);
                    }else if (data.getStatus().equals("TG")) {
                        stateView.setText("教育处通过");
                        stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
                        stateImageView.setImageResource(R.drawable.rotate_state_allfinished);
                    }
                }
            }else if (reportType.equals("3")) {
                // Type "3" uses one table for all seven codes, with no role check. Each waiting
                // state is orange; for example, JYSDSH gives orange 教研室审核中 with the ungoing icon.
                // Each rejection is red, and only TG is green.
                if (data.getStatus().equals("DSDSH")) {
                    stateView.setText("导师审核中");
                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                    stateImageView.setImageResource(R.drawable.rotate_state_ungoing);
                }else if (data.getStatus().equals("DSBH")) {
                    stateView.setText("导师驳回");
                    stateView.setTextColor(context.getResources().getColor(R.color.red));
                    stateImageView.setImageResource(R.drawable.rotate_state_unmanage);
                }else if (data.getStatus().equals("JYSDSH")) {
                    stateView.setText("教研室审核中");
                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                    stateImageView.setImageResource(R.drawable.rotate_state_ungoing);
                }else if (data.getStatus().equals("JYSBH")) {
                    stateView.setText("教研室驳回");
                    stateView.setTextColor(context.getResources().getColor(R.color.red));
                    stateImageView.setImageResource(R.drawable.rotate_state_unmanage);
                }else if (data.getStatus().equals("JYCDSH")) {
                    stateView.setText("教育处审核中");
                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                    stateImageView.setImageResource(R.drawable.rotate_state_ungoing);
                }else if (data.getStatus().equals("JYCBH")) {
                    stateView.setText("教育处驳回");
                    stateView.setTextColor(context.getResources().getColor(R.color.red));
                    stateImageView.setImageResource(R.drawable.rotate_state_unmanage);
                }else if (data.getStatus().equals("TG")) {
                    stateView.setText("通过");
                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
                    stateImageView.setImageResource(R.drawable.rotate_state_allfinished);
                }
            }
        }
    }

    @Override
    public void reset(int position) {
        // The status text, colour and icon are not cleared here, so if the next bind matches no
        // code, the row keeps its previous status styling.
        nameView.setText("");
        specialtyView.setText("");
        titleView.setText("");
        contentView.setText("");
    }
}
