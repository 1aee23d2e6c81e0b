/*
 * Shows one pushed message passed in from PushNewsActivity: its title, its HTML content in a
 * WebView and, for exam pushes, a title bar button that starts the exam. bindNews runs once from
 * onCreate through initViews, and if the message is still unread (redState "0") it posts a read
 * marker for its jpushRecordId. Tapping the title bar button calls startExam, which posts the user
 * id and paper id. When the server returns paper details, startExam opens ExamOnlineDetailActivity
 * with an ExamPaperList built from them.
 */
package com.welvivo.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.bean.PushNewsEntity;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.exam.ExamOnlineDetailActivity;
import com.welvivo.angelassistant.plugins.exam.bean.ExamPaperDetail;
import com.welvivo.angelassistant.plugins.exam.bean.ExamPaperList;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */
public class PushNewsDetailActivity extends BaseActivity{

    private static final String TAG = "PushNewsDetailActivity";

    private HttpClient2 httpClient = new HttpClient2(); //网络访问框架

    //标题头View
    private TextView titleBarTitle = null;

    //标题View
    private TextView titleView = null;

    //详情隐藏数据
    private TextView sourceView = null;
    /**
     * The source and date views belong to the detail layout and are hidden on this screen.
     */
    private TextView dateView = null;

    //详情显示区域
    private WebView webView;
    //消息实体类(从消息列表中传递过来)
    private PushNewsEntity news = null;
    //参加考试按钮
    private Button assistantButton;

    //在activity创建时调用的方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_detail);

        //接收上一个Activity传递过来的消息对象
        Bundle bundle = getIntent().getExtras();
        // Reads the entity stored under "news" by PushNewsActivity's item click; every later
        // method relies on this field.
        news = (PushNewsEntity) bundle.getSerializable("news");

        initViews();
    }

    /**
     * 初始化UI变量&绑定事件监听
     */
    private void initViews() {
        //标题View
        titleBarTitle = (TextView) findViewById(R.id.common_titlebar_title);
        titleBarTitle.setText("消息详情");

        //标题View
        titleView = (TextView) findViewById(R.id.office_detail_title);
        //隐藏数据
        sourceView = (TextView) findViewById(R.id.office_detail_title_sourse);
        dateView = (TextView) findViewById(R.id.office_detail_date);
        //参加考试按钮
        assistantButton = (Button) findViewById(R.id.common_titlebar_assistant);

        //隐藏数据
        sourceView.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);

        //详情显示区域
        webView = (WebView) findViewById(R.id.office_webview);

        //绑定数据
        bindNews();
    }

    /**
     * 加载消息的标题、内容，并显示在界面上
     */
    private void bindNews() {
        if(news != null){
            titleView.setText(news.getTitle()); //消息标题

            if(news.getContent() != null){
                // Content is loaded as an HTML string with an "about:blank" base URL, so relative
                // links inside it have no site to resolve against.
                webView.loadDataWithBaseURL("about:blank", news.getContent(), "text/html", "UTF-8", null);
            }
             //推送考试
            if(news.getModel()!=null&&!news.getModel().equals("")&&news.getModel().equals("TAKE_EXAM_PUSH_MODEL")){
                // The button is shown only for messages whose model is "TAKE_EXAM_PUSH_MODEL";
                // otherwise it keeps the layout's visibility.
                assistantButton.setVisibility(View.VISIBLE);
                assistantButton.setText("参加考试");
            }
            //设置消息为已读状态
            if(news.getRedState() != null && !news.getRedState().equals("") && news.getRedState().equals("0")){
                // Only messages with redState "0" are reported as read; the local entity is not
                // changed here.
                markNewsRead();
            }
        }
    }


    @Override
    public void onTitlebarAssistantOpt( View view) {
        // Overrides the BaseActivity handler for the title bar button, which bindNews makes
        // visible only for exam messages.
        startExam();
    }

    /**
     * A static handler whose handleError returns null; startExam uses it to send the form post.
     */
    private static ErrorHandler fallbackHandler = new ErrorHandler(){
        @Override
        public String handleError(final Throwable t, final String strMsg) {
            return null;
        }
    };

    /**
     * 开始答题
     */
    private void startExam() {
        Map<String, Object> params = new HashMap<>();
        // The paper id comes from the message's recordId, not from its jpushRecordId.
        params.put("userId",AppUtils.current.id);
        params.put("paperId",news.getRecordId());
        HttpEntity httpEntity = CommonUtils.buildFormEntity(PushNewsDetailActivity.this,
                params);
        fallbackHandler.post(PushNewsDetailActivity.this,
                "http://203.0.113.1:8090/examV4/ambuf/interface/exam/paper/startExam.action", httpEntity, null,
                new HttpCallback2(this,  "http://203.0.113.1:8090/examV4/ambuf/interface/exam/paper/startExam.action", false){

                    @Override
                    public void onSuccess(JSONObject jo) {
                        handleSuccess(jo);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        showLoadError();
                    }



                    private void handleSuccess(JSONObject jo) {
                        parseResult(jo);
                    }
                    private void showLoadError() {
                        ToastUtils.show( "没有获取到相关内容,请稍后重试!");
                    }


                    private void parseResult(JSONObject jo) {
                        try {
                            String result = jo.getString("result");
                            // An empty "result" and the literal "false" are both treated as
                            // failures; for "false" the server's "error" text is shown.
                            if (TextUtils.isEmpty(result)) {
                                ToastUtils.show("没有获取到相关内容,请稍后重试!");
                                return;
                            }

                            if(result.equals("false")){
                                ToastUtils.show(jo.getString("error"));

                            }else{
                                // Any other result is parsed as exam paper JSON.
                                ExamPaperDetail examPaperDetail = new Gson().fromJson(result,ExamPaperDetail.class);
                                // recordId must parse as a long; if it does not, the exception is
                                // caught below and only logged, so no exam opens.
                                long orderCode = Long.parseLong(news.getRecordId());
                                // The paper time is narrowed to an int and then stored as the
                                // begin time of the ExamPaperList.
                                long orderType = examPaperDetail.getPaperTime().intValue();

                                ExamPaperList examPaperList = new ExamPaperList();
                                examPaperList.setPaperId(orderCode);
                                examPaperList.setPaperName(examPaperDetail.getPaperName());
                                examPaperList.setPaperBegintime(orderType);

                                      /* 开始考试*/
                                Intent intent = new Intent(PushNewsDetailActivity.this,ExamOnlineDetailActivity.class);
                                intent.putExtra("ExamPaperList",examPaperList);
                                startActivity(intent);

                            }
                        } catch (Exception e) {
                            // Every exception from parsing or navigation ends here with a log
                            // entry and no toast.
                            LogUtils.error(e.getMessage());
                        }
                    }
                });

    }

    /**
     * 将消息设置为已读状态
     */
    private void markNewsRead() {
        RequestParams params = new RequestParams();
        // The user id is sent as a string, with the push record id sent as "newId".
        params.put("userId", AppUtils.current.id+"");
        params.put("newId", news.getJpushRecordId());
        httpClient.post(this, "http://203.0.113.1:8090/api/app/jpushRecord/newsRead", params, new HttpCallback2(this, "http://203.0.113.1:8090/api/app/jpushRecord/newsRead", false){

            //重写http请求成功时的回调方法
            @Override
            public void onSuccess(JSONObject jo) {
                try {
                    handleResult(jo);
                } catch (JSONException e) {
                    LogUtils.error("PushNewsDetailActivity", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            // Only reads "status"; a missing key throws JSONException, which onSuccess logs.
            private void handleResult(JSONObject jo) throws JSONException {
                //处理通用状态信息内容
                String status = jo.getString("status");
            }
        });
    }


}
