/*
 * Lets the user split a trainee's rotation period across one or more departments and submit that
 * split. Trainee details arrive as Intent extras and are shown at the top. The editable rows live
 * in `mListBeans`, which backs a `RecyclerView` adapter. Row buttons add or remove rows, or fetch
 * the department tree with request code 1. `onRequestSuccess` flattens that tree into
 * `mSourceList` and shows it in a popup, and the pick is written into the row remembered in
 * `posTion`. The submit button checks every row, joins ids and periods into comma-separated
 * strings and posts them as JSON; a status code of "0" closes the screen.
 */
package com.welvivo.angelassistant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.welvivo.angelassistant.adapters.AdapterAreaListView;
import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.bean.AreaEntity;
import com.welvivo.angelassistant.bean.DepAreaBean;
import com.welvivo.angelassistant.bean.InpatientAreaBean;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network responses for `requestPost` calls come back through `onRequestSuccess` and
 * `onRequestFailure`, keyed by the request code passed when sending. The submit button is handled
 * by this class's `onClick`.
 */
public class InpatientAreaDetailActivity extends BaseNetActivity implements View.OnClickListener {
    private TextView mTitleBarTitle;
    private TextView nameText, nameTypeText, rotationTimeText, rotationPeriodText;
    private RecyclerView areaList;
    private AdapterAreaListView adapterAreaListView;
    private Button btnSubmit;

    /**
     * All come from Intent extras. `rotationPeriod` must be numeric text, because both adding a
     * row and submitting call `Integer.valueOf` on it, and a null or non-numeric value throws
     * `NumberFormatException` there.
     */
    private String userName, depName, rotationBeginTime, rotationEndTime, rotationPeriod, arrangeDepState, podId;


    private PopupWindow mPopupWindow = null;          // 科室列表弹窗
    private LinearLayout mAnchorLayout;              // popupWindow依附窗口
    private HttpClient2 mHttpClient = new HttpClient2();
    private ArrayList<InpatientAreaBean> mListBeans = new ArrayList<>();
    /**
     * `mLevelList` holds the top-level departments exactly as parsed from the response.
     * `mSourceList` is the flat list the popup shows, indexed by popup position.
     */
    private ArrayList<DepAreaBean> mLevelList = new ArrayList<>();
    private ArrayList<DepAreaBean> mSourceList = new ArrayList<>();
    private View viewd = null;
    /**
     * Index of the row whose department button opened the popup. It is set before the request is
     * sent and read when a popup item is clicked, so it must still point at that row then.
     */
    private int posTion = 0;
    String depIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inpatient_area_detail);

        mTitleBarTitle = (TextView) findViewById(R.id.common_titlebar_title);
        nameText = findViewById(R.id.tv_name);
        nameTypeText = findViewById(R.id.tv_name_type);
        rotationTimeText = findViewById(R.id.tv_user_time);
        rotationPeriodText = findViewById(R.id.tv_user_time1);
        areaList = findViewById(R.id.area_listview);
        mAnchorLayout = findViewById(R.id.linear);
        btnSubmit = findViewById(R.id.btn_click);

        btnSubmit.setOnClickListener(this);
        mTitleBarTitle.setText("分配病区");

        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        depName = intent.getStringExtra("depName");
        rotationBeginTime = intent.getStringExtra("rtBeginTime");
        rotationEndTime = intent.getStringExtra("rtEndTime");
        rotationPeriod = intent.getStringExtra("ts");
        arrangeDepState = intent.getStringExtra("arrangeDepState");
        podId = intent.getStringExtra("podId");


        nameText.setText("姓名：" + userName);
        nameTypeText.setText("当前科室：" + depName);
        rotationTimeText.setText("轮转时间：" + rotationBeginTime + "——" + rotationEndTime);
        rotationPeriodText.setText("轮转周期：" + rotationPeriod);


        // The adapter is built over `mListBeans`, so the blank row added below is the screen's one
        // starting row. The remove handler never lets the list drop under that one row.
        adapterAreaListView = new AdapterAreaListView(mListBeans);

        areaList.setLayoutManager(new LinearLayoutManager(this));
        areaList.setAdapter(adapterAreaListView);

        mListBeans.add(new InpatientAreaBean());
        adapterAreaListView.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_add:
                        // The rotation period in whole units caps both the row count and the sum
                        // of the row periods.
                        Integer max = Integer.valueOf(rotationPeriod);
                        List<InpatientAreaBean> data = adapterAreaListView.getData();
                        // With a period of 3 and three rows already present, the tap is ignored.
                        if (data.size() == max) {
                            return;
                        }

                        int size = 0;
                        String ids = "";
                        String ts = "";
                        // The sum is built from each row's period. A row with no period stops the
                        // add with a toast, and a period that is not numeric throws from
                        // `Integer.valueOf`.
                        for (int i = 0; i < data.size(); i++) {
                            InpatientAreaBean areaBean = data.get(i);
                            ids = areaBean.getDepIds() + "," + ids;
                            ts = areaBean.getDepTime() + "," + ts;
                            if (areaBean.getDepTime() == null) {
                                ToastUtils.show("请填写轮转周期");
                                return;
                            }
                            size += Integer.valueOf(areaBean.getDepTime());
                        }
                        Log.i("AAAA", size + "--");
                        // Example with max 6: rows of 2 and 4 sum to 6, so nothing is added and no
                        // message shows. Rows of 2 and 3 sum to 5, so a new blank row is appended.
                        // Rows of 3 and 4 sum to 7, so the over-period toast shows instead.
                        if (size == max) {
                            return;
                        }

                        if (size > max) {
                            ToastUtils.show("超出轮转周期");
                            return;
                        }
                        adapterAreaListView.addData(new InpatientAreaBean());
                        break;
                    case R.id.btn_remove:
                        List<InpatientAreaBean> data1 = adapterAreaListView.getData();
                        // At least one row always remains, so a tap on the only row does nothing
                        // but show a toast.
                        if (data1.size() <= 1) {
                            ToastUtils.show("");
                            return;
                        }
                        adapterAreaListView.remove(position);
                        break;
                    // Remembers which row asked, then requests the department tree with code 1.
                    // The answer is handled in `onRequestSuccess`, which opens the popup.
                    case R.id.add_teaching_dep:
                        viewd = view;
                        posTion = position;
                        requestPost(1, "http://203.0.113.10:8090/api/app/hospital/dept/getQueryTreeByManager");
                        break;
                }
            }
        });
    }

    /**
     * The response must carry a "data" key and a "status" key. The status value is itself JSON
     * text and is parsed a second time to read "code". Only code "0" is acted on; any other code
     * does nothing. A missing key or bad JSON lands in the catch and shows a retry toast.
     */
    @Override
    public void onRequestSuccess(int requestCode, String jsonData) {
        Log.i("AAAAA", "jsonData=" + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String data = jsonObject.getString("data");
            String status = jsonObject.getString("status");

            JSONObject jsonObject1 = new JSONObject(status);
            String code = jsonObject1.getString("code");
            if (code.equals("0")) {
                if (requestCode == 1) {
                    // Both lists are cleared first so that repeated taps do not pile up entries
                    // from earlier responses.
                    mLevelList.clear();
                    mSourceList.clear();
                    String data1 = jsonObject.getString("data");
                    JsonParser jsonParser = new JsonParser();
                    // 获得JsonArray对象
                    JsonArray jsonArray = jsonParser.parse(data1).getAsJsonArray();
                    // 创建一个Gson对象
                    Gson gson = new Gson();
                    for (JsonElement element : jsonArray) {
                        // 将每个item转换成JavaBean对象
                        DepAreaBean depArea = gson.fromJson(element, DepAreaBean.class);
                        mLevelList.add(depArea);
                    }

                    // Flattens one level of nesting, putting each parent copy first and then
                    // copies of its children. For parents A (children A1, A2) and B, the result is
                    // [A, A1, A2, B]. The children's own child lists are not read.
                    for (int k = 0; k < mLevelList.size(); k++) {
                        DepAreaBean depAreaBean = new DepAreaBean();
                        DepAreaBean listBean = mLevelList.get(k);
                        depAreaBean.setId(listBean.getId());
                        depAreaBean.setName(listBean.getName());
                        depAreaBean.setCode(listBean.getCode());
                        depAreaBean.setDirectorList(listBean.getDirectorList());
                        depAreaBean.setSecretaryList(listBean.getSecretaryList());
                        depAreaBean.setNurseList(listBean.getNurseList());
                        depAreaBean.setZyyCapacity(listBean.getZyyCapacity());
                        depAreaBean.setSsyCapacity(listBean.getSsyCapacity());
                        depAreaBean.setYjsCapacity(listBean.getYjsCapacity());
                        depAreaBean.setJxsCapacity(listBean.getJxsCapacity());
                        depAreaBean.setEnable(listBean.getEnable());
                        depAreaBean.setParentId(listBean.getParentId());
                        depAreaBean.setParentName(listBean.getParentName());
                        depAreaBean.setPath(listBean.getPath());
                        depAreaBean.setDepth(listBean.getDepth());
                        depAreaBean.setLeaf(listBean.getLeaf());
                        mSourceList.add(depAreaBean);
                        if (listBean.getChildList() != null && listBean.getChildList().size() > 0) {
                            List<DepAreaBean.ChildListBean> childList = listBean.getChildList();
                            for (int i = 0; i < childList.size(); i++) {
                                DepAreaBean depAreaBean1 = new DepAreaBean();
                                DepAreaBean.ChildListBean region = childList.get(i);
                                depAreaBean1.setId(region.getId());
                                depAreaBean1.setName(region.getName());
                                depAreaBean1.setCode(region.getCode());
                                depAreaBean1.setDirectorList(region.getDirectorList());
                                depAreaBean1.setSecretaryList(region.getSecretaryList());
                                depAreaBean1.setNurseList(region.getNurseList());
                                depAreaBean1.setZyyCapacity(region.getZyyCapacity());
                                depAreaBean1.setSsyCapacity(region.getSsyCapacity());
                                depAreaBean1.setYjsCapacity(region.getYjsCapacity());
                                depAreaBean1.setJxsCapacity(region.getJxsCapacity());
                                depAreaBean1.setEnable(region.getEnable());
                                depAreaBean1.setParentId(region.getParentId());
                                depAreaBean1.setParentName(region.getParentName());
                                depAreaBean1.setPath(region.getPath());
                                depAreaBean1.setDepth(region.getDepth());
                                depAreaBean1.setLeaf(region.getLeaf());
                                mSourceList.add(depAreaBean1);
                            }

                        }
                    }
                    // The popup opens only when there is at least one department to pick. An empty
                    // tree gives a toast instead.
                    if (mSourceList != null && mSourceList.size() > 0) {
                        showDepPopup();
                    } else {
                        ToastUtils.show("科室列表为空");
                    }
                }
                // Request code 2 only shows a success toast.
                if (requestCode == 2) {
                    ToastUtils.show("修改成功");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }


    /**
     * popWindow显示科室列表
     */
    private void showDepPopup() {
        // Closes a popup that is still open before a new one is built, so repeated taps never
        // stack popups.
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        View contentView = LayoutInflater.from(InpatientAreaDetailActivity.this).inflate(R.layout.layout_popupwindow_selectby_type, null);
        ListView lsitView = (ListView) contentView.findViewById(R.id.chlevel_popwind_lv_level);
        // Each popup gets a fresh adapter over the current `mSourceList`, so it always lists the
        // latest response.
        DepAreaAdapter mLevelAdapter = new DepAreaAdapter(this);
        mLevelAdapter.setItems(mSourceList);
        lsitView.setAdapter(mLevelAdapter);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(contentView);
        // Focusable plus outside-touchable with a background drawable lets a tap outside the
        // window dismiss the popup. The transparent drawable adds no visible frame.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.showAsDropDown(mAnchorLayout, 1, 0);
        lsitView.setSelection(0);
        lsitView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mPopupWindow.dismiss();
                // depIds is rebuilt from the ids held by the other rows, each followed by a comma.
                // A pick is rejected when its id is already one of them.
                depIds = "";
                List<InpatientAreaBean> rows = adapterAreaListView.getData();
                for (int i = 0; i < rows.size(); i++) {
                    if (i != posTion && rows.get(i).getDepIds() != null) {
                        depIds = depIds + rows.get(i).getDepIds() + ",";
                    }
                }
                // The leading comma makes every id sit between two commas, so only whole ids
                // match. Example: other rows hold 5 and 12, so `depIds` is "5,12,". Picking 1
                // tests ",1," against ",5,12," and is allowed, while picking 12 is rejected. The
                // edited row is skipped above, so re-picking its own department is allowed.
                if (("," + depIds).contains("," + mSourceList.get(position).getId() + ",")) {
                    ToastUtils.show("不能选择相同科室");
                    return;
                }
                // Writes the picked name, and the id as text, into the row that opened the popup.
                // Submit later requires that id to be non-null.
                InpatientAreaBean inpatientAreaBean = (InpatientAreaBean) adapterAreaListView.getData().get(posTion);
                inpatientAreaBean.setDepName(mSourceList.get(position).getName());
                inpatientAreaBean.setDepIds(mSourceList.get(position).getId() + "");

                depIds = depIds + mSourceList.get(position).getId() + ",";
                // A full redraw makes the edited row show its new department name.
                adapterAreaListView.notifyDataSetChanged();
            }
        });
    }

    /**
     * A failed request leaves the screen as it was, and no message is shown from here.
     */
    @Override
    public void onRequestFailure(int requestCode, String error) {

    }

    @Override
    public void onClick(View view) {
        // Submission needs every row to have both a period and a department. The period total may
        // be below the rotation period but not above it.
        if (view.getId() == R.id.btn_click) {
            Integer max = Integer.valueOf(rotationPeriod);
            // 获取数据
            List<InpatientAreaBean> data = adapterAreaListView.getData();

            if (data.size() <= 0) {
                return;
            }

            int size = 0;
            String ids = "";
            String ts = "";
            // Each value is put in front of the string built so far, so rows appear in reverse
            // order, each followed by a comma. Rows (id 5, period 2) then (id 9, period 3) give
            // ids "9,5," and ts "3,2,". The position of each value pairs a department id with its
            // period.
            for (int i = 0; i < data.size(); i++) {
                InpatientAreaBean areaBean = data.get(i);
                ids = areaBean.getDepIds() + "," + ids;
                ts = areaBean.getDepTime() + "," + ts;
                if (areaBean.getDepTime() == null) {
                    ToastUtils.show("轮转周期为空");
                    return;
                }
                if (areaBean.getDepIds() == null) {
                    ToastUtils.show("请选择科室");
                    return;
                }
                size += Integer.valueOf(areaBean.getDepTime());
            }

            // Unlike the add button, a total below the period passes. Rows of 2 and 3 against a
            // period of 6 are submitted.
            if (size > max) {
                ToastUtils.show("超出轮转周期");
                return;
            }

            // The entity is turned into JSON by Gson and sent as the single "data" form parameter.
            // It carries the pod id from the Intent and the two comma-joined strings.
            AreaEntity areaEntity = new AreaEntity();
            areaEntity.setCType(0);
            areaEntity.setRandomNum("");
            areaEntity.setPodIds(podId);
            areaEntity.setDepTs(ts);
            areaEntity.setDepIds(ids);

            Gson gson = new Gson();
            String str = gson.toJson(areaEntity);
            String urlAddr = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary/modifyDepRotaryData";
            RequestParams param = new RequestParams();
            param.put("data", str);

            Log.i("AAAA", param.toString());

            mHttpClient.request(InpatientAreaDetailActivity.this, urlAddr, param, null,
                    new HttpCallback2(InpatientAreaDetailActivity.this,
                            "http://203.0.113.10:8090/api/app/rotationProcess/surgeryOperation/add", false) {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            super.onSuccess(jsonObject);
                            try {
                                // A `JSONException` while reading the status is only logged, so
                                // the screen stays open with no message.
                                handleState(jsonObject);   // 处理业务返回
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                        }

                        // "status" is read as a string and mapped by Gson onto `StateEntity`. Code
                        // "0" toasts and closes the screen, and "999" shows the server's own
                        // message. Any other code leaves the screen open with no feedback.
                        private void handleState(JSONObject result) throws JSONException {
                            Log.i("AAAA", String.valueOf(result));
                            String str = result.getString("status");
                            Gson gson = new Gson();
                            StateEntity stateEntity = gson.fromJson(str, StateEntity.class);
                            String code = stateEntity.getCode();
                            String msg = stateEntity.getMsg();

                            if (code.equals("0")) {
                                ToastUtils.show("分配成功");
                                InpatientAreaDetailActivity.this.finish();
                            } else if (code.equals("999")) {
                                ToastUtils.show(msg);
                            }
                        }
                    });

        }
    }


    /**
     * Builds a query suffix from the JSON by URL-encoding it as UTF-8. For example, {"a":1}
     * becomes ?data=%7B%22a%22%3A1%7D. UTF-8 support is required of every Java platform, so the
     * catch branch, which yields a bare "?data=", is not reached in practice.
     */
    public String encodeQuery(String queryJson) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            stringBuffer.append("?data=" + URLEncoder.encode(queryJson, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            stringBuffer.append("?data=");
        }
        return stringBuffer.toString();
    }

    /**
     * ===============================================================================================================
     * 以下定义 ListView 的适配器
     * ================================================================================================================
     */


    /**
     * 科室列表适配器
     */
    class DepAreaAdapter extends BaseHolderAdapter<DepAreaBean> {
        public DepAreaAdapter(Context context) {
            super(context);
        }

        /**
         * Each call gets a new renderer built with the context held by the base adapter. The base
         * adapter decides when to call it.
         */
        @Override
        protected ItemRenderer<DepAreaBean> createHolder() {
            return new DepAreaHolder(context);
        }
    }

    /**
     * 科室列表适配器 视图管理器
     */
    class DepAreaHolder implements ItemRenderer<DepAreaBean> {
        /**
         * Set only in `createView`, so `createView` must run on a holder before `bindView` or
         * `reset`.
         */
        private TextView nameView;
        private Context context;

        public DepAreaHolder(Context context) {
            this.context = context;
        }

        @Override
        public View createView(LayoutInflater inflater, DepAreaBean data, int position) {
            // Inflating with a null parent means the item root's layout params are not applied
            // from a parent view.
            View root = inflater.inflate(R.layout.item_teaching_dep, null);
            nameView = (TextView) root.findViewById(R.id.item_dep_name);
            return root;
        }

        @Override
        public void bindView(DepAreaBean data, int position) {
            // Only the department name is shown. Identical names at different tree levels look
            // alike in the popup.
            nameView.setText(data.getName());
        }

        @Override
        public void reset(int position) {
            // The position argument is ignored; this only clears the name text.
            nameView.setText("");
        }
    }


}
