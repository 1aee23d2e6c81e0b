/*
 * Shows one trainee's rotation as a list row. The row holds the user name, the rotation period as
 * "begin ~ end", an icon picked from the user-type code, and a state label, colour and icon picked
 * from a string state code. The Context is used only to resolve colours. Unknown or missing state
 * codes hide the state icon and label instead of showing them.
 */
package com.welvivo.angelassistant.plugins.rotate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
import com.welvivo.anhuiapp.R;

/**
 * Renders one TeacherRotateEntity row. The view fields hold whatever the last createView call
 * inflated, so bindView must run after createView on the same holder.
 */
public class RotatePersonHolder implements ItemRenderer<TeacherRotateEntity> {
    private TextView userNameView = null;
    private ImageView userTypeIcon = null;
    private TextView timeView = null;
    private TextView stateTextView = null;
    private ImageView stateIcon = null;
    /**
     * Needed by bindView to turn colour resource ids into colour values.
     */
    private Context context = null;


    public RotatePersonHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, TeacherRotateEntity data, int position) {
        View itemView = inflater.inflate(R.layout.holder_rotate_person_item, null);
        userNameView = (TextView) itemView.findViewById(R.id.holder_rotate_person_item_username);
        userTypeIcon = (ImageView) itemView.findViewById(R.id.holder_rotate_person_item_usertype);
        timeView = (TextView) itemView.findViewById(R.id.holder_rotate_person_item_time);
        stateTextView = (TextView) itemView.findViewById(R.id.holder_rotate_person_item_statustv);
        stateIcon = (ImageView) itemView.findViewById(R.id.holder_rotate_person_item_statusimg);

        return itemView;

    }

    @Override
    public void bindView(TeacherRotateEntity data, int position) {
        userNameView.setText(data.getUserName());
        // Begin and end are joined with " ~ " exactly as the entity returns them, with no
        // formatting.
        timeView.setText(data.getRotaryBeginTime() + " ~ " + data.getRotaryEndTime());

        // A null user type falls back to the SXS logo. A non-null code other than SXS, JXS, ZYY or
        // YJS leaves the icon from the previous bind.
        if (data.getUserType() != null) {
            if (data.getUserType().equals("SXS")) {
                userTypeIcon.setImageResource(R.drawable.usertype_sxs_logo);
            } else if (data.getUserType().equals("JXS")) {
                userTypeIcon.setImageResource(R.drawable.usertype_jxs_logo);
            } else if (data.getUserType().equals("ZYY")) {
                userTypeIcon.setImageResource(R.drawable.usertype_zyy_logo);
            }else if(data.getUserType().equals("YJS")){
                userTypeIcon.setImageResource(R.drawable.usertype_yjs_logo);
            }
        } else {
            userTypeIcon.setImageResource(R.drawable.usertype_sxs_logo);
        }

        // Rotation state codes: -1 suspended, 0 not started, 99 in progress, 999 rotated, 9999 finished
        if (data.getRotaryPodState() != null) {
            // The codes are compared as strings, so only the exact texts "-1", "0", "99", "999"
            // and "9999" match.
            if (data.getRotaryPodState().equals("-1")) {
                stateTextView.setText("暂停中");
                stateTextView.setTextColor(context.getResources().getColor(R.color.rotate_state_stop));
                stateIcon.setImageResource(R.drawable.rotate_state_shutdown);
            } else if (data.getRotaryPodState().equals("0")) {
                stateTextView.setText("未开始");
                stateTextView.setTextColor(context.getResources().getColor(R.color.rotate_state_ungoing));
                stateIcon.setImageResource(R.drawable.rotate_state_ungoing);
                // Visibility is set back to VISIBLE because the unknown and null branches hide
                // both views. Without this, a reused holder that once hid them would keep them
                // hidden.
                stateIcon.setVisibility(View.VISIBLE);
                stateTextView.setVisibility(View.VISIBLE);
            } else if (data.getRotaryPodState().equals("99")) {
                stateTextView.setText("轮转中");
                stateTextView.setTextColor(context.getResources().getColor(R.color.rotate_state_going));
                stateIcon.setImageResource(R.drawable.rotate_state_going);
                stateIcon.setVisibility(View.VISIBLE);
                stateTextView.setVisibility(View.VISIBLE);

            } else if (data.getRotaryPodState().equals("999")) {
                stateTextView.setText("已轮转");
                stateTextView.setTextColor(context.getResources().getColor(R.color.rotate_state_allfinished));
                stateIcon.setImageResource(R.drawable.rotate_state_allfinished);
                stateIcon.setVisibility(View.VISIBLE);
                stateTextView.setVisibility(View.VISIBLE);

            } else if (data.getRotaryPodState().equals("9999")) {
                stateTextView.setText("已结束");
                stateTextView.setTextColor(context.getResources().getColor(R.color.black));
                stateIcon.setImageResource(R.drawable.rotate_state_finished);
                stateIcon.setVisibility(View.VISIBLE);
                stateTextView.setVisibility(View.VISIBLE);

            } else {
                // An unrecognised code hides the state views instead of leaving the previous row's
                // label showing.
                stateIcon.setVisibility(View.INVISIBLE);
                stateTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            // A null state code is treated like an unknown one.
            stateIcon.setVisibility(View.INVISIBLE);
            stateTextView.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * This resets only the three text views. Text colours and icons keep their last values until
     * the next bindView.
     */
    @Override
    public void reset(int position) {
        userNameView.setText("");
        timeView.setText("");
        stateTextView.setText("");
    }
}
