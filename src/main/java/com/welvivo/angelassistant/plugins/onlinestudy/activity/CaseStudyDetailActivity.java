/*
 * Shows one case's title and brief, fetched by the id passed in the "caseId" extra. onCreate reads
 * the id, initViews sets a placeholder title and sends request code 1, and onRequestSuccess parses
 * the reply with Gson into detailEntity before bindDetail copies it onto the two text views.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StudyCaseDetailEntity;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/*
    病例详情
 */
public class CaseStudyDetailActivity extends BaseNetActivity{

    private TextView titleView = null;
    private TextView briefView = null;

    private String caseId = "";
    private StudyCaseDetailEntity detailEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_case_detail);

        //获取病例id
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry extras; the list screen puts the tapped case's id here.
        caseId = bundle.getString("caseId");

        initViews();
    }

    private void initViews(){
        titleView = (TextView)findViewById(R.id.common_titlebar_title);             // 标题栏标题
        // A fixed string resource stays as the title until a detail response replaces it.
        titleView.setText(this.getResources().getString(R.string.reward_record));
        briefView = (TextView)findViewById(R.id.activity_material_case_detail_brief);   // 病例简介

        // 加载病例详情
        requestDetail();
    }

    // 请求病例详情
    private void requestDetail(){
        String url = "http://203.0.113.10:8090/api/app/cases/info/" + caseId;
        requestPost(1, url);
    }
    // 病例详情
    private void bindDetail(){
        if(detailEntity != null){
            // A missing title or brief falls back to fixed texts, so a partial record still fills
            // both views.
            titleView.setText(detailEntity.getTitle()!=null?detailEntity.getTitle():"病例名称");               // 病例名称
            briefView.setText(detailEntity.getBrief()!=null?detailEntity.getBrief():"暂无");
        }
    }

    //返回按钮响应
    @Override
    public void onTitlebarBackKey(View view){
        finish();
    }

    /**
     * 响应网络请求
     */
    @Override
    public void onRequestSuccess(int requestCode, String jsonData) {
        try {
            Log.i("AAAA", "病例详情jsonData=" + jsonData);
            JSONObject response = new JSONObject(jsonData);
            JSONObject status = new JSONObject(response.getString("status"));
            String code = status.getString("code");
            // bindDetail runs after any parsed reply, including a non-zero status code;
            // detailEntity then keeps its previous value, so the views stay unchanged.
            if(code.equals("0")){
                if(jsonData.contains("data")){
                    String data= response.getString("data");
                    Gson gson = new Gson();
                    if(requestCode==1){
                        detailEntity = gson.fromJson(data,StudyCaseDetailEntity.class);
                    }
                }
            }

            //更新内容
            bindDetail();

        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");

        }
    }
    @Override
    public void onRequestFailure(int requestCode, String error) {
        showToast("请求失败, 请重试!");
    }
}
