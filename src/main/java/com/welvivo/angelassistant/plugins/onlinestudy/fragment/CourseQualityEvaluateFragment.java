/*
 * Shows a course evaluation form: a list of scored items, a running total, an overall rating group
 * and a feedback field. onCreateView builds four local items, each starting at point "0", binds
 * them to CourseEvaluateAdapter in "operation" mode, then requests the saved evaluation for
 * CourseMoreInfoActivity.courseId. A receiver registered on the host activity in onCreate and
 * unregistered in onDestroy handles "COUNT_TESTING_SCORE" broadcasts carrying "score" and
 * "position" extras. It writes the score to that item and recomputes the total from all items. The
 * fetched evaluation is stored in evaluateEntity but is not displayed by the code here.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.http.HttpCallback;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.CourseMoreInfoActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.CourseEvaluateAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseQualityEvaluateEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 质量评估
 * 课程评估
 */
public class CourseQualityEvaluateFragment extends Fragment {

    private CourseMoreInfoActivity activity = null;
    private MyListView optionList = null;
    private TextView totalScoreText = null;
    private RadioGroup ratingGroup = null;
    private RadioButton greatButton = null;
    private RadioButton goodButton = null;
    private RadioButton averageButton = null;
    private RadioButton badButton = null;
    private EditText feedbackInput = null;
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Null until onCreateView fills it; the receiver returns early while it is null.
     */
    private List<CourseQualityEvaluateEntity> items = null;
    private CourseQualityEvaluateEntity evaluateEntity = null;
    private CourseEvaluateAdapter adapter = null;
    private ScrollView scrollView = null;
    /**
     * Lives from onCreate to onDestroy, registered on the host activity rather than on the
     * fragment.
     */
    private ScoreReceiver scoreReceiver = null;

    //总分
    private int totalScore = 0;

    public static CourseQualityEvaluateFragment newInstance() {
        return new CourseQualityEvaluateFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (CourseMoreInfoActivity) this.getActivity();
        IntentFilter intentFilter = new IntentFilter();
        // Senders must use this exact action with int extras "score" and "position" for the total
        // to change.
        intentFilter.addAction("COUNT_TESTING_SCORE");
        scoreReceiver = new ScoreReceiver();
        // Registering here, before any view exists, is why the receiver checks items for null.
        activity.registerReceiver(scoreReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Nulling the field after unregistering keeps a second pass from unregistering again,
        // which would throw IllegalArgumentException.
        if (scoreReceiver != null) {
            activity.unregisterReceiver(scoreReceiver);
            scoreReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_quality_evaluate, null);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        optionList = (MyListView)view.findViewById(R.id.fragment_course_quality_evaluate_optionlv);
        totalScoreText = (TextView)view.findViewById(R.id.fragment_course_quality_evaluate_ztdf);
        ratingGroup = (RadioGroup)view.findViewById(R.id.fragment_course_quality_evaluate_ztyx);
        greatButton = (RadioButton)view.findViewById(R.id.fragment_course_quality_evaluate_ztyx_great);
        goodButton = (RadioButton)view.findViewById(R.id.fragment_course_quality_evaluate_ztyx_good);
        averageButton = (RadioButton)view.findViewById(R.id.fragment_course_quality_evaluate_ztyx_avg);
        badButton = (RadioButton)view.findViewById(R.id.fragment_course_quality_evaluate_ztyx_bad);
        feedbackInput = (EditText)view.findViewById(R.id.fragment_course_quality_evaluate_fk);

        // The list is rebuilt on every onCreateView, so all item points start again at "0".
        items = new ArrayList<CourseQualityEvaluateEntity>();
        // Four items, each offering option values 9, 7, 5 and 3, with point "0" so the first total
        // is 0.
        for( int i = 0; i < 4; i++ ) {
            CourseQualityEvaluateEntity item = new CourseQualityEvaluateEntity();
            item.setTitle("第" + (i + 1) + "项");
            item.setRemark("测试数据" + (i+1));
            item.setGreat("9");
            item.setGood("7");
            item.setAvg("5");
            item.setBad("3");
            item.setPoint("0");
            items.add(item);
        }
        updateOptionList();
        loadEvaluation();
        return view;
    }

    /**
     * 更新选项列表
     */
    private void updateOptionList() {
        // The first call creates and attaches the adapter; later calls only hand the existing
        // adapter the new list.
        if( adapter == null ) {
            adapter = new CourseEvaluateAdapter(activity, items,"operation");
            optionList.setAdapter(adapter);
        }else {
            adapter.setEvaluates(items);
        }
        // Scrolls the form back to the top after the list is bound.
        scrollView.scrollTo(0,0);
    }

    /**
     * 获取评估内容
     */
    private void loadEvaluation() {
        String url = "http://203.0.113.10:8090/api/app/evaluate/get-by-self?courseId=" + CourseMoreInfoActivity.courseId;
        httpClient.get((Context) activity, url, (RequestParams) null, (HttpCallback) new HttpCallback2(activity, url,false) {
            @Override
            public void onSuccess(JSONObject t) {
                Log.i("", "success===" + t.toString());
                handleResponse(t);
            }
            @Override
            public void onFailure(Throwable t) {
                Log.i("", "onFailure===" + t.getMessage());
                handleFailure();
            }
            private void handleResponse(JSONObject t) {
                try {
                    parseEvaluation(t);
                } catch (Exception e) {
                    LogUtils.error("",e.getMessage(),e);
                }
            }
            private void parseEvaluation(JSONObject t)throws  Exception {
                String statusStr = t.getString("status");
                JSONObject statusJson = new JSONObject(statusStr);
                String code = statusJson.getString("code");
                // Only code "0" fills evaluateEntity; any other code leaves it unchanged, and
                // parse errors are logged in handleResponse.
                if( code.equals("0") ) {
                    String dataStr = t.getString("data");
                    Gson gson = new Gson();
                    evaluateEntity = gson.fromJson(dataStr, CourseQualityEvaluateEntity.class);
                    Log.i("", "");
                }
            }
            private void handleFailure() {

            }
        });
    }

    private class ScoreReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent filter admits only the one action, so the action value itself is not
            // compared.
            if (intent == null || intent.getAction() == null   ) {
                return;
            } else {
                Bundle extras = intent.getExtras();
                if (extras == null || items == null) {
                    return;
                }
                // Bundle.getInt returns 0 for a missing key, so a broadcast without "position"
                // updates the first item.
                int score = extras.getInt("score");
                int position = extras.getInt("position");
                // Positions outside the four items are ignored and leave the total unchanged.
                if (position < 0 || position >= items.size()) {
                    return;
                }
                totalScore = 0;
                // Example: with points 0,0,0,0, score 9 at position 1 gives a total of 9; then
                // score 7 at position 3 gives 0+9+0+7 = 16, shown as "16分".
                items.get(position).setPoint(score+"");
                for(int i=0; i<items.size(); i++ ){
                    // Each point is a string set here from an int or "0", so parseInt reads it
                    // back as a number.
                    totalScore += Integer.parseInt(items.get(i).getPoint());
                }
                totalScoreText.setText(totalScore+"分");
            }
        }
    }

}
