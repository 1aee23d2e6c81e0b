/*
 * Renders one examination record with its name, time and mark, and lets the user make it the
 * graduation mark through an HTTP post. bindView styles the row from the record's IsGraduateMark
 * flag. "YES" disables the button and uses highlight colours, and any other value enables it with
 * normal colours. A click posts the record's podId and bedsideId with isGraduateMark set to "YES".
 * When the response's status code is "0", a success toast shows and a "SkillRecord" broadcast goes
 * to listeners in this app; any other code shows a failure toast.
 */
package com.welvivo.angelassistant.plugins.skillscore.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.skillscore.bean.SkillScoreRecordEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillScoreRecordHolder implements ItemRenderer<SkillScoreRecordEntity> {

    private Context context;
    private TextView nameView;
    private TextView timeView;
    private TextView fractionView;
    private TextView setGraduateButton;
    /**
     * Created with the holder, so every post from this row goes through the same client instance.
     */
    private HttpClient2 httpClient = new HttpClient2();

    public SkillScoreRecordHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, final SkillScoreRecordEntity entity, int position) {
        View view = inflater.inflate(R.layout.item_skill_score_record, null);
        nameView = (TextView) view.findViewById(R.id.skill_score_record_name);
        timeView = (TextView) view.findViewById(R.id.skill_score_record_time);
        fractionView = (TextView) view.findViewById(R.id.skill_score_record_fraction);
        setGraduateButton = (TextView) view.findViewById(R.id.skill_score_record_set_up);

        return view;
    }

    @Override
    public void bindView(final SkillScoreRecordEntity entity, int position) {

        nameView.setText(entity.getExamName());
        timeView.setText(entity.getExamTime());
        // The mark is shown with a fixed unit suffix appended.
        fractionView.setText(entity.getMark()+"分");


        // equals is called on the flag, so getIsGraduateMark must not return null. Each branch
        // sets the text, enabled state and both colours, so a reused view never keeps the other
        // branch's style.
        if (entity.getIsGraduateMark().equals("YES")) {
            setGraduateButton.setText("出科成绩");
            setGraduateButton.setEnabled(false);

            setGraduateButton.setTextColor(context.getResources().getColor(R.color.skill_record_yello));
            fractionView.setTextColor(context.getResources().getColor(R.color.order_state_orange));

        } else {
            setGraduateButton.setText("设为出科成绩");
            setGraduateButton.setEnabled(true);
            fractionView.setTextColor(context.getResources().getColor(R.color.black));
            setGraduateButton.setTextColor(context.getResources().getColor(R.color.device_blue));
        }

        // The listener is also attached in the graduate branch, but a disabled view does not
        // deliver clicks, so only enabled rows post.
        setGraduateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGraduateMark(entity.getPodId(), entity.getBedsideId());
            }
        });
    }

    /**
     * Sends the record's two ids and the fixed "YES" flag as request parameters; the server's
     * reply decides which toast shows.
     */
    private void setGraduateMark(String podId, String bedsideId) {
        RequestParams params = new RequestParams();
        params.put("podId", podId);
        params.put("bedsideId", bedsideId);
        params.put("isGraduateMark", "YES");
        String url = "http://203.0.113.10:8090/api/app/bedside/examination/set/graduate/mark";

        httpClient.post(context, url, params, new HttpCallback2(context, url, false) {
            @Override
            public void onSuccess(JSONObject response) {

                // Parsing is done in handleResponse. If a JSONException is thrown there, handling
                // ends with no toast and no broadcast.
                try {
                    handleResponse(response);
                } catch (JSONException e) {
                }
            }

            // Leaves failure handling entirely to HttpCallback2's own onFailure.
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            private void handleResponse(JSONObject response) throws JSONException {

                // The "status" field is read as a string and mapped by Gson to StateEntity, and
                // only its code is checked.
                String status = response.getString("status");

                StateEntity entity = new Gson().fromJson(status, StateEntity.class);
                if (entity.getCode().equals("0")) {// 0 表示成功
                    ToastUtils.show("设置成功");
                    // Position 0 and an empty name are fixed values, so receivers learn that a
                    // change happened but not which record changed.
                    broadcastRecordChange("SkillRecord", 0, "");
                } else {
                    ToastUtils.show("设置失败");
                }
            }
        });
    }

    /**
     * Sends the broadcast only within this app's package, with the "position" and "userName"
     * extras.
     */
    protected void broadcastRecordChange(String action, int position, String userName) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("position", position);
        intent.putExtra("userName", userName);
        context.sendBroadcast(intent);
    }

    /**
     * Does nothing here, because bindView sets every text and style again.
     */
    @Override
    public void reset(int position) {
    }
}
