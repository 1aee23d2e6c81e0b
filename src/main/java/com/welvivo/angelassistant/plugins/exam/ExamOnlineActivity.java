/*
 * Lists the current user's exam papers in a pull-to-refresh list and opens a chosen paper in
 * ExamOnlineDetailActivity. loadPapers runs on onResume, on pull-refresh and on a tap of the
 * empty-state view. It posts the user id and, on success, replaces paperList in place with the
 * Gson-parsed "result" array. Success and failure both end in showList, which hides the loading
 * view and shows either the empty-state view or the list adapter. A tap on an item opens the paper
 * only if the current time lies between its begin and end times and its attempt count is below its
 * maximum.
 */
package com.welvivo.angelassistant.plugins.exam;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.plugins.exam.adapter.ExamOnlineAdapter;
import com.welvivo.angelassistant.plugins.exam.bean.ExamPaperList;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class ExamOnlineActivity extends BaseActivity {
    private  static  final  String TAG="ExamOnlineActivity";

    private TextView titleView = null;
    private PullLoadListView listView;
    private ExamOnlineAdapter adapter;
    private View loadingView = null;
    private View loadedView = null;
    /**
     * The parsed papers for the list; the item click handler indexes into it, and it is only
     * cleared and refilled in place, never reassigned.
     */
    private List<ExamPaperList> paperList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_online);

        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.str_text_rk_exam_online));

        listView = (PullLoadListView) findViewById(R.id.base_listview);
        // Load-more stays off, which matches the empty onLoadMore, because every load replaces the
        // whole list rather than appending a page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        // Until the first response arrives, the loading view is shown and the empty-state view
        // ("loaded") is hidden; showList later decides which one stays visible.
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // The empty-state view doubles as a retry button: it swaps back to the loading view and
        // reloads without clearing the list.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                ExamOnlineActivity.this.loadPapers();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-refresh shows the loading view and goes through refreshPapers, so the old
                // list is dropped before the new request.
                loadingView.setVisibility(View.VISIBLE);
                ExamOnlineActivity.this.refreshPapers();
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The time is read once so the start check and the end check compare against the
                // same instant.
                long timeNow = System.currentTimeMillis();
                if (listView == null)
                    return;
                //减去列表头部视图的数量，得到数据中的索引
                int itemNum = pos - listView.getHeaderViewsCount();
                if (itemNum < 0) // 点击的是头部视图
                    return;
                // For example, with one header view, tapping position 3 reads paperList index 2.
                ExamPaperList paperItem = paperList.get(itemNum);
                if (paperItem == null) return;

                // 考试未开始
                if (paperList.get(itemNum).getPaperBegintime() > timeNow)
                    ToastUtils.show(getResources().getString(R.string.examNotStart));
                // 考试已结束
                else if (paperList.get(itemNum).getPaperEndtime() < timeNow)
                    ToastUtils.show(getResources().getString(R.string.examEnd));
                // 考试未结束
                else {
                    // 判断是否可以重修
                    if (paperList.get(itemNum).getPapernum() < paperList.get(itemNum).getPaperMaxnum()) {
                        // This is reached only inside the exam window and below the attempt limit:
                        // papernum 1 with maxnum 2 opens the paper, while 2 of 2 shows the
                        // examRepeat toast instead.
                        Intent intent = new Intent(ExamOnlineActivity.this, ExamOnlineDetailActivity.class);
                        // The paper travels under the key "ExamPaperList", the same key
                        // AnswerCardFragment reads with getSerializable.
                        intent.putExtra("ExamPaperList", paperItem);
                        startActivity(intent);
                    } else
                        ToastUtils.show(getResources().getString(R.string.examRepeat));
                }
            }
        });

    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because loading happens here and not in onCreate, the list is fetched on first start and
        // again every time the screen comes back to the foreground.
        loadPapers();
    }

    private void refreshPapers()
    {
        // Clearing first means a failed refresh leaves the list empty, so showList falls through
        // to the empty-state view.
        this.paperList.clear();
        loadPapers();
    }

    private void loadPapers() {

        Map<String, Object> map = new HashMap<>();
        // The form body carries only the current user's id.
        map.put("userId", AppUtils.current.id);
        HttpEntity entity = CommonUtils.buildFormEntity(this, map);
        httpSender.post(this, "http://203.0.113.10:8090/examV4/ambuf/interface/exam/paper/list.action", entity, null, new HttpCallback2(this, "http://203.0.113.10:8090/examV4/ambuf/interface/exam/paper/list.action", false) {

            @Override
            public void onSuccess(JSONObject data) {
                Log.i(TAG,"success===" + data.toString());
                handleSuccess(data);
            }

            @Override
            public void onFailure(Throwable e) {
                Log.i(TAG,"onFailure===" + e.getMessage());
                handleFailure();
            }

            private void handleSuccess(JSONObject data) {
                // The finally block stops the refresh indicator and updates the views even when
                // parsing throws, for example with a JSONException when "result" is missing.
                try {
                    parseResult(data);
                } catch (Exception e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    listView.stopRefresh();
                    showList();
                }
            }

            private void handleFailure() {
                listView.stopRefresh();
                showList();
            }

            // "result" is read as a string and Gson parses it as a JSON array of ExamPaperList. If
            // Gson throws, the inner catch logs the error before the clear runs, so the previous
            // list is kept.
            private void parseResult(JSONObject data) throws Exception {
                String result = data.getString("result");
                Type type = new TypeToken<List<ExamPaperList>>(){}.getType();
                Gson gson = new Gson();
                List<ExamPaperList> paperList2 = null;
                try {
                    paperList2 = gson.fromJson(result, type);
                    if(ExamOnlineActivity.this.paperList != null){
                        ExamOnlineActivity.this.paperList.clear();
                        ExamOnlineActivity.this.paperList.addAll(paperList2);
                    }
                }
                catch (Exception e)
                {
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Runs after every response. An empty list shows the empty-state view; otherwise the list is
     * handed to the adapter and the empty-state view is hidden.
     */
    public void showList() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        if (this.paperList == null || this.paperList.size() == 0) {
            if (loadedView != null)
                loadedView.setVisibility(View.VISIBLE);
        }
        else {
            // The adapter is created on the first non-empty result; later results are only passed
            // to it again through setPapers.
            if(adapter == null)
            {
                adapter = new ExamOnlineAdapter(this);
                adapter.setPapers(paperList);
                listView.setAdapter(adapter);
            }
            else {
                adapter.setPapers(paperList);
            }
            if (loadedView != null)
                loadedView.setVisibility(View.GONE);
        }
    }

	/**
	 * A static ErrorHandler shared by all instances of this activity; its post method sends the
	 * list request, and its handleError returns null.
	 */
	private static ErrorHandler httpSender = new ErrorHandler() {
		@Override
		public String handleError(Throwable e, String errorInfo) {
			return null;
		}
	};

}
