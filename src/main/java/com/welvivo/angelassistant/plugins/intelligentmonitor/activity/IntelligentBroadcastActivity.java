/*
 * Shows broadcast targets as a checkable list and collects an uploaded audio path. It reuses the
 * door-plate layout, so it looks up the same view ids as ElectronPlateActivity. Rows report check
 * changes through CHANGE_BROADCASE_STATE broadcasts, which set the flag on the entry at that
 * position. The upload link starts AudioFileActivity for a result, and the returned path is kept
 * in filePath. Server replies to request 1 replace the list through Gson and rebind it.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.adapter.BroadcastAdapter;
import com.welvivo.angelassistant.plugins.intelligentmonitor.bean.BroadcastEntity;
import com.welvivo.angelassistant.plugins.rotate.bean.RecordEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.view.ChatRecorder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentBroadcastActivity extends BaseNetActivity implements View.OnClickListener, View.OnTouchListener {

    private TextView titleView = null;
    private ListView listView = null;

    private Button addButton = null;
    private Button sendButton = null;
    private TextView uploadTextView = null;
    private LinearLayout fullscreenMask = null;
    private LinearLayout addOperationLayout = null;

    private BroadcastAdapter adapter = null;
    /**
     * Replaced as a whole by onRequestSuccess; positions from broadcasts index the list last
     * handed to the adapter.
     */
    private List<BroadcastEntity> entities = null;

    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Holds the server-side path returned by AudioFileActivity; empty until a result arrives.
     */
    private String filePath = "";

    private LinearLayout recorderLayout = null;
    private ChatRecorder recorder = null;

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {

        super.onReceiveBroadcast(context, intent);

        // The action string must match the one registered in onCreate exactly, spelling included.
        if (intent.getAction().equals("CHANGE_BROADCASE_STATE")){
            int position = intent.getExtras().getInt("position");
            boolean checked = intent.getExtras().getBoolean("checked");

            entities.get(position).setChecked(checked);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the door-plate layout; every id looked up in initView comes from it.
        setContentView(R.layout.activity_electron_plate);

        registerActions(new String[]{"CHANGE_BROADCASE_STATE"});

        initView();
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("智能广播");

        listView = (ListView) findViewById(R.id.activity_electron_plate_lv);

        addButton = (Button) findViewById(R.id.add_operation_btn);
        sendButton = (Button) findViewById(R.id.send_message_btn);
        uploadTextView = (TextView) findViewById(R.id.upload_file_tv);
        fullscreenMask = (LinearLayout) findViewById(R.id.fullscreen_mask);
        addOperationLayout = (LinearLayout) findViewById(R.id.add_operation_rl);

        recorder = (ChatRecorder) findViewById(R.id.patc_chat_btn_audiorecoder);

        addButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        uploadTextView.setOnClickListener(this);
        fullscreenMask.setOnTouchListener(this);

        loadTestData();

        recorder.setOnRecordCompletedListener(new ChatRecorder.OnRecordCompletedListener() {
            @Override
            public void onRecordStart() {
            }

            @Override
            public void onRecordCompleted(String audioPath, int time) {
            }
        });
    }

    /**
     * Five placeholder rows with room numbers "101" to "105", built as "10" + (i + 1).
     */
    private void loadTestData() {
        entities = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            BroadcastEntity broadcastEntity = new BroadcastEntity();
            broadcastEntity.setRoomNum("10" + (i + 1));
            entities.add(broadcastEntity);
        }

        refreshAdapter();
    }

    /**
     * The first call creates and attaches the adapter; later calls hand it the current list, which
     * matters after onRequestSuccess swaps entities for a new object.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new BroadcastAdapter(this);
            adapter.setItems(entities);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(entities);
        }
    }

    @Override
    public void onRequestSuccess(int requestWhat, String result) {

        // "status" is read as text and parsed again as a JSON object, so it may be a nested object
        // or a string holding one. Its "code" must be "0" before "data" is used; for request 1,
        // "data" must be a JSON array of BroadcastEntity objects.
        try {
            JSONObject jsonObject = new JSONObject(result);

            String status = jsonObject.getString("status");
            JSONObject jsonObject2 = new JSONObject(status);
            String code = jsonObject2.getString("code");

            if (code.equals("0")) {
                String data = jsonObject.getString("data");
                switch (requestWhat) {
                    case 1:
                        Gson gson = new Gson();
                        entities = gson.fromJson(data, new TypeToken<List<BroadcastEntity>>(){}.getType());
                        break;
                    default:
                        break;
                }
            }

            // Rebinds even when code is not "0" or the request is not 1, which just hands the
            // adapter the unchanged list.
            refreshAdapter();
        } catch (JSONException e) {
            // Malformed JSON or a missing key lands here and shows a retry toast; the list stays
            // as it was.
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestWhat, String result) {
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onTitlebarBackKey(View view) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_operation_btn:
                if (addOperationLayout.getVisibility() == View.GONE) {
                    addOperationLayout.setVisibility(View.VISIBLE);
                } else {
                    addOperationLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.send_message_btn:
                if (addOperationLayout.getVisibility() == View.VISIBLE) {
                    addOperationLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.upload_file_tv:
                // Uses request code 1, but onActivityResult reads the reply whatever the code.
                Intent intent = new Intent(this, AudioFileActivity.class);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned Intent is read. AudioFileActivity returns result code 1 with "filePath"; a
        // back press without a result leaves data null and filePath unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            filePath = data.getExtras().getString("filePath");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fullscreenMask == null) {
            return false;
        }

        if (addOperationLayout == null) {
            return false;
        }

        // Only closes an open panel; returning false leaves the touch unconsumed.
        if (v.getId() == R.id.fullscreen_mask) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (addOperationLayout.getVisibility() == View.VISIBLE) {
                    addOperationLayout.setVisibility(View.GONE);
                }
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
