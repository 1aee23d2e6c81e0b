/*
 * Lets the user tick devices for one room from a server list and hands the ticked ones back to the
 * calling screen. onCreate reads the roomId and type extras, then initViews shows the loading view
 * and loadDevices fetches the list; a successful reply replaces modelList and goes through
 * showList. ADD_DEVICE and DELETE_DEVICE broadcasts each carry a list position and flip the check
 * flag of that entry. The add button gathers every checked entry into a "LIST" extra and finishes
 * with a result code chosen from type.
 */
package com.welvivo.angelassistant.plugins.orderonline.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.orderonline.adapter.AddModelAdapter;
import com.welvivo.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择模块设备
 *
 */

public class AddModelActivity extends BaseActivity implements View.OnClickListener {
  private static final String TAG = "AddModelActivity";
  private static final Bundle nullBundle = null;

  private HttpClient2 httpClient = new HttpClient2();
  private TextView titleView = null;
  private View loadingView = null;
  // 加载失败页面
  private View loadedView = null;
  private ListView listView = null;
  /**
   * Entries on screen, and the index space that broadcast positions refer to; each successful load
   * replaces the whole list.
   */
  private List<ModelEntity> modelList = new ArrayList<>();
  private AddModelAdapter adapter;
  /**
   * Filled by onClick with the checked entries of modelList and returned to the caller under the
   * "LIST" key.
   */
  private List<ModelEntity> selectedList = new ArrayList<>();
  String roomId = "";
  /**
   * Chooses both the endpoint in loadDevices, where "0" takes the no/device path, and the result
   * code in onClick, where "1" gives 1001 and anything else gives 1002.
   */
  String type = "";
  private int position = 0;
  private Button addButton;
  private String action = "";

  @Override
  public void onReceiveBroadcast(Context context, Intent intent) {
    super.onReceiveBroadcast(context, intent);
    // The position must index modelList as last loaded. ADD_DEVICE sets the entry's check flag,
    // DELETE_DEVICE clears it, and any other action leaves it alone; the adapter is then given the
    // list again.
    this.position = intent.getExtras().getInt("position");
    this.action = intent.getAction();
    String empName = intent.getExtras().getString("empName");
    if (intent.getAction().equals("ADD_DEVICE")) {
      modelList.get(this.position).setCheck(true);
    } else if (intent.getAction().equals("DELETE_DEVICE")) {
      modelList.get(this.position).setCheck(false);
    }
    adapter.setItems(modelList);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_model);
    registerActions(new String[]{"ADD_DEVICE", "DELETE_DEVICE"});
    Intent intent = getIntent();
    if (intent != null) {
      // Both extras are needed later: loadDevices calls equals on type, and roomId is appended to
      // the URL.
      this.roomId = intent.getExtras().getString("roomId");
      this.type = intent.getExtras().getString("type");
    }
    initViews();
  }

  private void initViews() {
    this.titleView = (TextView)findViewById(R.id.common_titlebar_title);
    this.titleView.setText("模型设备");
    this.listView = (ListView)findViewById(R.id.base_listview);
    this.addButton = (Button) findViewById(R.id.add_model_btn);

    this.listView.setDividerHeight(1);
    this.listView.setPressed(true);
    this.loadingView = findViewById(R.id.loading);
    this.loadingView.setVisibility(View.VISIBLE);
    this.loadedView = findViewById(R.id.loaded);
    this.loadedView.setVisibility(View.GONE);

    this.addButton.setOnClickListener(this);
    // The failure view doubles as a retry button: tapping it switches back to the loading view and
    // fetches again.
    this.loadedView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadingView.setVisibility(View.VISIBLE);
        loadedView.setVisibility(View.GONE);
        reloadDevices();
      }
    });

    loadDevices();
  }

  private void loadDevices() {
    String url = "";
    // Example: type "0" with roomId 5 requests .../room/no/device/list/5; any other type requests
    // .../room/device/list/5.
    if (this.type.equals("0")) {
      url = "http://203.0.113.10:8090/api/app/reserve/room/no/device/list/"+this.roomId;
    } else {
      url = "http://203.0.113.10:8090/api/app/reserve/room/device/list/" + roomId;
    }
    // No request parameters are sent; the room is identified only by the URL path.
    httpClient.request(this, url, (RequestParams) null, new HttpCallback2(this, url, false){
      @Override
      public void onSuccess(JSONObject j) {
        try {
          parseResponse(j);
        } catch (JSONException e) {
          LogUtils.error(TAG, e.getMessage(), e);
        }
      }

      @Override
      public void onFailure(Throwable t) {
        super.onFailure(t);
        loadingView.setVisibility(View.GONE);
        loadedView.setVisibility(View.VISIBLE);
      }

      private void parseResponse(JSONObject j) throws JSONException {
        String status = j.getString("status");
        String data = j.getString("data");
        // The status field holds its own JSON text, so it is parsed a second time to read code;
        // only "0" counts as success.
        JSONObject jo = new JSONObject(status);
        if (jo.getString("code").equals("0")) {
          Type listType = new TypeToken<List<ModelEntity>>() {}.getType();
          Gson gson = new Gson();
          modelList = gson.fromJson(data, listType);
          // Gson returns null for a "null" data string, so an empty list is used instead, and
          // showList then shows the failure view.
          if (modelList == null) {
            modelList = new ArrayList<>();
          }
          showList();
        } else {
          loadingView.setVisibility(View.GONE);
          loadedView.setVisibility(View.VISIBLE);
        }
      }

    });
  }

  private void reloadDevices() {
    // modelList is emptied before the request, so it stays empty if the request fails.
    this.modelList.clear();
    loadDevices();
  }

  /**
   * Shows the loaded devices, or the failure view when there are none.
   */
  public void showList() {
    // An empty list is treated like a failed load, so the user gets the retry view instead of an
    // empty screen.
    if (this.modelList.size() <= 0){
      if (loadingView != null) {
        loadingView.setVisibility(View.GONE);
      }
      if (loadedView != null) {
        loadedView.setVisibility(View.VISIBLE);
      }
      return;
    }

    // The adapter is created and bound to the ListView once; later loads only give it the new
    // list.
    if (adapter == null) {
      adapter = new AddModelAdapter(this);
      adapter.setItems(modelList);
      listView.setAdapter(adapter);
    } else {
      adapter.setItems(modelList);
    }
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    if (loadedView != null) {
      loadedView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onTitlebarBackKey(View v) {
    finish();
  }

  @Override
  public void onClick(View view) {
    // Clicks that CommonUtils.isClickAllowed rejects do nothing.
    if (view.getId() == R.id.add_model_btn && CommonUtils.isClickAllowed()) {
      for (int i=0; i<modelList.size(); i++) {
        if (modelList.get(i).isCheck()) {
          this.selectedList.add(modelList.get(i));
        }
      }
      Intent data = new Intent();
      Bundle bundle = new Bundle();
      bundle.putSerializable("LIST", (Serializable) this.selectedList);
      data.putExtras(bundle);
      // Example: type "1" finishes with 1001 and type "0" with 1002; the checked entries are
      // returned in both cases.
      if (type.equals("1")) {
        setResult(1001, data);
      } else {
        setResult(1002, data);
      }
      finish();
    }
  }

}
