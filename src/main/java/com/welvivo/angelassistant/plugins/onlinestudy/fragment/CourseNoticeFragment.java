/*
 * Fetches one page of notices for CourseMoreInfoActivity.courseId from the server and lists them;
 * tapping a row opens CourseNoticeDetailActivity with that notice. onCreateView starts the request
 * and sets the click listener. On success the callback reads the status code and, when it is "0",
 * decodes the data array with Gson into notices and calls showNotices. The notices field is shared
 * by the response callback and the click listener. Failures and parse errors are only logged.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.http.HttpCallback;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.CourseMoreInfoActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.CourseNoticeDetailActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.CourseNoticeAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseInfoEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 课程通知
 */
public class CourseNoticeFragment extends Fragment {

    private CourseMoreInfoActivity activity = null;
    private ListView listView = null;
    private CourseNoticeAdapter adapter =null;
    /**
     * Null until the first successful response, then replaced wholesale; the click listener
     * indexes it by row position.
     */
    private List<CourseInfoEntity> notices = null;
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * pageIndex and pageSize are only read when building the URL, so each request asks for page 0
     * with 10 items.
     */
    private int pageIndex = 0;  //当前页
    private int pageSize = 10;  //每页数量

    public static CourseNoticeFragment newInstance() {
        return new CourseNoticeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a CourseMoreInfoActivity; it serves as the Context for
        // the request and the adapter.
        activity = (CourseMoreInfoActivity) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_teaching_plan, null);
        listView = (ListView) view.findViewById(R.id.fragment_course_teaching_plan_lv);
        loadNotices();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, CourseNoticeDetailActivity.class);
                // The row position indexes notices directly, since the adapter was filled from the
                // same list; the cast requires CourseInfoEntity to be Serializable.
                intent.putExtra("notice", (Serializable)notices.get(position));
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 获取通知列表
     */
    private void loadNotices() {
        // With courseId 42 the query becomes curPage=0&pageSize=10&courseId=42.
        String url = "http://203.0.113.10:8090/api/app/courseNotices/query?curPage=" + pageIndex + "&pageSize=" + pageSize
                + "&courseId=" + CourseMoreInfoActivity.courseId;
        httpClient.get((Context) activity, url, (RequestParams) null, (HttpCallback) new HttpCallback2(activity, url,false) {
            @Override
            public void onSuccess(JSONObject t) {
                // Logged with an empty tag.
                Log.i("", "success===" + t.toString());
                handleResponse(t);
            }
            @Override
            public void onFailure(Throwable t) {
                Log.i("", "onFailure===" + t.getMessage());
                handleFailure();
            }
            private void handleResponse(JSONObject t) {
                // Any exception while parsing, such as a missing "status" or "data" key, is logged
                // and leaves notices unchanged.
                try {
                    parseNotices(t);
                } catch (Exception e) {
                    LogUtils.error("",e.getMessage(),e);
                }
            }
            private void parseNotices(JSONObject t)throws  Exception {
                // getString returns the status value as text, which is then parsed again as its
                // own JSON object to read "code".
                String statusStr = t.getString("status");
                JSONObject statusJson = new JSONObject(statusStr);
                String code = statusJson.getString("code");
                // Any code other than "0" is ignored, so the list keeps what it showed before.
                if( code.equals("0") ) {
                    String dataStr = t.getString("data");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type
                    // List<CourseInfoEntity>, so Gson builds entity objects instead of plain maps.
                    Type type = new TypeToken<List<CourseInfoEntity>>(){}.getType();
                    notices = gson.fromJson(dataStr, type);
                    showNotices();
                }
            }
            // The failure branch does nothing, so the list keeps its previous contents.
            private void handleFailure() {

            }
        });
    }

    /**
     * 显示通知列表
     */
    private void showNotices() {
        // The adapter is created and attached on the first response only; later responses just
        // replace its items.
        if( adapter == null ) {
            adapter = new CourseNoticeAdapter(activity);
            adapter.setItems(notices);
            listView.setAdapter(adapter);
        }else {
            adapter.setItems(notices);
        }
    }

}
