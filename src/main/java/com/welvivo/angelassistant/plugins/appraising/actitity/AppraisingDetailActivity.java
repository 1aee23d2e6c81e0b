/*
 * Shows the details of one appraising project, fetched once when the screen is created using the
 * id passed by the list screen. onCreate reads the id, then initViews() binds the text views and
 * starts loadDetail(). The success callback parses the reply into an AppraisingDetail and writes
 * its fields into those views. showFiles() fills the attachment list from files, through an
 * adapter created on first use.
 */
package com.welvivo.angelassistant.plugins.appraising.actitity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.appraising.adapter.AppraisingFileAdapter;
import com.welvivo.angelassistant.plugins.appraising.bean.AppraisingDetail;
import com.welvivo.angelassistant.plugins.appraising.bean.AppraisingFileEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppraisingDetailActivity extends  BaseActivity {

    private static final String TAG = "AppraisingDetailActivity";
    private HttpClient2 httpRequester = new HttpClient2();

    private TextView titleView = null;//标题栏标题
    private TextView detailTitle;

    private TextView objectText;//被评考核对象

    private TextView dateText;//评分起止时间
    private TextView tableText;//评分表
    private EditText explainEdit; //说明
    /**
     * Shown in dateText together with endDate; both stay "" when the server sends no value.
     */
    private String startDate="";//开始时间
    private String endDate = "";//结束时间

    long appraisingId;//考评项目id

    /**
     * Replaced by the parsed reply. Gson can return null, which the callback checks before reading
     * fields.
     */
    private AppraisingDetail detail = new AppraisingDetail();

    private ListView fileListView;//附件列表

    private AppraisingFileAdapter fileAdapter;

    private List<AppraisingFileEntity> files = new ArrayList<>();


    String text="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraising_detail);

        // The "id" extra is unboxed to a long, so it must be present; a missing extra unboxes null
        // and throws.
        appraisingId= (long) getIntent().getSerializableExtra("id");
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.appraising_detail));
        detailTitle = (TextView) findViewById(R.id.score_detail_title);
        objectText = (TextView) findViewById(R.id.score_detail_object);

        dateText  = (TextView) findViewById(R.id.score_detail_date);
        tableText = (TextView) findViewById(R.id.score_detail_table);
        explainEdit = (EditText) findViewById(R.id.score_detail_explain);

        fileListView = (ListView) findViewById(R.id.appraising_file_lsitview);
        // The request starts only after every view is bound, because the callback writes into
        // them.
        loadDetail();
    }



    private void loadDetail() {
        // The id is appended as a path segment, and no query parameters are sent.
        final String url = "http://203.0.113.1:8090/api/app/appraising/project/get/"+appraisingId;
        RequestParams params = new RequestParams();
        httpRequester.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                try {
                    parseResponse(jsonResponse);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Only the base callback's handling runs here; no view on this screen is changed.
                super.onFailure(t);
            }

            private void parseResponse(JSONObject jsonResponse) throws JSONException {
                String status = jsonResponse.getString("status");
                String data = jsonResponse.getString("data");
                // The status field is text parsed again as an object, and code "0" means success.
                // The data text becomes a single detail object. Any other code leaves the views
                // unchanged.
                if ((new JSONObject(status)).getString("code").equals("0")) {
                    //项目详情
                    Gson gson = new Gson();
                    detail = gson.fromJson(data, AppraisingDetail.class);

                    if(detail!=null) {
                        // Blank values are shown as empty text.
                        detailTitle.setText(CommonUtils.isBlank(detail.getTitle())?"":detail.getTitle());
                        objectText.setText(CommonUtils.isBlank(detail.getRoleName())?"":detail.getRoleName());

                        if(detail.getStartDate()!=null){
                            startDate=detail.getStartDate();
                        }
                        if(detail.getEndDate()!=null){
                            endDate = detail.getEndDate();
                        }
                        // The two dates are joined with 至 even when one side is missing. A start
                        // of "S" with no end date shows "S至".
                        dateText.setText(startDate+"至"+endDate);
                        tableText.setText(CommonUtils.isBlank(detail.getScoreTableName())?"":detail.getScoreTableName());
                        explainEdit.setText(CommonUtils.isBlank(detail.getExplains()) ? "" : detail.getExplains());

                    }
                }
            }
        });
    }


    @SuppressWarnings({"rawtypes","unchecked"})
    public void showFiles() {
        // An empty files list returns early and leaves fileListView untouched.
        if(files.size()<=0){
            return;
        }
        // The adapter is created and attached once; later calls only pass it the list again.
        if (fileAdapter == null) {
            fileAdapter = new AppraisingFileAdapter(this);
            fileAdapter.setItems((List) files);
            fileListView.setAdapter(fileAdapter);
        } else {
            fileAdapter.setItems((List) files);
        }
    }




    @Override
    public void onTitlebarBackKey(View view) {
        this.finish();
    }
}
