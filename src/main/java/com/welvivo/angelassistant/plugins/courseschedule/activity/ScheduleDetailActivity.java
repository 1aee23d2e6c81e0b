/*
 * Shows one course's details. onCreate reads the role group and course arrangement id from the
 * intent extras, and initViews binds the views before loadCourseDetail posts a request with tag 1
 * to an endpoint chosen by role. The reply arrives in onRequestSuccess, which parses it into
 * courseDetail and calls showCourseDetail to fill the text fields and the file grid;
 * onRequestFailure only shows a toast. getMimeType and downloadFile are helpers for files under
 * the SD path that GoToSDCard gives, and downloadFile reports its outcome as an int code.
 */
package com.welvivo.angelassistant.plugins.courseschedule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.bean.GoToSDCard;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.courseschedule.bean.CourseDetail;
import com.welvivo.angelassistant.plugins.teaching.adapter.FileGridViewAdapter;
import com.welvivo.angelassistant.plugins.teaching.bean.FileList;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.anhuiapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情
 */
public class ScheduleDetailActivity extends BaseNetActivity {

	private TextView titleView = null; // 头标题
	private String roleGroup = ""; // 角色组
	private String courseArrangeId = null; // 课程id
	/**
	 * Null until a reply with code "0" is parsed; showCourseDetail does nothing while it is null.
	 */
	private CourseDetail courseDetail = null; // 课程详情对象
	private TextView depNameView = null; // 部门名称
	private TextView courseNameView = null; // 课程名称
	private TextView courseTypeView = null; // 课程类别
	private TextView gradeNumView = null; // 年级
	private TextView classNumView = null; // 班级
	private TextView courseDateView = null; // 课程日期
	private TextView timeInfoView = null; // 课程时间
	private TextView teacherNameView = null; // 任课教师
	private TextView courseAddressView = null; // 授课地点
	private TextView noFileView = null; // 无文件信息
	private MultiGridView fileGridView = null; // 文件网格视图
	private ScrollView scrollView = null; // 滚轴视图
	private List<FileList> fileList = new ArrayList<FileList>(); // 文件集合
	private FileGridViewAdapter fileAdapter = null; // 文件适配器
	/**
	 * Set by downloadFile to the last download address; loadCourseDetail builds its address in a
	 * local string of the same name instead.
	 */
	private URL url = null; // 地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_schedule_detail);

		// Both extras are expected: getExtras() and the later roleGroup.equals calls assume a
		// non-null bundle and a non-null role group.
		roleGroup = getIntent().getExtras().getString("roleGroup");
		courseArrangeId = getIntent().getExtras().getString("courseArrangeId");

		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("课程详情");

		depNameView = (TextView) findViewById(R.id.activity_course_schedule_detail_depname);
		courseNameView = (TextView) findViewById(R.id.activity_course_schedule_detail_coursename);
		courseTypeView = (TextView) findViewById(R.id.activity_course_schedule_detail_coursetype);
		gradeNumView = (TextView) findViewById(R.id.activity_course_schedule_detail_gradenum);
		classNumView = (TextView) findViewById(R.id.activity_course_schedule_detail_classnum);
		courseDateView = (TextView) findViewById(R.id.activity_course_schedule_detail_coursedate);
		timeInfoView = (TextView) findViewById(R.id.activity_course_schedule_detail_timeinfo);
		teacherNameView = (TextView) findViewById(R.id.activity_course_schedule_detail_teachername);
		courseAddressView = (TextView) findViewById(R.id.activity_course_schedule_detail_courseaddress);
		noFileView = (TextView) findViewById(R.id.activity_course_schedule_detail_nofile);
		fileGridView = (MultiGridView) findViewById(R.id.activity_course_schedule_detail_filegv);
		scrollView = (ScrollView) findViewById(R.id.activity_course_schedule_detail_scrollview);

		// Views are bound before the request is sent because the reply handler writes into them.
		loadCourseDetail();
	}

	/**
	 * 加载课程详情
	 */
	private void loadCourseDetail() {
		String url = "";
		// Role groups "1", "2" and "3" select the manage, teacher and user endpoints; all three
		// pass courseArrangeId as a query parameter.
		if (roleGroup.equals("1")) {
			url = "http://203.0.113.10:8090/api/app/weekSet/manageGetCourse?courseArrangeId=" + courseArrangeId;
		} else if (roleGroup.equals("2")) {
			url = "http://203.0.113.10:8090/api/app/weekSet/teacherGetCourse?courseArrangeId=" + courseArrangeId;
		} else if (roleGroup.equals("3")) {
			url = "http://203.0.113.10:8090/api/app/weekSet/userGetCourse?courseArrangeId=" + courseArrangeId;
		}

		// Tag 1 is the value onRequestSuccess checks before parsing the data as a CourseDetail.
		requestPost(1, url);
	}

	/**
	 * 显示课程详情
	 */
	private void showCourseDetail() {
		if (courseDetail != null) {
			// Each null field falls back to the placeholder "暂无".
			depNameView.setText(courseDetail.getCourseDep() != null ? courseDetail.getCourseDep() : "暂无");
			courseNameView.setText(courseDetail.getCourseContent() != null ? courseDetail.getCourseContent() : "暂无");
			courseTypeView.setText(courseDetail.getCourseType() != null ? courseDetail.getCourseType() : "暂无");
			gradeNumView.setText(courseDetail.getGradeNum() != null ? courseDetail.getGradeNum() : "暂无");
			classNumView.setText(courseDetail.getClassNum() != null ? courseDetail.getClassNum() : "暂无");
			courseDateView.setText(courseDetail.getCourseDate() != null ? courseDetail.getCourseDate() : "暂无");
			timeInfoView.setText(courseDetail.getTimeInfo() != null ? courseDetail.getTimeInfo() : "暂无");
			teacherNameView.setText(courseDetail.getTeachName() != null ? courseDetail.getTeachName() : "暂无");
			courseAddressView.setText(courseDetail.getCourseAddress() != null ? courseDetail.getCourseAddress() : "暂无");

			// A grid adapter is built only for a non-empty file list; otherwise the no-file label
			// is shown.
			if (courseDetail.getFileList() != null && courseDetail.getFileList().size() > 0) {
				fileAdapter = new FileGridViewAdapter(this);
				fileAdapter.setItems(courseDetail.getFileList());
				fileGridView.setAdapter(fileAdapter);

				noFileView.setVisibility(View.GONE);
			} else {
				noFileView.setVisibility(View.VISIBLE);
			}

			// Returns the view to the top once the content has been filled.
			scrollView.smoothScrollTo(0, 0);
		}
	}

	@Override
	public void onRequestSuccess(int tag, String json) {

		try {
			JSONObject responseJson = new JSONObject(json);
			// The status member is read as text and parsed again as its own object to reach its
			// code.
			String status = responseJson.getString("status");
			JSONObject statusJson = new JSONObject(status);
			String code = statusJson.getString("code");

			// Only code "0" updates courseDetail; any other code still calls showCourseDetail,
			// which then shows the earlier detail, or nothing if none was loaded.
			if (code.equals("0")) {

				String data = responseJson.getString("data");

				if (tag == 1) {
					Gson gson = new Gson();
					// Gson maps the data member's JSON onto CourseDetail fields by name.
					courseDetail = gson.fromJson(data, CourseDetail.class);
				}
			}

			showCourseDetail();

		} catch (JSONException e) {
			e.printStackTrace();
			// Unparseable JSON leaves the views as they were and only shows a toast.
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onRequestFailure(int tag, String resp) {
		showToast("请求失败, 请重试!");

	}

	private String getMimeType(File file) {
		String mime = "*/*";
		String fileName = file.getName();

		int dotIndex = fileName.lastIndexOf(".");
		if (dotIndex < 0) {
			return mime;
		}

		/* 获取文件的后缀名 */
		String end = fileName.substring(dotIndex, fileName.length()).toLowerCase();
		if (end == "")
			return mime;
		for (int i = 0; i < GoToSDCard.MIME_MapTable.length; i++) {
			if (end.equals(GoToSDCard.MIME_MapTable[i][0]))
				mime = GoToSDCard.MIME_MapTable[i][1];
		}
		return mime;
	}

	// return : -1 ——下载失败 1——文件已存在 其余情况 0
	public int downloadFile(String strFileDownLoadName, String strSDCardFileName) {
		GoToSDCard sdFile = new GoToSDCard();

		// An existing file returns before any network access.
		if (GoToSDCard.isFileExist(GoToSDCard.getSDPATH() + strSDCardFileName)) {
			return 1; // 文件已存在
		}

		InputStream inputStream = null;
		try {
			// The address comes from HttpClient2.serverAddress applied to the given name; the file
			// is written under the GoToSDCard SD path with the given local name.
			url = new URL(HttpClient2.serverAddress(strFileDownLoadName));
			inputStream = ((HttpURLConnection) url.openConnection()).getInputStream();
			File resultFile = sdFile.write2SDFromInput(GoToSDCard.getSDPATH(), strSDCardFileName, inputStream);

			// write2SDFromInput signals failure with null rather than an exception.
			if (resultFile == null) {
				return -1; // 下载文件失败
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return -1; // 下载文件失败
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return -1; // 下载文件失败
		} catch (IOException e) {
			e.printStackTrace();
			return -1; // 下载文件失败
		} finally {
			// The stream is closed on every path that opened it, including the early returns; a
			// failure to close is only logged.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Reached only after a non-null file was written.
		return 0;
	}

}
