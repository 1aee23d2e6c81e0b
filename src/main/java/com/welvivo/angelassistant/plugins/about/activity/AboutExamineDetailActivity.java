/*
 * Shows one reservation awaiting review, lets the reviewer change its room and device list while
 * it is pending, and submits an approval or a rejection. onCreate reads the record id from the
 * launching intent, loadExamineDetail fetches the record, and fillDetailViews fills the views and
 * seeds modelList, roomRecordId and roomId. Devices picked in AddModelActivity come back through
 * onActivityResult and are appended to modelList. A room picked from the popup, whose list arrives
 * through onRequestSuccess, overwrites roomId. submitExamine sends these shared fields as one JSON
 * payload and closes the screen when the server answers with code "0".
 */
package com.welvivo.angelassistant.plugins.about.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.about.bean.AboutExamineDetail;
import com.welvivo.angelassistant.plugins.about.bean.PojectDeviceList;
import com.welvivo.angelassistant.plugins.about.bean.ReservePojectRoom;
import com.welvivo.angelassistant.plugins.about.bean.SubmitAboutEntity;
import com.welvivo.angelassistant.plugins.orderonline.activity.AddModelActivity;
import com.welvivo.angelassistant.plugins.orderonline.adapter.ManageRoomAdapter;
import com.welvivo.angelassistant.plugins.orderonline.adapter.ModelAdapter;
import com.welvivo.angelassistant.plugins.orderonline.bean.ManageRoomEntity;
import com.welvivo.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约审核详情
 */
public class AboutExamineDetailActivity extends BaseNetActivity implements View.OnClickListener {
	private static final String TAG = "AboutExamineDetailActivity";
	private TextView titleTextView = null;
	private TextView courseNameView, teacherView, targetView, attendNumView, attendContentView,
			deviceRequireView,choiceRoomView;

	private EditText opinionEdit;

	private TextView modelNumView;
	private Button rejectBtn, adoptBtn;
	private Button addModelBtn, addModelLibraryBtn;
	private LinearLayout detailLayout;
	private MyListView modelListView;
	private ModelAdapter modelAdapter;
	/**
	 * Devices sent with the approval. Both fillDetailViews and onActivityResult append to it and
	 * nothing here clears it, so loaded and newly picked devices end up together in one list.
	 */
	private List<ModelEntity> modelList =new ArrayList<>();
	private HttpClient2 requestHelper = new HttpClient2();
	/**
	 * Starts as an empty instance, so a click before the load finishes calls getters on it instead
	 * of a null reference. Gson replaces it once the detail arrives.
	 */
	private AboutExamineDetail examineDetail = new AboutExamineDetail();
	/**
	 * Stays null until a room-list response is parsed. showRoomPopup is only called after that
	 * assignment.
	 */
	private List<ManageRoomEntity> roomList=null;
	private List<PojectDeviceList> pojectDeviceList = new ArrayList<>();

	private PopupWindow roomPopupWindow = null;

	/**
	 * Appended as the last path segment of both the detail URL and the approval URL.
	 */
	private String examineId = "";
	/**
	 * Both start empty and are sent as they are if the record has no room and none is picked from
	 * the popup.
	 */
	String roomRecordId = "",roomId = "";
	/**
	 * Date query for the room list. It falls back to the current date when the record carries
	 * none.
	 */
	private String reserveDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_examine_detail);
		Intent intent = getIntent();
		if (intent != null) {
			examineId = intent.getExtras().getString("id");
		}
		initViews();
	}

	private void initViews() {
		titleTextView = (TextView) findViewById(R.id.common_titlebar_title);
		titleTextView.setText(getResources().getString(R.string.about_examine_detail));

		courseNameView = (TextView) findViewById(R.id.about_course_name);
		teacherView = (TextView) findViewById(R.id.about_teacher);
		targetView = (TextView) findViewById(R.id.about_target);
		attendNumView = (TextView) findViewById(R.id.about_attend_num);
		attendContentView = (TextView) findViewById(R.id.about_attend_content);
		deviceRequireView = (TextView) findViewById(R.id.about_device_require);
		choiceRoomView = (TextView) findViewById(R.id.about_choice_room);

		opinionEdit = (EditText) findViewById(R.id.about_opinion);

		rejectBtn = (Button) findViewById(R.id.about_rejecte);
		adoptBtn = (Button) findViewById(R.id.about_adopt);
		addModelBtn = (Button) findViewById(R.id.add_model_btn);
		addModelLibraryBtn = (Button) findViewById(R.id.add_model_library_btn);
		modelListView =(MyListView) findViewById(R.id.model_listview);
		modelNumView = (TextView)findViewById(R.id.model_num);
		detailLayout = (LinearLayout)findViewById(R.id.about_ll);

		// Only the verdict buttons are wired here. The add-device buttons and the room selector
		// get listeners in fillDetailViews, and only for a PENDING record.
		rejectBtn.setOnClickListener(this);
		adoptBtn.setOnClickListener(this);

		// Called after every view is bound, because the success callback writes straight into
		// these views.
		loadExamineDetail();
	}

	/**
	 * 加载详情
	 */
	private void loadExamineDetail() {
		final String url = "http://203.0.113.10:8090/api/app/reserve/poject/room/get/" + examineId;
		requestHelper.get(this, url, null, new HttpCallback2(this, url, false) {
			@Override
			public void onSuccess(JSONObject data) {
				try {
					parseData(data);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);
			}

			// The envelope holds "status" and "data" as strings that are parsed again. Only code
			// "0" fills the views; any other code leaves the defaults. A missing key throws
			// JSONException, which onSuccess logs.
			private void parseData(JSONObject data) throws JSONException {
				String statusStr = data.getString("status");
				String rsultStr = data.getString("data");

				JSONObject mStaus = new JSONObject(statusStr);
				String code = mStaus.getString("code");
				if (code.equals("0")) {
					Gson gson = new Gson();
					examineDetail = gson.fromJson(rsultStr, AboutExamineDetail.class);
					fillDetailViews();
				}
			}
		});
	}


	/**
	 * Any empty text field is shown as "暂无".
	 */
	public void fillDetailViews(){
		if (examineDetail != null) {
			courseNameView.setText(TextUtils.isEmpty(examineDetail.getName())?"暂无":examineDetail.getName());
			teacherView.setText(TextUtils.isEmpty(examineDetail.getLecturer())?"暂无":examineDetail.getLecturer());
			attendNumView.setText(TextUtils.isEmpty(examineDetail.getMinNum())?"暂无":examineDetail.getMinNum());
			attendContentView.setText(TextUtils.isEmpty(examineDetail.getSummary())?"暂无":examineDetail.getSummary());
			deviceRequireView.setText(TextUtils.isEmpty(examineDetail.getDeviceRquirement())?"暂无":examineDetail.getDeviceRquirement());

			if (examineDetail.getReservePojectRoom()!=null){
				choiceRoomView.setText(TextUtils.isEmpty(examineDetail.getReservePojectRoom().getRoomNum())?"暂无":examineDetail.getReservePojectRoom().getRoomNum());
				// The room record id is set only here. roomId may later be overwritten from the
				// popup.
				roomRecordId = examineDetail.getReservePojectRoom().getId();
				roomId = examineDetail.getReservePojectRoom().getRoomId();
			}else {
				choiceRoomView.setText("暂无");
			}

			if (examineDetail.getReserveOpenTimeDto() != null) {
				reserveDate = examineDetail.getReserveOpenTimeDto().getDate() !=null ? examineDetail.getReserveOpenTimeDto().getDate():DateUtils.getCurrentDate();
			} else {
				reserveDate = DateUtils.getCurrentDate();
			}

			// Sums reserveNum over all reserved devices. For example, entries "2" and "3" show 5,
			// while modelList gets two rows. Each reserveNum must be a decimal integer string, or
			// Integer.parseInt throws.
			int num = 0;
			if (examineDetail.getReservePojectDeviceList() != null && examineDetail.getReservePojectDeviceList().size() > 0) {
				for (int i = 0; i < examineDetail.getReservePojectDeviceList().size(); i++) {
					// Only the type id and name are copied. The reserved count goes into the total
					// and not into the entry.
					ModelEntity modelEntity = new ModelEntity();
					modelEntity.setDeviceTypeId(examineDetail.getReservePojectDeviceList().get(i).getDeviceTypeId());
					modelEntity.setDeviceTypeName(examineDetail.getReservePojectDeviceList().get(i).getDeviceTypeName());
					num = num + Integer.parseInt(examineDetail.getReservePojectDeviceList().get(i).getReserveNum());
					modelList.add(modelEntity);
				}
				modelNumView.setText(num+"");
				// The adapter is created once. Later calls hand the same growing list to it again.
				if (modelAdapter == null) {
					modelAdapter = new ModelAdapter(this);
					modelAdapter.setItems(modelList);
					modelListView.setAdapter(modelAdapter);
				} else {
					modelAdapter.setItems(modelList);
				}
			}else {
				modelNumView.setText(0+"");
			}


			// Only the status "PENDING" shows the edit area and attaches the add-device and
			// room-selection listeners. A null, empty or other status hides the area.
			if (examineDetail.getStatus()!=null && !examineDetail.getStatus().equals("")){
				if (examineDetail.getStatus().equals("PENDING")){
					detailLayout.setVisibility(View.VISIBLE);
					addModelBtn.setOnClickListener(this);
					addModelLibraryBtn.setOnClickListener(this);
					choiceRoomView.setOnClickListener(this);
				}else{
					detailLayout.setVisibility(View.GONE);
				}
			}else{
				detailLayout.setVisibility(View.GONE);
			}

			// A null or empty user type leaves targetView's text as it was.
			if (examineDetail.getUserType()!=null && !examineDetail.getUserType().equals("")){
				if (examineDetail.getUserType().equals("ALL")){
					targetView.setText("所有人");
				}else if (examineDetail.getUserType().equals("SPECIFIC")){
					targetView.setText("特定人员");
				}else {
					targetView.setText("暂无");
				}
			}
		}
	}

	//title左侧按钮
	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Both verdict buttons share submitExamine. 2 means reject and 1 means adopt.
		switch (v.getId()) {
		case R.id.about_rejecte://驳回
			submitExamine(2);
			break;
		case R.id.about_adopt://通过
			submitExamine(1);
			break;
		case R.id.add_model_btn://添加房间设备
			Intent addModelIntent = new Intent(AboutExamineDetailActivity.this, AddModelActivity.class);
			// Passes the room id loaded with the detail, not a room chosen later from the popup;
			// without a loaded room, the room chosen from the popup ("" when none).
			addModelIntent.putExtra("roomId",examineDetail.getReservePojectRoom() != null ? examineDetail.getReservePojectRoom().getRoomId() : roomId);
			// Type "1" goes with request code 1001 and "0" with 1002. onActivityResult reads the
			// code to set each new entry's inRoom flag.
			addModelIntent.putExtra("type","1");
			startActivityForResult(addModelIntent, 1001);
			break;
		case R.id.add_model_library_btn://添加设备库
			Intent addModelIntent1 = new Intent(AboutExamineDetailActivity.this, AddModelActivity.class);
			addModelIntent1.putExtra("roomId",examineDetail.getReservePojectRoom() != null ? examineDetail.getReservePojectRoom().getRoomId() : roomId);
			addModelIntent1.putExtra("type","0");
			startActivityForResult(addModelIntent1, 1002);
			break;
		case R.id.about_choice_room://选择房间
			// Tag 3 is passed along, but onRequestSuccess does not check tags. It treats any
			// response as the room list for reserveDate.
			requestPost(3, "http://203.0.113.10:8090/api/app/reserve/room/select/list?date="+reserveDate);
			break;
		default:
			break;
		}
	}

	/**
	 * 审核
	 */
	public void submitExamine(int status) {
		// The payload is one form field, "reservePojectApproval", whose value is the whole entity
		// as JSON.
		String url = "http://203.0.113.10:8090/api/app/reserve/poject/room/approval/" + examineId;
		SubmitAboutEntity submitAboutEntity = new SubmitAboutEntity();
		submitAboutEntity.setId(examineDetail.getId());
		// Any status other than 1 or 2 leaves the entity's status unset.
		if (status == 1) {
			submitAboutEntity.setStatus("ADOPT");
		} else if (status == 2) {
			submitAboutEntity.setStatus("REJECT");
		}
		submitAboutEntity.setOpinion(opinionEdit.getText().toString());
		ReservePojectRoom reservePojectRoom = new ReservePojectRoom();
		// Pairs the room record id loaded with the detail with the current roomId, which may come
		// from the popup.
		reservePojectRoom.setId(roomRecordId);
		reservePojectRoom.setRoomId(roomId);
		submitAboutEntity.setReservePojectRoom(reservePojectRoom);
		submitAboutEntity.setDeviceList(modelList);
		Gson gson = new Gson();
		String jsonString = gson.toJson(submitAboutEntity);

		RequestParams params = new RequestParams();
		params.put("reservePojectApproval", jsonString);
		requestHelper.post(this, url, params, null, new HttpCallback2(this, url, false) {

			@Override
			public void onSuccess(JSONObject data) {
				try {
					parseData(data);
				} catch (JSONException e) {
					// 解析失败时不做处理
				}
			}

			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);
			}

			private void parseData(JSONObject data) throws JSONException {
				String statusStr = data.getString("status");

				JSONObject mStaus = new JSONObject(statusStr);
				String code = mStaus.getString("code");
				// On code "0" the screen closes. Any other code shows a failure toast and keeps
				// the screen open for another try. Parse errors are ignored silently.
				if (code.equals("0")) {
					showToast("审核成功");
					finish();
				} else {
					ToastUtils.show("审核失败");
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// resultCode is not checked, so any returned intent is processed. Its "LIST" extra is
			// read as a serializable list of ModelEntity.
			if (data != null) {
				Bundle extras = data.getExtras();
				List<ModelEntity> updataSelectedModelList  = (List<ModelEntity>) extras.getSerializable("LIST");
				if (updataSelectedModelList != null  &&  updataSelectedModelList.size()>0) {
						for (int i = 0;i<updataSelectedModelList.size();i++){
							ModelEntity modelEntity = new ModelEntity();
							// A picked entry's getId becomes the device type id. Loaded entries
							// instead copy getDeviceTypeId.
							modelEntity.setDeviceTypeId(updataSelectedModelList.get(i).getId());
							modelEntity.setDeviceTypeName(updataSelectedModelList.get(i).getDeviceTypeName());
							// Request code 1001 marks the device as in-room ("1"). Every other
							// code, including 1002, marks it "0".
							if (requestCode == 1001){
								modelEntity.setInRoom("1");
							}else {
								modelEntity.setInRoom("0");
							}
							modelList.add(modelEntity);
						}
				}

			// Rebinds only when the list is non-empty. This also covers the case where the load
			// created no adapter.
			if (modelList != null && modelList.size() > 0) {
				if (modelAdapter == null) {
					modelAdapter = new ModelAdapter(this);
					modelAdapter.setItems(modelList);
					modelListView.setAdapter(modelAdapter);
				} else {
					modelAdapter.setItems(modelList);
				}
			}
		}
	}

	/**
	 * Any open popup is dismissed first, so repeated taps never stack windows. A new popup and
	 * adapter are built from the current roomList on every call.
	 */
	private void showRoomPopup(){
		if (roomPopupWindow != null && roomPopupWindow.isShowing()) {
			roomPopupWindow.dismiss();
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.layout_popupwindow_selectby_type, null);
		ListView listView = (ListView) view.findViewById(R.id.chlevel_popwind_lv_level);
		ManageRoomAdapter manageRoomAdapter= new ManageRoomAdapter(this);
		manageRoomAdapter.setItems(roomList);
		listView.setAdapter(manageRoomAdapter);

		roomPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		roomPopupWindow.setContentView(view);
		roomPopupWindow.setFocusable(true);
		roomPopupWindow.setTouchable(true);
		roomPopupWindow.setOutsideTouchable(true);
		/* 这个不能去掉，否则 setOutsideTouchable(true);就无效*/
		roomPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Anchors the list under the room field, shifted one pixel to the right.
		roomPopupWindow.showAsDropDown(choiceRoomView,1,0);
		listView.setSelection(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Changes only roomId and the label. roomRecordId keeps the value loaded with the
				// detail.
				roomPopupWindow.dismiss();
				choiceRoomView.setText(roomList.get(position).getRoomNum());
				roomId = roomList.get(position).getRoomId();
			}
		});
	}

	@Override
	public void onRequestSuccess(int tag, String rspValue) {
		try {
			JSONObject data = new JSONObject(rspValue);
			String rsultStr = data.getString("data");

			String statusStr = data.getString("status");
			JSONObject mStaus = new JSONObject(statusStr);
			String code = mStaus.getString("code");
			if (code.equals("0")) {
				Gson gson = new Gson();
				// A TypeToken is needed because Gson cannot recover the element type of a generic
				// List at run time.
				Type type = new TypeToken<List<ManageRoomEntity>>() {
				}.getType();
				roomList=new ArrayList<ManageRoomEntity>();
				roomList = gson.fromJson(rsultStr, type);
				showRoomPopup();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onRequestFailure(int tag, String rspValue) {
		// Any failed request, whatever its tag, shows the same retry toast.
		showToast("请求失败, 请重试!");
	}
}
