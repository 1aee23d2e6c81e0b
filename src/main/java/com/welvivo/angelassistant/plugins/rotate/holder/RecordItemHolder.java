/*
 * Fills one list row per training record from a RecordEntity. createView inflates the row layout
 * and keeps its seven child views in fields, and bindView then writes into whichever views the
 * last createView produced, so bindView has to follow createView on the same holder. The
 * constructor fixes two strings for every row this holder binds. titleMode picks the heading text,
 * and recordType picks which entity fields fill the middle lines. The record state string picks a
 * label, a text colour and an icon.
 */
package com.welvivo.angelassistant.plugins.rotate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.rotate.bean.RecordEntity;
import com.welvivo.anhuiapp.R;

public class RecordItemHolder implements ItemRenderer<RecordEntity> {
    private TextView creatorDepNameView = null;
    private TextView diseaseOrClinicalView = null;
    private TextView caseOrTypeView = null;
    private TextView teacherNameView = null;
    private TextView timeView = null;
    private TextView stateView = null;
    private ImageView stateIcon = null;
    /**
     * Set once in the constructor and applied to every row this holder binds, so one holder
     * renders a single kind of record list.
     */
    private String titleMode = null;
    private String recordType = null;
    private Context context = null;

    /**
     * Both titleMode and recordType must be non-null, because bindView calls equals and contains
     * on them for every row.
     */
    public RecordItemHolder(String titleMode, String recordType, Context context) {
        this.titleMode = titleMode;
        this.recordType = recordType;
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, RecordEntity data, int position) {
        // With a null parent, nothing is attached and the layout's root view is returned on its
        // own.
        View inflete = inflater.inflate(R.layout.record_item, null);

        // Each createView overwrites these fields, so the holder only ever points at the most
        // recently inflated row.
        creatorDepNameView = (TextView) inflete.findViewById(R.id.record_item_creator_and_depname);
        diseaseOrClinicalView = (TextView) inflete.findViewById(R.id.record_item_clinicalname_or_diseasename);
        caseOrTypeView = (TextView) inflete.findViewById(R.id.record_item_clinicaltype_or_casenumber);
        teacherNameView = (TextView) inflete.findViewById(R.id.record_item_teachername);
        timeView = (TextView) inflete.findViewById(R.id.record_item_tubetime_or_clinicaltime);
        stateView = (TextView) inflete.findViewById(R.id.record_item_state);
        stateIcon = (ImageView) inflete.findViewById(R.id.record_item_state_img);

        return inflete;
    }

    @Override
    public void bindView(RecordEntity data, int position) {
        // Title mode: "1" creator and department, "2" creator only, "3" department only
        if (titleMode.equals("1")) {
            // Joined with " - ", so creator A in department B shows "A - B"; a titleMode other
            // than "1", "2" or "3" leaves the heading text as it was.
            creatorDepNameView.setText(data.getCreateUserName() + " - " + data.getDepName());
        } else if (titleMode.equals("2")) {
            creatorDepNameView.setText(data.getCreateUserName());
        } else if (titleMode.equals("3")) {
            creatorDepNameView.setText(data.getDepName());
        }


        // Matching uses contains, so the phrase may sit anywhere in recordType. This test comes
        // first, so a type holding both this phrase and the clinical one takes this branch. A type
        // matching neither phrase leaves all three middle views untouched.
        if (recordType.contains("管床记录") || recordType.contains("抢救记录")) {
            diseaseOrClinicalView.setText(data.getDiseaseName());
            caseOrTypeView.setText(data.getCaseNumber());
            // The same time view shows the tube time here and the clinical time in the branch
            // below.
            timeView.setText(data.getTubeTime());
        } else if (recordType.contains("临床操作记录")) {
            diseaseOrClinicalView.setText(data.getClinicalName());
            timeView.setText(data.getClinicalTime());


            // A null clinical type shows 暂无. A non-null code other than WATCH, MAIN_COMPLETED or
            // ASSISTANT leaves the view's previous text in place.
            if(data.getClinicalType() != null) {
                if (data.getClinicalType().equals("WATCH")) {
                    caseOrTypeView.setText("观摩");
                } else if (data.getClinicalType().equals("MAIN_COMPLETED")) {
                    caseOrTypeView.setText("主要完成");
                } else if (data.getClinicalType().equals("ASSISTANT")) {
                    caseOrTypeView.setText("助手");
                }
            }else {
                caseOrTypeView.setText("暂无");
            }
        }


        // equals is called on getState(), so the state must be non-null. A state outside the four
        // codes leaves the label, colour and icon from the previous bind.
        if (data.getState().equals("NO_SUBMIT")) {
            stateView.setText("未上报");
            // The colour is looked up through the Context given to the constructor, so that
            // Context must be non-null before any row is bound.
            stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
            stateIcon.setImageResource(R.drawable.rotate_state_ungoing);
        } else if (data.getState().equals("SUBMIT")) {
            stateView.setText("未审核");
            stateView.setTextColor(context.getResources().getColor(R.color.rotate_state_going));
            stateIcon.setImageResource(R.drawable.rotate_state_going);
        } else if (data.getState().equals("REJECT")) {
            stateView.setText("已驳回");
            stateView.setTextColor(context.getResources().getColor(R.color.red));
            stateIcon.setImageResource(R.drawable.rotate_state_unmanage);
        } else if (data.getState().equals("PASS")) {
            stateView.setText("已通过");
            stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
            stateIcon.setImageResource(R.drawable.rotate_state_allfinished);
        }

        // The teacher name is written for every record type, after the type-specific fields.
        teacherNameView.setText(data.getTeacherName());

    }

    /**
     * Nothing is cleared here, so each view keeps its bound values until the next bindView
     * overwrites them.
     */
    @Override
    public void reset(int position) {
    }
}
