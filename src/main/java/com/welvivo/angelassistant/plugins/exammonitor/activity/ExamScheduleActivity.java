/*
 * Shows the exam schedule of one room. It takes roomId and stationId from the launching intent,
 * posts one request with them as query parameters, maps the reply's data with Gson onto an
 * ExamRoomEntity, fills the header text views from it and binds its arrangement list to the
 * schedule list. The titlebar assistant button opens MonitorDetailActivity.
 */
package com.welvivo.angelassistant.plugins.exammonitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.exammonitor.adapter.ExamScheduleAdapter;
import com.welvivo.angelassistant.plugins.exammonitor.bean.ExamRoomEntity;
import com.welvivo.angelassistant.plugins.exammonitor.bean.ExamScheduleEntity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.activity.MonitorDetailActivity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考核时间表Activity
 */
public class ExamScheduleActivity extends BaseNetActivity {

	private TextView titleView = null;
	private TextView roomNumView;
	private TextView contentView;//考核内容
	private TextView examinerView;//考核官
	private TextView submitTimeView;//交卷时间
	private TextView examTimeView;//考核时间
	private ExamScheduleAdapter scheduleAdapter = null;
	private List<ExamScheduleEntity> schedules = null;
	private MyListView scheduleListView = null;

	private Button assistantButton = null;

	private ExamRoomEntity room = null;
	/**
	 * Both ids are overwritten from the intent extras in initViews and sent as query parameters by
	 * loadRoom.
	 */
	String roomId = "";
	String stationId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_schedule);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("考核时间表");

		assistantButton = (Button) findViewById(R.id.common_titlebar_assistant);
		assistantButton.setText("室内监控");

		scheduleListView = (MyListView) findViewById(R.id.activity_exam_schedule_lv);
		roomNumView = (TextView) findViewById(R.id.exam_room);
		contentView = (TextView) findViewById(R.id.exam_content);
		examinerView = (TextView) findViewById(R.id.exam_examiner);
		submitTimeView = (TextView) findViewById(R.id.sub_time);
		submitTimeView = (TextView) findViewById(R.id.sub_time);
		examTimeView = (TextView) findViewById(R.id.exam_time);
		//获取数据
		Intent intent = getIntent();
		if (intent != null) {
			// Cast to String to match the values ExamMonitorActivity puts under these keys.
			roomId = (String) intent.getSerializableExtra("roomId");
			stationId = (String) intent.getSerializableExtra("stationId");
		}
		//获取该考场下的所有考核信息
		loadRoom();
	}

	//通过考场ID获取考核时间表数据
	private void loadRoom() {
		// onRequestSuccess does not check the request id, since this is the only request sent.
		requestPost(1, "http://203.0.113.1:8090/api/app/scene/monitor" +
				"/room/get?roomId=" + roomId + "&stationId=" + stationId);
	}

	/**
	 * Needs room to be set; it is called only after the arrangement list is found non-empty, so an
	 * empty list leaves the previous rows in place.
	 */
	private void bindSchedule() {
		if (scheduleAdapter == null) {
			scheduleAdapter = new ExamScheduleAdapter(this);
			scheduleAdapter.setItems(room.getExamArrangementList());
			scheduleListView.setAdapter(scheduleAdapter);
		} else {
			scheduleAdapter.setItems(room.getExamArrangementList());
		}
	}

	@Override
	public void onRequestSuccess(int requestId, String message) {
		try {
			JSONObject obj = new JSONObject(message);
			String data = obj.getString("data");
			String statusStr = obj.getString("status");
			JSONObject status = new JSONObject(statusStr);
			if (status.getString("code").equals("0")) {
				Gson gson = new Gson();
				// Gson fills ExamRoomEntity from the data string by field name; a null result
				// skips every view update.
				room = gson.fromJson(data, ExamRoomEntity.class);
				if (room != null) {
					roomNumView.setText(room.getRoomNum() != null ?
							room.getRoomNum() : "");
					//设置考核内容
					contentView.setText(room.getStationName() != null ?
							room.getStationName() : "");
					//设置考核官
					examinerView.setText(room.getTeacherNames() != null ?
							room.getTeacherNames() : "");
					//设置答题时间分钟
					if (room.getTimeLength() != null) {
						// For example, a timeLength of 30 shows as 30分钟; when it is null, the view
						// keeps its previous text.
						submitTimeView.setText(room.getTimeLength() + "分钟");
					}
					//设置考核时间
					String day = "";
					String start = "";
					String end = "";
					if (room.getStartTime() != null) {
						// Both times need at least 16 characters: characters 0 to 9 form the day
						// and 10 to 15 the clock part. A shorter value throws
						// StringIndexOutOfBoundsException, which the JSONException catch does not
						// handle.
						day = room.getStartTime().substring(0,10);
						start = room.getStartTime().substring(10,16); //获取时间
					}
					if (room.getEndTime() != null) {
						end = room.getEndTime().substring(10,16); //获取时间
					}
					// With both times null this shows just " ~", since every part defaults to an
					// empty string.
					examTimeView.setText(day + " " + start + "~" + end);
					if (room.getExamArrangementList() != null && room.getExamArrangementList().size() > 0) {
						bindSchedule();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onRequestFailure(int requestId, String message) {
		showToast("请求失败, 请重试!");
	}

	/**
	 * 返回监听
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	/**
	 * 打开室内监控
	 */
	@Override
	public void onTitlebarAssistantOpt(View view) {
		// No extras are passed, so the monitor screen receives nothing about this room.
		Intent intent = new Intent(ExamScheduleActivity.this, MonitorDetailActivity.class);
		startActivity(intent);
	}

}
