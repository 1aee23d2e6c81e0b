/*
 * Shows the trainee's current rotation. onCreate takes the host RotateInfoActivity, and
 * onCreateView inflates the layout, caches six text views and calls loadInfo, which requests the
 * record for activity.userId. On success the reply is parsed into info, and showInfo copies its
 * fields into the views, using placeholder text or "0" where a field is null.
 */
package com.welvivo.angelassistant.plugins.rotate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.rotate.activity.RotateInfoActivity;
import com.welvivo.angelassistant.plugins.rotate.bean.RotateInfoEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import org.json.JSONObject;

/**
 * 轮转信息
 */
public class RotateInfoFragment extends Fragment {

    /**
     * Set in onCreate, which runs before onCreateView, so loadInfo can read userId; a host of any
     * other type fails the cast.
     */
    private RotateInfoActivity activity = null;

    /**
     * Stays null until a reply with code "0" is parsed; while it is null, showInfo changes
     * nothing.
     */
    private RotateInfoEntity info = null;

    private TextView rotatedDepView = null;
    private TextView rotatedTimeView = null;
    private TextView reportTimeView = null;
    private TextView teacherView = null;
    private TextView rotatedDepNumView = null;
    private TextView unrotatedDepNumView = null;

    private HttpClient2 httpClient = new HttpClient2();

    public static RotateInfoFragment newInstance() {
        return new RotateInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (RotateInfoActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_person_info, null);

        rotatedDepView = (TextView) root.findViewById(R.id.fragment_person_info_rotated_dep);
        rotatedTimeView = (TextView) root.findViewById(R.id.fragment_person_info_rotated_time);
        reportTimeView = (TextView) root.findViewById(R.id.fragment_person_info_report_time);
        teacherView = (TextView) root.findViewById(R.id.fragment_person_info_rotated_teacher);
        rotatedDepNumView = (TextView) root.findViewById(R.id.fragment_person_info_rotated_depnum);
        unrotatedDepNumView = (TextView) root.findViewById(R.id.fragment_person_info_unrotated_depnum);

        // Runs after the views are found because the reply handler writes into them.
        loadInfo();

        return root;
    }

    /**
     * Text fields fall back to placeholder text when null, while the two counts fall back to "0".
     */
    protected void showInfo() {
        if(info != null){

            rotatedDepView.setText(info.getRotaryIngDepName() != null ? info.getRotaryIngDepName() : "暂无");
            reportTimeView.setText(info.getRegisterTime() != null ? info.getRegisterTime() : "暂无");
            teacherView.setText(info.getTeacherNames() != null ? info.getTeacherNames() : "暂无");
            rotatedDepNumView.setText(info.getOldRotaryDepNum() != null ? info.getOldRotaryDepNum() : "0");
            unrotatedDepNumView.setText(info.getNotRotaryDepNum() != null ? info.getNotRotaryDepNum() : "0");

            // The time range needs both ends; if either is null the placeholder is shown instead.
            // A begin of A and an end of B show as "A ~ B".
            if(info.getRotaryIngBeginTime() != null && info.getRotaryIngEndTime() != null){
                rotatedTimeView.setText(info.getRotaryIngBeginTime() + " ~ " + info.getRotaryIngEndTime());
            }else{
                rotatedTimeView.setText("暂无");
            }
        }

    }


    private void loadInfo() {
        String url = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary/getUserRotaryIng/" + activity.userId;

        RequestParams params = null;
        // No parameters are passed; the user id travels as the last path segment of the URL.
        httpClient.request(activity, url, params, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(JSONObject t) {

                Log.i("","success==="+ t.toString());

                handleResponse(t);
            }

            @Override
            public void onFailure(Throwable t) {

                Log.i("","onFailure==="+ t.getMessage());
                handleFailure();
            }

            // Whatever happens during parsing, the finally block calls showInfo, so a failed parse
            // still redraws from the previous info, if there is one.
            private void handleResponse(JSONObject t) {
                try {
                    parseResponse(t);
                } catch (Exception e) {
                    LogUtils.error("", e.getMessage(), e);

                } finally {
                    showInfo();
                }

            }

            private void parseResponse(JSONObject t) throws Exception {
                // The status field holds a JSON object as text, so it is parsed a second time
                // before its code is read; any code other than "0" leaves info unchanged.
                String r = t.getString("status");
                JSONObject json = new JSONObject(r);
                if (json.getString("code").equals("0")) {//返回为0的时候，是正常
                    String resultsStr = t.getString("data");
                    Gson gson = new Gson();

                    // The data field is read as a string and mapped by Gson onto RotateInfoEntity,
                    // replacing any earlier info.
                    info = gson.fromJson(resultsStr, RotateInfoEntity.class);

                }
            }

            private void handleFailure() {

            }
        });
    }

}
