/*
 * Renders one row of the user's application list. createView inflates the row layout and keeps its
 * name, state, time and state-image views in fields; bindView fills them from an
 * ApplicationEntity; reset blanks the three texts. Because the views live in fields, bindView and
 * reset act on whatever row createView last inflated, so each instance serves one row and
 * createView must come first.
 */
package com.welvivo.angelassistant.adapters.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.ApplicationEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.anhuiapp.R;

/**
 * 我的申请
 */
public class ApplicationHolder implements ItemRenderer<ApplicationEntity> {

    /**
     * Used only to resolve the two state drawables.
     */
    private Context context = null;
    private TextView nameView = null;
    private TextView stateView = null;
    private TextView timeView = null;
    private ImageView stateImage = null;

    public ApplicationHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, ApplicationEntity object, int i) {
        // Inflated with a null parent, so the layout parameters declared on the XML root are not
        // applied.
        View view = inflater.inflate(R.layout.holder_my_application, null);

        nameView = (TextView) view.findViewById(R.id.holder_my_application_name);
        stateView = (TextView) view.findViewById(R.id.holder_my_application_state);
        timeView = (TextView) view.findViewById(R.id.holder_my_application_time);
        stateImage = (ImageView) view.findViewById(R.id.holder_my_application_state_img);
        return view;
    }

    @Override
    public void bindView(ApplicationEntity applicationEntity, int i) {
        nameView.setText(applicationEntity.getApplicationName());
        stateView.setText(applicationEntity.getApplicationState());
        timeView.setText(applicationEntity.getApplyTime());
        // The state image is set only for these two state strings; any other state clears the
        // image.
        if (applicationEntity.getApplicationState().equals("已通过")) {
            stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.exam_more_select_right_47));
        } else if (applicationEntity.getApplicationState().equals("未通过")) {
            stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.exam_more_select_false_50));
        } else {
            stateImage.setImageDrawable(null);
        }
    }

    @Override
    public void reset(int position) {
        // Only the three texts are cleared; the state image keeps its last drawable until the next
        // bindView.
        nameView.setText("");
        stateView.setText("");
        timeView.setText("");
    }
}
