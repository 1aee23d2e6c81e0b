/*
 * Shows the teacher roster. onCreate sets the title and binds an empty TeacherDataAdapter to the
 * list view, then loadTeachers fetches TEACH_ARCHIVES_LIST and hands the parsed entries to that
 * adapter. A non-zero status code shows the server's message as a toast. A malformed answer is
 * only logged under TAG, and the list stays as it was.
 */
package com.welvivo.angelassistant.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.adapters.TeacherDataAdapter;
import com.welvivo.angelassistant.bean.TeacherDataEntity;
import com.welvivo.angelassistant.config.ApiUrls;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 页面名称：师资库
 * 功能描述：展示师资队伍情况表
 */
public class TeacherDetailActivity extends BaseActivity {

    private static final String TAG = "TeacherDetailActivity";

    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Created in onCreate before loadTeachers runs, because the request callback writes into it.
     */
    private TeacherDataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detail);

        TextView titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("师资库");

        ListView listView = (ListView) findViewById(R.id.teacher_detail_listview);
        adapter = new TeacherDataAdapter(this);
        listView.setAdapter(adapter);

        // Must run after the adapter is set, since onSuccess calls adapter.setItems.
        loadTeachers();
    }

    private void loadTeachers() {
        String url = ApiUrls.TEACH_ARCHIVES_LIST;
        httpClient.get(this, url, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // "status" is read as text and parsed again. This works whether the server
                    // sends it as a nested object or as a string holding one, because getString
                    // turns a nested object into its JSON text.
                    JSONObject status = new JSONObject(response.getString("status"));
                    if (status.getString("code").equals("0")) {
                        List<TeacherDataEntity> teachers = new Gson().fromJson(
                                response.getString("data"),
                                new TypeToken<List<TeacherDataEntity>>() {
                                }.getType());
                        adapter.setItems(teachers);
                    } else {
                        // The server's own "msg" text is what the user sees when the code is not
                        // "0".
                        showToast(status.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Only the exception is logged here, and nothing is shown to the user.
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }
        });
    }
}
