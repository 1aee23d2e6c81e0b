/*
 * Shows the detail page of one teaching activity, fetched by its id, and lets the user act on it.
 * onCreate reads the user type, role id and activity state from the intent. initViews then wires
 * the views and click handlers, with visibility set from those values. loadActivityDetail fetches
 * the activity into teachingActivities and fills the views, file lists and grids that the click
 * handlers read later. A file tap opens a local copy through an ACTION_VIEW intent, or else
 * downloads it on a worker thread via downloadFile. Ending the activity posts to the server and
 * closes the page; releasing it does so only when the server returns code 0.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.activity.SignInEvaluateActivity;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.bean.GoToSDCard;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.teaching.adapter.FileGridViewAdapter;
import com.welvivo.angelassistant.plugins.teaching.bean.FileList;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class SummaryActivity extends BaseActivity {

	private TextView titleView = null;
	private TextView summarySignView;
	private TextView signCountView;
	private TextView summaryView;
	private TextView signRateView;
	private TextView courseNameView;
	private TextView teacherView;
	private TextView dayTimeView;
	private TextView weekTimeView;
	private TextView courseSiteView;
	private TextView courseTimeView;
	private TextView teachingTypeView;
	private TextView departmentView;
	private TextView noteView;
	private ImageView qrcodeView;
	private GridView fileGridView;
	private GridView activityFileGridView;
	private Button titlebarAssistantButton;// 头部顶部按钮

	private Button endCourseButton;
	/**
	 * Both adapters are created only once the loaded detail has a non-empty list, so each grid
	 * stays without an adapter while its list is empty.
	 */
	FileGridViewAdapter fileAdapter;
	FileGridViewAdapter activityFileAdapter;

	private LinearLayout signInLayout;
	private LinearLayout qrcodeLayout;
	private LinearLayout summaryLayout;

	private String qrcodeUrl = "";

	/**
	 * Starts as an empty instance and is replaced by the parsed server data. Handlers that read
	 * it, such as sign-in and release, see empty values until the detail request has succeeded.
	 */
	TeachingActivities teachingActivities = new TeachingActivities();
	/**
	 * Replaced by the server's list on load; item clicks index it by grid position, so it must be
	 * the same list the grid adapter was given.
	 */
	List<FileList> fileList = new ArrayList<FileList>();
	List<FileList> activityFileList = new ArrayList<FileList>();

	private String teachingId;
	private String courseName;
	private String teacherName;
	private String courseSite;
	private String courseTime;
	private String activityDate;
	private String activityNote;
	private String activityState = "";// 活动状态，如 NO_RELEASE、STOP

	/**
	 * Field rather than local, so it keeps the last download URL after downloadFile returns.
	 */
	private URL serverUrlObj = null;// 下载文件的地址
	/**
	 * Ties the permission request to the method annotated with the same code, which
	 * EasyPermissions calls again once the permissions are granted.
	 */
	private static final int permissionRequestCode = 2;
	private String serverUrl;
	private String roleId = "";
	private HttpClient2 httpClient = new HttpClient2();
	private static final String logTag = "ExaminSummaryActivity";
	/**
	 * userType decides which sections are shown and which actions work; userTypeValue is never
	 * assigned here.
	 */
	private String userType,userTypeValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary);

		Intent intent = getIntent();
		// A to-do opens the activity with its id alone; it is then shown read-only, as to a student.
		userType = intent.hasExtra("userType") ? intent.getStringExtra("userType") : "1";
		// The role id is read only for userType "2", the only type whose end-activity button can
		// appear; for other types it stays empty.
		if(userType.equals("2")){
			roleId = intent.getStringExtra("roleId");
		}
		teachingId = intent.getStringExtra("teachingId");
		// An absent state becomes empty, so the equals checks in initViews and in the load
		// callback never meet null.
		activityState = intent.hasExtra("activityState") ? intent.getStringExtra("activityState") : "";

		// Views must be bound before the request starts, because its callback writes straight into
		// them.
		initViews();
		loadActivityDetail();

		Log.i("AAAA","------"+"SummaryActivity");
	}

	/**
	 * Binds the views and sets their visibility from userType and activityState. It also installs
	 * click handlers that work on the fields loadActivityDetail fills later.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("活动详情");
		signInLayout = (LinearLayout) findViewById(R.id.qdlayout);
		summaryLayout = (LinearLayout) findViewById(R.id.summary_layout);
		qrcodeLayout = (LinearLayout) findViewById(R.id.qrcode_layout);
		signCountView = (TextView) findViewById(R.id.qdcount);
		summarySignView = (TextView) findViewById(R.id.summary_sign);

		qrcodeView = (ImageView) findViewById(R.id.qrcode);
		courseNameView = (TextView) findViewById(R.id.courseName);
		teacherView = (TextView) findViewById(R.id.teacher);
		teachingTypeView = (TextView) findViewById(R.id.teaching_type);
		courseSiteView = (TextView) findViewById(R.id.courseSite);
		courseTimeView = (TextView) findViewById(R.id.courseTime);
		summaryView = (TextView) findViewById(R.id.summary);
		signRateView = (TextView) findViewById(R.id.qiandao);
		dayTimeView = (TextView) findViewById(R.id.dayTime);
		weekTimeView = (TextView) findViewById(R.id.weekTime);
		titlebarAssistantButton = (Button) findViewById(R.id.common_titlebar_assistant);

		endCourseButton = (Button) findViewById(R.id.courseEndBtn);

		// Types "2" and "3" see the sign-in, QR code and summary sections, and "1" has them
		// hidden; any other value leaves the layout's own visibility.
		if(userType.equals("2") || userType.equals("3")){
			signInLayout.setVisibility(View.VISIBLE);
			qrcodeLayout.setVisibility(View.VISIBLE);
			summaryLayout.setVisibility(View.VISIBLE);
		}else if(userType.equals("1")){
			signInLayout.setVisibility(View.GONE);
			qrcodeLayout.setVisibility(View.GONE);
			summaryLayout.setVisibility(View.GONE);
		}

		// The release button in the title bar appears only for an unreleased activity; a tap
		// reaches releaseActivity through onTitlebarAssistantOpt.
		if (activityState.equals("NO_RELEASE")) {
			titlebarAssistantButton.setVisibility(View.VISIBLE);
			titlebarAssistantButton.setText("发布");
		}

		// 汇总小贴士点击事件
		summaryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any other user type can tap this field without effect.
				if (userType.equals("2") || userType.equals("3")) {
					Intent intent = new Intent(SummaryActivity.this,
							SummaryListActivity.class);
					intent.putExtra("teachingId", teachingId);
					startActivity(intent);	
				}
				
			}
		});
		// 结束活動點擊事件
		endCourseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showEndDialog();
			}
		});
		// 点击查看二维码大图
		qrcodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showQrcodeDialog();
			}
		});

		departmentView = (TextView) findViewById(R.id.department);
		fileGridView = (GridView) findViewById(R.id.mygridview);
		activityFileGridView = (GridView) findViewById(R.id.activityfiles_mygridview);

		//文件预览需要打开手机SD卡的读写权限
		fileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The file is looked for under the SD path plus its server file name; the same
				// path is used when a download saves it, so a second tap finds it.
				GoToSDCard goToSD = new GoToSDCard();
				//查看服务器端上传的file文件
				String sdPath = fileList.get(position).getFileName();
				Log.i("AAAA","文件在 = "+sdPath);
				if (goToSD.isFileExist(GoToSDCard.getSDPATH() + sdPath)) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					String type = getMimeType(GoToSDCard
							.creatSDDir(sdPath));
					File file = new File(GoToSDCard.getSDPATH() + sdPath);
					Uri data =  null;
					if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {

						data = FileProvider.getUriForFile(SummaryActivity.this,"com.welvivo.anhuiapp.fileprovider", file);
					} else {
						data = Uri.fromFile(file);
					}
					intent.setDataAndType(data, type);
					// The read grant lets the chosen viewer open the content URI without storage
					// permission of its own.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(intent);
				} else {
					//如果文件本地没有，先去下载
					if (!EasyPermissions.hasPermissions(SummaryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						checkStoragePermission();
						return;
					}
					// The download runs off the main thread because Android forbids network access
					// there. Its return code is ignored, so the file is opened only on a later
					// tap.
					new Thread() {
						public void run() {
							if (fileList == null) {
								ToastUtils.show("文件打开失败");
							} else {
								String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
								if (!EasyPermissions.hasPermissions(SummaryActivity.this, perms)){
									checkStoragePermission();
								}
								// 获得文件URL连接
								ToastUtils.show("正在下载...");
								downloadFile("http://203.0.113.10:8090/api/" + fileList.get(position).getFileUrl(), fileList.get(position).getFileName());
							}
						}
					}.start();
				}
			}
		});
		//活动文件点击事件
		activityFileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				GoToSDCard goToSD = new GoToSDCard();
				//查看服务器端上传的file文件
				String sdPath = activityFileList.get(position).getFileName();
				if (goToSD.isFileExist(GoToSDCard.getSDPATH() + sdPath)) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					String type = getMimeType(GoToSDCard
							.creatSDDir(sdPath));
					File file = new File(GoToSDCard.getSDPATH() + sdPath);
					Uri data =  null;
					if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {

						data = FileProvider.getUriForFile(SummaryActivity.this,"com.welvivo.anhuiapp.fileprovider", file);
					} else {
						data = Uri.fromFile(file);
					}
					intent.setDataAndType(data, type);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(intent);
				} else {
					//如果文件本地没有，先去下载
					if (!EasyPermissions.hasPermissions(SummaryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						checkStoragePermission();
						return;
					}
					new Thread() {
						public void run() {
							if (activityFileList == null) {
								ToastUtils.show("文件打开失败");
							} else {
								String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
								if (!EasyPermissions.hasPermissions(SummaryActivity.this, perms)){
									checkStoragePermission();
								}
								// 获得文件URL连接
								ToastUtils.show("正在下载...");
								downloadFile("http://203.0.113.10:8090/api/" + activityFileList.get(position).getFileUrl(), activityFileList.get(position).getFileName());
							}
						}
					}.start();
				}
			}
		});
		// 签到
		signInLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SummaryActivity.this,
						SignInEvaluateActivity.class);
				intent.putExtra("teachingId", teachingId);
				intent.putExtra("activityId", teachingActivities.getActivityId());
				startActivity(intent);
			}
		});
		
	
	}

	/**
	 * Asks for both storage permissions through EasyPermissions with a rationale dialog. When the
	 * grant arrives, the annotation makes the library call this method again, and it then does
	 * nothing because the permissions are held.
	 */
	@AfterPermissionGranted(permissionRequestCode)
	private void checkStoragePermission(){
		String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (!EasyPermissions.hasPermissions(this, perms)) {
			Log.i("AAAA", "nongshaei");
			EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, permissionRequestCode, perms)
					.setRationale("打开文件，需要获取存储权限")
					.setPositiveButtonText(this.getString(R.string.confirm))
					.setNegativeButtonText(this.getString(R.string.cancel))
					.setTheme(R.style.Theme_AppCompat_Light_Dialog_Alert).build());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding the result lets EasyPermissions find the method annotated with this request
		// code.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
	/**
	 * Fetches the activity by teachingId and fills the page. The filling runs in finally, so it
	 * happens even when parsing fails, using whatever teachingActivities holds then.
	 */
	private void loadActivityDetail() {

		String url = String.format("http://203.0.113.10:8090/api/app/teachctivityManagement/get/%s",
				teachingId);
		httpClient.get(SummaryActivity.this, url, (RequestParams) null,
				new HttpCallback2(SummaryActivity.this, url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseActivity(response);
							Log.i("AAAA", "response=" + response);
						} catch (JSONException ex) {
							LogUtils.error(logTag, ex.getMessage(), ex);
						} finally {
							// Gson yields null when the data field is JSON null, which is why this
							// check is needed.
							if(teachingActivities != null){
								String activityTipsCounts = teachingActivities.getActivityTipsCounts();
								// A missing tips count shows "0份" without the view hint;
								// otherwise, for example, 3 gives "3份   查看".
								summaryView.setText(activityTipsCounts != null ? (activityTipsCounts + "份" + "   查看") : "0份");
								signCountView.setText((teachingActivities.getActuallyUserCount() != null ? teachingActivities.getActuallyUserCount():"0") + "人");
								courseNameView.setText(teachingActivities.getActivityName());
								teacherView.setText(teachingActivities.getHostUserName());
								// 设置地点
								courseSiteView.setText(teachingActivities
										.getActivitySite());
								teachingTypeView.setText(teachingActivities.getActivityType());
								signRateView.setText(teachingActivities.getSignBfb() + "%");
								String activityTime = teachingActivities.getActivityTime();
								String courseTime = teachingActivities.getRecordTimes();
								// Only the first and last dash-separated parts are kept: "x-y-z"
								// becomes "x 至 z", and a value without a dash gives "x 至 x".
								if(courseTime!=null && !courseTime.equals("")){
									String[] split = courseTime.split("-");
									courseTime = split[0] + " 至 " + split[split.length-1];
								}
								courseTimeView.setText(courseTime);
								departmentView
										.setText(teachingActivities.getDepartmentName());
								dayTimeView.setText(activityTime);
								weekTimeView.setText(getWeekdayName(activityTime));
								// Only type "2" gets the QR code image, so for others qrcodeUrl
								// stays empty and the large-view dialog shows the failure image.
								if(userType.equals("2")){
									qrcodeUrl = "http://203.0.113.10:8090/api"+teachingActivities.getqRcodeUrl();
									AppContext.getImageLoader().displayImage(qrcodeUrl, qrcodeView);
								}
								// 设置活动材料展示
								fileList = teachingActivities.getFileList();
								activityFileList = teachingActivities.getActivityFileList();
								// The fields now point to the server lists, so later clicks index
								// the same lists the new adapters display.
								if (fileList != null && fileList.size() > 0) {
									fileAdapter = new FileGridViewAdapter(SummaryActivity.this);
									fileAdapter.setItems(fileList);
									fileGridView.setAdapter(fileAdapter);
								}
								if (activityFileList != null && activityFileList.size() > 0) {
									activityFileAdapter = new FileGridViewAdapter(SummaryActivity.this);
									activityFileAdapter.setItems(activityFileList);
									activityFileGridView.setAdapter(activityFileAdapter);
								}
								// The end button appears only when all these hold: user type "2",
								// one of the four listed role ids, a state other than STOP and a
								// server flag of "true".
								if(userType.equals("2") && roleId != null && !roleId.equals("")) {
									// 判断是否具有结束活动权限
									if (roleId.equals("0006")
											|| roleId.equals("0011") || roleId.equals("0015") || roleId.equals("0016")) {
										if (!activityState.equals("STOP")) {
											if (teachingActivities.getFlag().equals("true")) {
												endCourseButton.setVisibility(View.VISIBLE);
											}
										}
									}
								}
							}
						}
					}
					@Override
					public void onFailure(Throwable throwable) {
						super.onFailure(throwable);
					}

					// The data field is read as a string and mapped by Gson, replacing
					// teachingActivities as a whole.
					private void parseActivity(JSONObject result)
							throws JSONException {
						String data = result.getString("data");
						Gson gson = new Gson();
						teachingActivities = gson.fromJson(data, TeachingActivities.class);
					}
				});
	}
	/**
	 * Parses the start of the text as yyyy-MM-dd; DateFormat.parse ignores trailing text, so a
	 * value with a time after the date also works. Calendar.DAY_OF_WEEK counts 1 for Sunday
	 * through 7 for Saturday, so a Monday gives "星期一". If parsing fails, the calendar keeps the
	 * current time and today's weekday is returned.
	 */
	public static String getWeekdayName(String date){
		String result = "星期";
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(c.get(Calendar.DAY_OF_WEEK)==1)
			result += "日";
		if(c.get(Calendar.DAY_OF_WEEK)==2)
			result+="一";
		if(c.get(Calendar.DAY_OF_WEEK)==3)
			result+="二";
		if(c.get(Calendar.DAY_OF_WEEK)==4)
			result+="三";
		if(c.get(Calendar.DAY_OF_WEEK)==5)
			result+="四";
		if(c.get(Calendar.DAY_OF_WEEK)==6)
			result+="五";
		if(c.get(Calendar.DAY_OF_WEEK)==7)
			result+="六";
		return result;
	}
	/**
	 * Shows the QR code in a dialog that is closed by tapping the image or outside it.
	 */
	public void showQrcodeDialog() {
		RelativeLayout dialog_view = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_show_qrcode, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its content view is set, since AlertDialog builds its window
		// layout on show and would replace content set earlier.
		dialog.show();
		dialog.getWindow().setContentView(dialog_view);
		dialog.setCanceledOnTouchOutside(true);
		ImageView imageView = (ImageView) dialog_view
				.findViewById(R.id.dialog_show_qrcode_img);
		if(!qrcodeUrl.equals("")){
			AppContext.getImageLoader().displayImage(qrcodeUrl, imageView);
		}else {
			imageView.setImageResource(R.drawable.default_loading_failed);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Asks for confirmation in a two-button dialog; only the confirm button calls endActivity.
	 */
	private void showEndDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_dialog_login_alert);
		TextView title = (TextView) window.findViewById(R.id.dialog_title);
		title.setText("提示");
		TextView content = (TextView) window
				.findViewById(R.id.dialog_content);
		content.setText("确定结束活动?");
		Button leftButton = (Button) window.findViewById(R.id.dialog_login);
		Button rightButton = (Button) window.findViewById(R.id.dialog_cancel);
		// The layout's login button serves as cancel and its cancel button as confirm, so the
		// texts are swapped to match.
		leftButton.setText("取消");
		rightButton.setText("确定");

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				endActivity();
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(true);
	}

	private void fillSampleData() {
		courseNameView.setText(courseName);
		;
		teacherView.setText(teacherName);
		courseSiteView.setText(courseSite);
		courseTimeView.setText(courseTime);
		summaryView.setText("");
		departmentView.setText("消化内科");
		for (int i = 0; i < 10; i++) {
			FileList file = new FileList();
			file.setFileName("文件名称");
			if (i % 3 == 0) {
				file.setFileType("文件");
			} else if (i % 3 == 1) {
				file.setFileType("图片");
			} else if (i % 3 == 2) {
				file.setFileType("视频");
			}
			fileList.add(file);
		}
		fileAdapter = new FileGridViewAdapter(this);
		fileAdapter.setItems(fileList);
		fileGridView.setAdapter(fileAdapter);
	}

	private void loadActivityTips() {
		String url = String.format(
				"http://203.0.113.10:8090/api/app/teachActivityTips/activity/get/%s",
				teachingId);
		httpClient.get(SummaryActivity.this, url, (RequestParams) null,
				new HttpCallback2(SummaryActivity.this, url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseTips(response);
						} catch (JSONException ex) {
							LogUtils.error(logTag, ex.getMessage(), ex);
						}
					}

					@Override
					public void onFailure(Throwable throwable) {
						super.onFailure(throwable);
					}

					private void parseTips(JSONObject result)
							throws JSONException {
						JSONArray tipsList = result.getJSONObject("data").getJSONArray(
								"activityTipsList");
						String activityTips = tipsList.getJSONObject(0).getString(
								"activityTips");
						summaryView.setText( activityTips + "份" + "   查看");
						// 设置活动材料展示
						String activityPhotos = tipsList.getJSONObject(0).getString(
								"activityPhotos");
						Type listType = new TypeToken<ArrayList<FileList>>() {
						}.getType();
						Gson gson = new Gson();
						fileList = gson.fromJson(activityPhotos, listType);
						if (fileList != null && fileList.size() > 0) {
							if (fileAdapter != null) {
								fileAdapter.setItems(fileList);
							} else {
								fileAdapter = new FileGridViewAdapter(SummaryActivity.this);
								fileAdapter.setItems(fileList);
								fileGridView.setAdapter(fileAdapter);
							}
						}
					}
				});
	}

	/**
	 * Posts the end request for teachingId and parses the status object from the reply. The page
	 * closes whether the code is "0" or not, with a success or failure toast.
	 */
	private void endActivity() {
		String url = "http://203.0.113.10:8090/api/app/teachActivityTips/end/"+teachingId;
		RequestParams params = new RequestParams();
		httpClient.post(SummaryActivity.this,url, params,null,
				new HttpCallback2(SummaryActivity.this, url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseStatus(response);
						} catch (JSONException ex) {
							LogUtils.error(logTag, ex.getMessage(), ex);
						}
					}

					@Override
					public void onFailure(Throwable throwable) {
						super.onFailure(throwable);
					}

					private void parseStatus(JSONObject result)
							throws JSONException {
						String status = result.getString("status");
						Gson gson = new Gson();
						StateEntity stateEntity = gson.fromJson(status,
								StateEntity.class);
						String code = stateEntity.getCode();
						String msg = stateEntity.getMsg();
						if (code.equals("0")) {
							ToastUtils.show("结束成功");
							SummaryActivity.this.finish();
						} else {
							ToastUtils.show("结束失败");
							SummaryActivity.this.finish();
						}
					}

				});
	}

	private String getMimeType(File file) {
		String type = "*/*";
		String fName = file.getName();
		int dotIndex = fName.lastIndexOf(".");
		if (dotIndex < 0) {
			return type;
		}
		/* 获取文件的后缀名 */
		String end = fName.substring(dotIndex, fName.length()).toLowerCase();
		if (end == "")
			return type;
		// 在MIME和文件类型的匹配表中找到对应的MIME类型。
		for (int i = 0; i < GoToSDCard.MIME_MapTable.length; i++) {
			if (end.equals(GoToSDCard.MIME_MapTable[i][0]))
				type = GoToSDCard.MIME_MapTable[i][1];
		}
		return type;
	}
	/**
	 *
	 * 根据服务端返回的url 下载文件
	 *
	 * @param url
	 *            下载地址
	 * @param filePath
	 *            保存到SD卡目录下的文件名
	 * @return 文件已存在返回1，写入失败返回-1，其余情况返回0
	 */
	public int downloadFile(String url, String filePath) {
		File resultFile = null;
		InputStream is = null;
		GoToSDCard goToSD = new GoToSDCard();
		boolean isHave = goToSD.isFileExist(goToSD.getSDPATH() + filePath);
		if (isHave) {
			return 1;
		}
		try {
			// Checked before any connection opens, so a name that leaves the folder never causes a
			// request.
			if (!isInsideFolder(goToSD.getSDPATH(), filePath)) {
				return -1;
			}

			// The URL is passed through HttpClient2.serverAddress before it is opened.
			serverUrlObj = new URL(HttpClient2.serverAddress(url));
			HttpURLConnection conn = (HttpURLConnection) serverUrlObj.openConnection();
			is = conn.getInputStream();
			resultFile = goToSD.write2SDFromInput(goToSD.getSDPATH(),
					filePath, is);
			Log.i("AAAA", "resultFile=" + resultFile);
			Log.i("AAAA", "url=" + serverUrlObj);
			if (resultFile == null) {
				return -1;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally so that it is released on the exception paths too.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	/**
	 * Compares canonical paths, which resolve "." and ".." segments. For base "/sdcard/app" and
	 * name "/../x", the target resolves to "/sdcard/x", which does not start with "/sdcard/app/",
	 * so the result is false. A null name is rejected before any path work.
	 */
	private static boolean isInsideFolder(String base, String name) throws IOException {
		if (name == null) {
			return false;
		}
		String basePath = new File(base).getCanonicalPath();
		String targetPath = new File(base + name).getCanonicalPath();
		// The trailing separator makes a sibling such as "/sdcard/app2" fail the prefix test
		// against "/sdcard/app".
		return targetPath.startsWith(basePath + File.separator);
	}

	/**
	 * 标题栏右侧按钮：发布活动
	 *
	 * @param view
	 */
	@Override
	public void onTitlebarAssistantOpt(View view) {
		super.onTitlebarAssistantOpt(view);
		releaseActivity();
	}

	/**
	 * Puts a release request for the loaded activity's id, so it needs the detail request to have
	 * succeeded first. On code "0" it toasts and closes the page; any other code leaves the page
	 * open without a message.
	 */
	private void releaseActivity() {
		String url = "http://203.0.113.10:8090/api/app/teachctivityManagement/relase/"
				+ teachingActivities.getActivityId();
		RequestParams params = new RequestParams();
		httpClient.put(SummaryActivity.this, url, params,
				new HttpCallback2(SummaryActivity.this, url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseRelease(response);
						} catch (JSONException ex) {
							LogUtils.error(logTag, ex.getMessage(), ex);
						}
					}

					@Override
					public void onFailure(Throwable throwable) {
						super.onFailure(throwable);
					}

					private void parseRelease(JSONObject result)
							throws JSONException {
						String status = result.getString("status");
						// The status field arrives as text and is parsed again into an object to
						// read its code.
						JSONObject statusObj = new JSONObject(status);
						String code = statusObj.getString("code");
						Gson gson = new Gson();
						if (code.equals("0")) {
							ToastUtils.show("上报成功");
							SummaryActivity.this.finish();
						}
					}
				});
	}

}
