/*
 * Lists comments for the current course and lets the user post one, using the course id held
 * statically by CourseMoreInfoActivity. loadComments fetches a page from the comment API, checks
 * the status code and parses the data array with Gson into comments. showComments then switches
 * between the loading view, the retry view and the list. postComment URL-encodes the text and
 * sends it; on a zero status code it clears the input and reloads. A new comment therefore appears
 * only once the server returns it in the list. A receiver for the CHANGE_PRAISE action is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.CourseMoreInfoActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.CourseCommentAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseCommentEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

public class CourseCommentFragment extends Fragment {

    //点赞状态变化的广播接收者
    protected CommentReceiver commentReceiver;

    private CourseMoreInfoActivity activity = null;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;
    private EditText inputEdit = null;
    private ImageView sendView = null;

    private List<CourseCommentEntity> comments = null;
    private CourseCommentAdapter adapter = null;

    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Neither value changes anywhere here, so every load requests curPage=0 with pageSize=10, and
     * load-more stays disabled.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    public static CourseCommentFragment newInstance() {
        return new CourseCommentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to a CourseMoreInfoActivity host; any other host throws
        // ClassCastException here.
        activity = (CourseMoreInfoActivity) getActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHANGE_PRAISE");
        commentReceiver = new CommentReceiver();
        // Registered on the activity, so onDestroy must unregister it from that same activity.
        activity.registerReceiver(commentReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        activity.unregisterReceiver(commentReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_comment, null);

        inputEdit = (EditText) view.findViewById(R.id.fragment_course_comment_room_ed);
        sendView = (ImageView) view.findViewById(R.id.fragment_course_comment_room_send);
        listView = (PullLoadListView) view.findViewById(R.id.base_listview);
        listView.setDividerHeight(1);
        listView.setDivider(getActivity().getResources().getDrawable(R.color.bg_gray));
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        loadingView = view.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = view.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // The fetch starts while the loading view is visible; showComments hides it when a
        // successful response is parsed.
        loadComments();

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a prompt toast instead of posting.
                if (!inputEdit.getText().toString().trim().equals("")) {
                    String comment = inputEdit.getText().toString().trim();
                    postComment(comment);
                } else {
                    ToastUtils.show("请输入评论");
                }
            }
        });

        // The retry view also acts as a reload button: it switches back to the loading view, then
        // fetches again.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                loadComments();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh refetches the same page. stopRefresh runs only in showComments'
                // non-empty branch.
                loadComments();
            }

            @Override
            public void onLoadMore() {
            }
        });

        return view;
    }

    /**
     * The loading view is hidden first. A null or empty list then shows the retry view. Otherwise
     * the list is shown, with the adapter created on the first non-empty result and updated
     * through setComments afterwards.
     */
    private void showComments() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (comments == null || comments.size() == 0) {
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        } else {
            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }
            listView.stopRefresh();
            if (adapter == null) {
                adapter = new CourseCommentAdapter(activity, comments, 1);
                listView.setAdapter(adapter);
            } else {
                adapter.setComments(comments);
            }
        }
    }

    private void loadComments() {
        // The query carries curPage, pageSize, types=COURSE and the static course id. For example,
        // pageIndex 0 and pageSize 10 give curPage=0&pageSize=10.
        String url = "http://203.0.113.10:8090/api/app/comment/listPage?curPage=" + pageIndex
                + "&pageSize=" + pageSize
                + "&types=COURSE"
                + "&resourceId=" + CourseMoreInfoActivity.courseId;
        // Casting null to RequestParams picks the get overload that takes RequestParams; the whole
        // query is already in the URL.
        httpClient.get(activity, url, (RequestParams) null, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                Log.i("", "success===" + jsonObject.toString());
                handleSuccess(jsonObject);
            }

            @Override
            public void onFailure(final Throwable t) {
                Log.i("", "onFailure===" + t.getMessage());
                handleFailure();
            }

            // Any exception from parsing is logged and dropped, so the views keep whatever state
            // they had.
            private void handleSuccess(final JSONObject jsonObject) {
                try {
                    parseComments(jsonObject);
                } catch (final Exception e) {
                    LogUtils.error("", e.getMessage(), e);
                }
            }

            private void parseComments(final JSONObject jsonObject) throws Exception {
                // status is read as a string and parsed again as its own JSON object, and its code
                // is compared to "0". Any other code leaves comments and the views unchanged.
                String status = jsonObject.getString("status");
                JSONObject jsonStatus = new JSONObject(status);
                String code = jsonStatus.getString("code");
                if (code.equals("0")) {
                    String data = jsonObject.getString("data");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<CourseCommentEntity>>() {
                    }.getType();
                    // data must hold a JSON array of comment objects. Gson replaces the whole
                    // comments list, so each load shows only the latest fetched page.
                    comments = gson.fromJson(data, listType);
                    showComments();
                }
            }

            private void handleFailure() {
            }
        });
    }

    private void postComment(String comment) {
        String encodedComment;
        try {
            // UTF-8 encoding lets the text sit in a query string: "a b" becomes "a+b", and
            // non-ASCII characters become %XX bytes. The catch keeps the raw text, though Java
            // always supports UTF-8.
            encodedComment = URLEncoder.encode(comment, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedComment = comment;
        }
        // The comment travels in the URL query of a POST that has no separate parameters.
        String url = "http://203.0.113.10:8090/api/app/comment/add?types=COURSE"
                + "&resourceId=" + CourseMoreInfoActivity.courseId
                + "&comments=" + encodedComment;
        httpClient.post(activity, url, null, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                Log.i("", "success===" + jsonObject.toString());
                handleSuccess(jsonObject);
            }

            @Override
            public void onFailure(final Throwable t) {
                Log.i("", "onFailure===" + t.getMessage());
                handleFailure();
            }

            private void handleSuccess(final JSONObject jsonObject) {
                try {
                    handleCommentResult(jsonObject);
                } catch (final Exception e) {
                    LogUtils.error("", e.getMessage(), e);
                }
            }

            private void handleCommentResult(final JSONObject jsonObject) throws Exception {
                String status = jsonObject.getString("status");
                JSONObject jsonStatus = new JSONObject(status);
                String code = jsonStatus.getString("code");
                // Code "0" clears the input and reloads the list; any other code keeps the typed
                // text in the box.
                if (code.equals("0")) {
                    inputEdit.setText("");
                    loadComments();
                }
            }

            private void handleFailure() {
            }
        });
    }

    /**
     * Receives CHANGE_PRAISE broadcasts. onReceive returns early for a null intent or action and
     * does nothing further for the rest.
     */
    private class CommentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
        }
    }
}
