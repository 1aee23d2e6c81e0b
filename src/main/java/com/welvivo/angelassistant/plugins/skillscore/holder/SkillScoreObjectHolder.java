/*
 * Renders one person to be examined, with name, department, rotation period and a class-code icon,
 * plus two buttons that open further screens. createView caches the row's views in fields, and
 * bindView fills them and sets the click listeners. One button starts the table activity and the
 * other starts the record activity. Each passes the whole entity under the extra key
 * "SkillScoreObjectEntity", and the target screen reads it back from there.
 */
package com.welvivo.angelassistant.plugins.skillscore.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.skillscore.activity.SkillScoreRecordActivity;
import com.welvivo.angelassistant.plugins.skillscore.activity.SkillScoreTableActivity;
import com.welvivo.angelassistant.plugins.skillscore.bean.SkillScoreObjectEntity;
import com.welvivo.anhuiapp.R;

public class SkillScoreObjectHolder implements ItemRenderer<SkillScoreObjectEntity> {

    private Context context;
    private ImageView studentIcon;
    private TextView nameView;
    private TextView depView;
    private TextView timeView;
    private TextView startExamButton;
    private TextView recordButton;

    public SkillScoreObjectHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, final SkillScoreObjectEntity entity, int position) {
        // Each holder inflates its own row and keeps its views for later binds.
        View view = inflater.inflate(R.layout.item_skill_score_object, null);
        studentIcon = (ImageView) view.findViewById(R.id.skill_score_object_students);
        nameView = (TextView) view.findViewById(R.id.skill_score_object_name);
        depView = (TextView) view.findViewById(R.id.skill_score_object_dep);
        timeView = (TextView) view.findViewById(R.id.skill_score_object_time);
        startExamButton = (TextView) view.findViewById(R.id.skill_score_object_start_examin);
        recordButton = (TextView) view.findViewById(R.id.skill_score_object_record);

        return view;
    }

    @Override
    public void bindView(final SkillScoreObjectEntity entity, int position) {
        nameView.setText(entity.getUserName());
        // The period is shown as begin~end. A null time prints as "null", because Java string
        // concatenation does that.
        timeView.setText(entity.getRotaryBeginTime() + "~" + entity.getRotaryEndTime());
        depView.setText(entity.getDepName());


        // Only the four listed codes set an icon. Any other code, or a null or empty one, leaves
        // whatever background the view already had.
        if (entity.getPodClass() != null && !entity.getPodClass().equals("")) {
            if (entity.getPodClass().equals("SXS")) {
                studentIcon.setBackgroundResource(R.drawable.usertype_sxs_logo);
            } else if (entity.getPodClass().equals("YJS")) {
                studentIcon.setBackgroundResource(R.drawable.usertype_yjs_logo);
            } else if (entity.getPodClass().equals("JXS")) {
                studentIcon.setBackgroundResource(R.drawable.usertype_jxs_logo);
            } else if (entity.getPodClass().equals("ZYY")) {
                studentIcon.setBackgroundResource(R.drawable.usertype_zyy_logo);
            }
        }

        // The listeners are replaced on each bind and capture the current entity, so a reused row
        // opens screens for the entity it now shows.
        startExamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, SkillScoreTableActivity.class);
                intent.putExtra("SkillScoreObjectEntity", entity);
                context.startActivity(intent);
            }
        });

        // Uses the same extra key as the table button, so both activities read the entity the same
        // way.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SkillScoreRecordActivity.class);
                intent.putExtra("SkillScoreObjectEntity", entity);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Clears only the three texts; the icon and listeners stay until the next bind.
     */
    @Override
    public void reset(int position) {
        nameView.setText("");
        timeView.setText("");
        depView.setText("");
    }
}
