/*
 * Shows a read-only receipt for the user id passed in the "userId" extra. onCreate reads the id,
 * and initViews binds the text views and calls loadData, which posts request type 1 through the
 * base class. onRequestSuccess parses the "data" of a code "0" response into receiptInfo and then
 * calls bindData. bindData copies plain fields directly and turns the study length and payment
 * method codes into display text.
 */
package com.welvivo.angelassistant.plugins.advanceapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.advanceapply.bean.ReceiptInfoEntity;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回执详情
 */
public class ReceiptDetailActivity extends BaseNetActivity{
    private TextView tvTitle = null;
    private TextView tvPerson = null;
    private TextView tvHospital = null;
    private TextView tvLength = null;
    private TextView tvReportTime = null;
    private TextView tvPayMoney = null;
    private TextView tvPayMethods = null;
    private TextView tvPayTime = null;
    private String userId = "";
    /**
     * Stays null until a type 1 request succeeds with code "0"; bindData shows nothing while it is
     * null.
     */
    private ReceiptInfoEntity receiptInfo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_detail);
        Intent intent=getIntent();
        userId = intent.getExtras().getString("userId");
        initViews();
    }

    private void initViews(){
        tvTitle =  findViewById(R.id.common_titlebar_title);
        tvTitle.setText("回执详情");
        tvPerson = (TextView) findViewById(R.id.activity_receipt_detail_person);
        tvHospital = (TextView) findViewById(R.id.activity_receipt_detail_hospital);
        tvLength = (TextView) findViewById(R.id.activity_receipt_detail_lenght);
        tvReportTime = (TextView) findViewById(R.id.activity_receipt_detail_reporttime);
        tvPayMoney = (TextView) findViewById(R.id.activity_receipt_detail_paymoney);
        tvPayMethods = (TextView) findViewById(R.id.activity_receipt_detail_paymethods);
        tvPayTime = (TextView) findViewById(R.id.activity_receipt_detail_paytime);

        loadData();
    }

    private void loadData(){
        // The user id is passed as a query parameter and is not encoded before being appended.
        String url = "http://203.0.113.1:8090/api/app/inStudy/returnReceipt/get?userId=" + userId;
        requestPost(1, url);
    }

    /**
     * Plain fields are set as returned. Only the study time and payment method get fallback text
     * when they are null.
     */
    private void bindData(){
        if (receiptInfo != null){
            //绑定基础数据
            tvPerson.setText(receiptInfo.getUserName());
            tvHospital.setText(receiptInfo.getWorkName());
            tvLength.setText(receiptInfo.getCheckInTime());
            tvPayMoney.setText(receiptInfo.getPaymentAmount());
            tvPayTime.setText(receiptInfo.getPaymentTime());

            //绑定特殊数据
            if (receiptInfo.getStudyTime() != null){
                if (receiptInfo.getStudyTime().equals("HALF_YEAR")){
                    tvReportTime.setText("半年");
                }else {
                    tvReportTime.setText("一年");
                }
            }else {
                tvReportTime.setText("暂无");
            }

            // "CASH" shows 现金, any other non-null value shows 转账, and null shows 暂无.
            if (receiptInfo.getParymentMethods() != null){
                if (receiptInfo.getParymentMethods().equals("CASH")){
                    tvPayMethods.setText("现金");
                }else {
                    tvPayMethods.setText("转账");
                }
            }else {
                tvPayMethods.setText("暂无");
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestType, String response) {
        try {
            JSONObject resultsObj = new JSONObject(response);
            String status = resultsObj.getString("status");
            JSONObject statusObj = new JSONObject(status);
            String code = statusObj.getString("code");
            if(code.equals("0")) {
                String data = resultsObj.getString("data");
                if (requestType == 1) { // 获取数据
                    receiptInfo = new Gson().fromJson(data, ReceiptInfoEntity.class);
                }
            }
            // bindData runs even when the code is not "0". In that case receiptInfo keeps its
            // earlier value, which is null on the first load, so nothing is displayed.
            bindData();
        } catch (JSONException e) {
            e.printStackTrace();
            handleError("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestType, String response) {
        handleError("请求失败, 请重试!");
    }

    @Override
    public void onTitlebarBackKey(View backButton) {
       // The title bar back button simply closes the screen.
       finish();
    }
}
