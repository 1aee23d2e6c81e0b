package com.welvivo.angelassistant.plugins.todo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.todo.bean.TodoEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TodoDetailActivity extends BaseActivity {
    private static final String TAG = "NewsActivity";
    private HttpClient2 httpClient = new HttpClient2();
    private TextView titleView = null;
    private String todoId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_todo_detail);
        // The intent must carry extras with an "id" entry, because that id is appended to the
        // request path.
        todoId= this.getIntent().getExtras().getString("id");
        initViews();
    }
    private void initViews() {
        titleView = (TextView)findViewById(R.id.common_titlebar_title);
        titleView.setText(this.getResources().getString(R.string.todo_detail));
        loadDetail();
    }
    private void loadDetail(){

        String url = "http://203.0.113.10:8090/api/app/toDoList/get/" + todoId;
        RequestParams params = new RequestParams();

        httpClient.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    handleResponse(result);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
            }

            // The response carries status and data as strings, and status is parsed again as a
            // JSON object. A missing key or malformed JSON throws JSONException, which onSuccess
            // logs.
            private void handleResponse(JSONObject result) throws JSONException {
                String status = result.getString("status");
                String data = result.getString("data");

                JSONObject resultJo = new JSONObject(status);
                String code = resultJo.getString("code");

                if(code.equals("0")){
                    Type type = new TypeToken<List<TodoEntity>>(){}.getType();
                    Gson gson = new Gson();
                    List<TodoEntity> list = new ArrayList<>();
                    list = gson.fromJson(data,type);

                }
            }
        });

    }
    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
}
