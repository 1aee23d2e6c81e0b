/*
 * Records a stock count for one supply item, which the list row passes in as the "SuppliesEntity"
 * extra. initViews shows the item's name, its expected stock, the current user's name and the
 * time. Saving requires a non-empty actual count; submitInventory then computes the difference and
 * posts it, and a status code of "0" shows a toast and closes the screen. Reset clears only the
 * two input fields.
 */
package com.welvivo.angelassistant.plugins.supplies.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.supplies.bean.SuppliesEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 耗材盘点Activity
 */
public class SuppliesInventoryActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SuppliesInventoryActivity.class.getSimpleName();
    private TextView titleView = null;
    private TextView nameView;
    private TextView expectNumView;
    private EditText actualNumEdit;
    private TextView recordView;
    private TextView timeView;
    private EditText remarksEdit;
    private Button preserveButton;
    private Button resetButton;

    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Set once in onCreate; initViews shows its fields only when it is non-null, while
     * submitInventory reads its id when building the request.
     */
    private SuppliesEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplies_inventory);

        // Both getExtras and the "SuppliesEntity" extra must be present; SuppliesHolder supplies
        // the extra when opening this screen.
        entity = (SuppliesEntity) getIntent().getExtras().getSerializable("SuppliesEntity");
        initViews();
    }

    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.supplies));

        nameView = (TextView)findViewById(R.id.inventory_name);
        expectNumView = (TextView)findViewById(R.id.inventory_expect_num);
        recordView = (TextView)findViewById(R.id.inventory_record);
        timeView = (TextView)findViewById(R.id.inventory_time);
        actualNumEdit = (EditText)findViewById(R.id.inventory_actual_num);
        remarksEdit = (EditText)findViewById(R.id.inventory_remarks);
        preserveButton = (Button)findViewById(R.id.inventory_preserve);
        resetButton = (Button)findViewById(R.id.inventory_reset);

        preserveButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        /** 显示耗材信息 */
        if(entity != null){
            // A blank name or stock is shown as empty text, and that empty stock later counts as
            // an expected number of zero.
            nameView.setText(CommonUtils.isBlank(entity.getConsumablesName())? "" : entity.getConsumablesName());
            expectNumView.setText(CommonUtils.isBlank(entity.getStock())? "" : entity.getStock());
            // The recorder shown here is read back from this view as inventoryMan when saving.
            recordView.setText(AppUtils.current.name);
            timeView.setText(DateUtils.getDisplayTime());
        }
    }

    /**
     * 提交盘点数据
     */
    private void submitInventory() {
        String remarksText = remarksEdit.getText().toString().trim();
        /** 格式化盘点时间 */
        String inventoryTime = DateUtils.getFormattedTime();
        // The expected number is the stock text displayed by initViews, not re-read from the
        // entity.
        String expectNum = expectNumView.getText().toString();
        /** 盘点人 */
        String inventoryMan = recordView.getText().toString();
        String actualNum = actualNumEdit.getText().toString();
        /** 差异数量：预期数量与实际数量之差的绝对值 */
        int differenceNum = 0;
        if(expectNum != null && !expectNum.equals("")){
            differenceNum = Integer.parseInt(expectNum);
        }
        differenceNum = Math.abs(differenceNum - Integer.parseInt(actualNum));

        String remarks = "";
        if(remarksText != null && !remarksText.equals("")){
            remarks = remarksText;
        }

        RequestParams params = new RequestParams();
        params.put("consumablesId",entity.getId());
        params.put("expectNum",expectNum);
        params.put("actualNum",actualNum+"");
        params.put("differenceNum",differenceNum+"");
        params.put("inventoryMan",inventoryMan);
        params.put("inventoryTime",inventoryTime);
        params.put("remark",remarks);

        // Saving is fire-and-forget from the form's view: nothing is disabled while the post is in
        // flight.
        httpClient.post(SuppliesInventoryActivity.this,
                "http://203.0.113.10:8090/api/app/consumables/inventory/add", params,
                null, new HttpCallback2(SuppliesInventoryActivity.this, "http://203.0.113.10:8090/api/app/consumables/inventory/add", false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            handleResponse(response);
                        } catch (JSONException e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }
                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                    }

                    private void handleResponse(JSONObject response) throws JSONException {
                        // The status is mapped to StateEntity, and only the code "0" counts as
                        // saved.
                        String status = response.getString("status");
                        Gson gson = new Gson();
                        StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
                        if(stateEntity.getCode().equals("0")){
                            ToastUtils.show("保存成功");
                            SuppliesInventoryActivity.this.finish();
                        }else{
                            ToastUtils.show("保存失败");
                        }
                    }
                });
    }


    @Override
    public void onTitlebarBackKey(View titleBar) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.inventory_preserve:
                // Both buttons act only when CommonUtils.isClickAllowed returns true.
                if(CommonUtils.isClickAllowed()){
                    String actualNum = actualNumEdit.getText().toString();
                    // An empty actual count makes the save button do nothing, with no message.
                    if(actualNum != null && !actualNum.equals("")){
                        submitInventory();
                    }
                }
                break;
            case R.id.inventory_reset:
                if(CommonUtils.isClickAllowed()){
                    // Only the two inputs are cleared; the displayed item, recorder and time stay
                    // as shown.
                    actualNumEdit.setText("");
                    remarksEdit.setText("");
                }
                break;
        }
    }

}
