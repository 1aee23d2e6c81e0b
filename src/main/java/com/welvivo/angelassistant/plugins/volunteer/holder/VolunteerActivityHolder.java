/*
 * Renders one volunteer activity as a list row: createView inflates the item layout and caches its
 * four text views in fields, bindView writes the entity's subject, substance, begin time and
 * applicant count into them, and reset blanks them again. bindView and reset rely on createView
 * having run first on the same instance.
 */
package com.welvivo.angelassistant.plugins.volunteer.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.volunteer.bean.VolunteerEntity;
import com.welvivo.anhuiapp.R;

public class VolunteerActivityHolder implements ItemRenderer<VolunteerEntity> {

    private ImageView imageView = null;
    private TextView subjectView = null;
    private TextView purposeView = null;
    private TextView timeView = null;
    private TextView joinNumView = null;

    @Override
    public View createView(LayoutInflater layoutInflater, VolunteerEntity entity, int position) {
        // Inflated without a parent, so the caller decides where the row is attached.
        View view = layoutInflater.inflate(R.layout.holder_volunteer_activity_item, null);
        subjectView = (TextView) view.findViewById(R.id.holder_volunteer_activity_item_subject);
        purposeView = (TextView) view.findViewById(R.id.holder_volunteer_activity_item_purpose);
        timeView = (TextView) view.findViewById(R.id.holder_volunteer_activity_item_time);
        joinNumView = (TextView) view.findViewById(R.id.holder_volunteer_activity_item_join_num);

        return view;
    }

    @Override
    public void bindView(VolunteerEntity entity, int position) {
        subjectView.setText(entity.getVolunteSubject());
        purposeView.setText(entity.getSubstance());
        timeView.setText("活动时间：" + entity.getBeginTime());
        // For an applicant count of "12" this shows "12人已报名".
        joinNumView.setText(entity.getApplicantNum() + "人已报名");
    }

    /**
     * Clears only the four texts; no other state is touched.
     */
    @Override
    public void reset(int position) {
        subjectView.setText("");
        purposeView.setText("");
        timeView.setText("");
        joinNumView.setText("");
    }
}
