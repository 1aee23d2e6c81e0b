/*
 * Runs a QR-code scanner screen. It keeps a camera preview on a SurfaceView, animates a scan line
 * over a crop frame, and maps that frame into camera pixels as cropRect. The camera and its
 * CaptureHandler are rebuilt on every onResume and torn down in onPause. Opening the camera waits
 * until the surface exists, which is tracked by hasSurface and the SurfaceHolder callbacks. A
 * decoded text of the form "model=...&param=..." is routed by its model name either to a device
 * detail screen or to a sign-in request, whose reply appears as a toast or a dialog, and most
 * outcomes finish the activity.
 */
package com.welvivo.angelassistant.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.device.activity.DeviceManageDetailActivity;
import com.welvivo.angelassistant.plugins.order.activity.OrderPracticeVideoActivity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;
import com.welvivo.zxing.utils.ActivityTimer;
import com.welvivo.zxing.utils.CaptureHandler;
import com.welvivo.zxing.utils.ScanHistoryManager;
import com.welvivo.zxing.utils.ScanMessages;
import com.welvivo.zxing.camera.CameraManager;

import java.io.IOException;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要功能:实现扫描二维码功能
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback
{

	private static final String TAG = "CaptureActivity";

	/** 请求扫一扫的requestcode */
	public static final int REQUEST_CODE = 2;

	/**
	 * Created anew in each onResume and closed in onPause, so it is only usable between those two
	 * calls.
	 */
	private CameraManager cameraManager;
	/**
	 * Null whenever the camera is not running: it is set in initCamera and cleared in onResume and
	 * onPause, which is why callers such as restartPreviewAfterDelay check it first.
	 */
	private CaptureHandler handler;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it decides whether onResume can open the
	 * camera at once or must wait for the surface callback.
	 */
	private boolean hasSurface;

	/** 扫描计时器 */
	private ActivityTimer activityTimer;
	/** 扫描记录管理器 */
	private ScanHistoryManager historyManager;

	/**
	 * Full-size layout that the preview fills; its pixel size is the reference for scaling the
	 * crop frame into camera coordinates.
	 */
	private RelativeLayout container;
	/**
	 * On-screen scan frame; its position and size relative to container define cropRect.
	 */
	private RelativeLayout cropView;
	/** 扫描线 */
	private ImageView scanLine;

	private SurfaceView preview = null;
	private TextView titleView = null;

	/** 扫描区域rect */
	private Rect cropRect = null;

	//用于提交签到请求
	private HttpClient2 httpClient = new HttpClient2();


	public CameraManager getCameraManager()
	{
		return cameraManager;
	}


	public Handler getHandler()
	{
		return handler;
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//保持亮屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//设置布局
		setContentView(R.layout.activity_capture);

		preview = (SurfaceView) findViewById(R.id.capture_preview);
		container = (RelativeLayout) findViewById(R.id.capture_container);
		cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);
		//开启扫描计时器
		activityTimer = new ActivityTimer(this);
		//初始化扫描历史管理器
		historyManager = new ScanHistoryManager(this);

		//设置标题栏
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("扫一扫");

		// 扫描线动画
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
		// The line slides from the top of its parent down to 90% of the parent's height over 4.5
		// s, then jumps back to the top and repeats forever.
		animation.setDuration(4500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);

	}


	@Override
	protected void onResume()
	{
		super.onResume();
		//初始化相机管理器
		cameraManager = new CameraManager(getApplication());
		// Dropping the old handler here makes initCamera build a new one bound to the new
		// CameraManager.
		handler = null;

		//判断扫描预览控制器是否初始化
		if (hasSurface) {
			// 设置扫描控制器
			initCamera(preview.getHolder());
		} else {

			// Without a surface the camera cannot be opened yet; surfaceCreated calls initCamera
			// once the surface is ready.
			preview.getHolder().addCallback(this);
		}
		//启动扫描计时器
		activityTimer.start();

	}


	@Override
	protected void onPause()
	{
		//如果消息处理不为空
		if (handler != null) {
			// The handler is shut down before closeDriver below, and nulled so the next resume
			// starts from a fresh one.
			handler.quitSynchronously();
			handler = null;
		}
		//计时器取消
		activityTimer.cancel();
		//关闭扫描历史管理器
		historyManager.close();
		//相机管理关闭
		cameraManager.closeDriver();
		// If the surface was never created, the callback added in onResume is still registered;
		// removing it stops a late surfaceCreated from opening the camera while paused.
		if (!hasSurface) {
			preview.getHolder().removeCallback(this);
		}
		super.onPause();

	}


	@Override
	protected void onDestroy()
	{
		// The timer is only shut down here, whereas onPause merely cancels it, so the same timer
		// object serves every resume/pause cycle.
		activityTimer.shutdown();
		super.onDestroy();
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// A null holder is only logged here; initCamera below then rejects it with
		// IllegalStateException.
		if (holder == null) {
			Log.e(TAG,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Only the first creation opens the camera, and hasSurface stays true until
		// surfaceDestroyed.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Clearing the flag makes the next onResume register the callback again instead of using a
		// dead surface.
		hasSurface = false;
	}

	//扫描结果
	public void handleDecode(Result rawResult, Bundle bundle)
	{

		// 设置开始时间
		activityTimer.onActivity();
		//添加扫描历史
		historyManager.addHistoryItem();

		// cropRect must already have been set by calculateFramingRect. The crop size and the
		// decoded text are written into the caller's bundle.
		bundle.putInt("width", cropRect.width());
		bundle.putInt("height", cropRect.height());
		bundle.putString("result", rawResult.getText());
		//处理扫描到的二维码内容
		String info = rawResult.toString();
		//开始扫描判断内容
		if (info.contains("model=") && info.contains("param")) {
			//提交服务器签到或者启动活动
			String flag = info.split("model=", -1)[1];
			// flag is the text after the first "model=". Example: for
			// "...model=CSTC_DEVICE&param=["deviceId":"7"]", the split gives ["CSTC_DEVICE",
			// "["deviceId":"7"]"], and split[0] picks the branch below.
			String[] split = flag.split("&param=");
			// The outer check only looks for "param", so text without the exact "&param="
			// separator lands here and is shown raw.
			if (split.length < 2) {
				showToast(info);
			} else if (split[0].equals("CSTC_DEVICE")) {//跳转到设备管理界面
				// Square brackets are swapped for braces so the parameter parses as a JSON object;
				// for example, ["deviceId":"7"] becomes {"deviceId":"7"}.
				String s = flag.split("&param=")[1].replace("[", "{").replace("]", "}");
				JSONObject jsonObject = null;
				String deviceId = "";
				Intent intent = null;
				try {
					// If parsing or the deviceId lookup throws, intent stays null, nothing is
					// started and the scanner stays open.
					jsonObject = new JSONObject(s);
					deviceId = jsonObject.getString("deviceId");
					intent = new Intent(CaptureActivity.this, DeviceManageDetailActivity.class);
					intent.putExtra("deviceId", deviceId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (intent != null) {
					startActivity(intent);
					finish();
				}
			} else if (split[0].equals("CSTC_REPORT")) {//科室报到
				String s = flag.split("&param=")[1].replace("[", "{").replace("]", "}");
				JSONObject jsonObject = null;
				String depId = "";
				String time = "";
				try {
					jsonObject = new JSONObject(s);
					depId = jsonObject.getString("depId");
					time = jsonObject.getString("time");
					// The request is only sent when both depId and time were read; a JSONException
					// skips it and leaves the activity open.
					submitSign("科室报到", depId, time);
				} catch (JSONException e) {
					e.printStackTrace();
				}


			} else if (split[0].equals("MODEL_TEACH_ACTIVITY_SIGN")) {//教学活动
				String s = flag.split("&param=")[1].replace("[", "{").replace("]", "}");
				JSONObject jsonObject = null;
				String activityId = "";
				try {
					jsonObject = new JSONObject(s);
					activityId = jsonObject.getString("activityId");
					submitSign("教学活动", activityId, "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (split[0].equals("MODEL_COURSE_ACTIVITY_SIGN")) {//课程
				String s = flag.split("&param=")[1].replace("[", "{").replace("]", "}");
				JSONObject jsonObject = null;
				String activityId = "";
				try {
					jsonObject = new JSONObject(s);
					activityId = jsonObject.getString("activityId");

					submitSign("课程", activityId, "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (split[0].equals("MODEL_TEACH_COURSE_SIGN")) {//课程
				String s = flag.split("&param=")[1].replace("[", "{").replace("]", "}");
				JSONObject jsonObject = null;
				String activityId = "";
				try {
					jsonObject = new JSONObject(s);
					// This model reads courseId instead of activityId, but it posts to the same
					// course endpoint as the branch above.
					activityId = jsonObject.getString("courseId");

					submitSign("课程", activityId, "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (split[0].equals("CSTC_RESERVATIONS_MODLE")) {//预约训练签到

				String s = flag.split("&param=")[1].replace("[", "{").replace("]", "}");
				JSONObject jsonObject = null;
				String deviceId = "";

				try {
					jsonObject = new JSONObject(s);
					deviceId = jsonObject.getString("deviceId");
					// Reservation sign-in goes through signInReservation, which sends the parsed
					// deviceId as reservationsId and then opens the video screen.
					signInReservation("预约训练", deviceId, ""); //签到操作，直接进行了页面跳转


				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// An unknown model shows the raw text in a dialog whose dismissal closes the
				// scanner.
				showResultDialog(info);
			}

		} else {
			// Text without the model/param markers is only toasted, and the activity stays open.
			showToast(info);
		}
	}


	/**
	 * Posts a sign-in of the given kind: flag picks the endpoint, id goes URL-encoded into its
	 * path, and time is sent only for department check-in. A reply whose status code is "0" and
	 * whose data.success is "true" toasts and finishes; any other reply shows the server message
	 * in a dialog that finishes the activity when dismissed.
	 */
	private void submitSign(final String flag, String id, final String time)
	{
		//用于处理二维码结果，进行相应的签到活动等操作提交服务器处理
		String url = "";

		// Each id is appended through Uri.encode, so characters such as '/' or '&' in it cannot
		// alter the path.
		if (flag.equals("科室报到")) {
			url = "http://203.0.113.10:8090/api/app/rotationProcess/rotaryDepSign/userRegisterDep-" + Uri.encode(id);
		} else if (flag.equals("教学活动")) {
			url = "http://203.0.113.10:8090/api/app/signRecord/add_teach_" + Uri.encode(id);
		} else if (flag.equals("课程")) {//活动的id
			url = "http://203.0.113.10:8090/api/app/signRecord/add_course_" + Uri.encode(id);
		} else if (flag.equals("预约训练")) {//预约训练签到
			url = "http://203.0.113.10:8090/api/app/reservationInformation/signIn-" + Uri.encode(id);
		}
		RequestParams params = new RequestParams();
		if (flag.equals("科室报到")) {
			params.put("time", time);
		}

		httpClient.post(this, url, params,
				new HttpCallback2(this, url, false)
				{

					@Override
					public void onSuccess(JSONObject jsonObject)
					{
						try {
							Log.i("AAAAAA", "" + jsonObject);
							handleResponse(jsonObject);
						} catch (JSONException e) {
							LogUtils.error(TAG, e.getMessage(), e);
						}
					}


					@Override
					public void onFailure(Throwable error)
					{
						super.onFailure(error);
						// Network failures use the same dialog, so the scanner closes once the
						// user confirms.
						showResultDialog("请求失败,请稍候重试!");
					}


					private void handleResponse(JSONObject response) throws JSONException
					{
						// status is itself a JSON string, so it is parsed a second time with Gson
						// into StateEntity. A missing key throws JSONException, which onSuccess
						// only logs.
						String status = response.getString("status");
						Gson gson = new Gson();
						StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
						String code = stateEntity.getCode();
						String msg = stateEntity.getMsg(); //主要对于返回的错误

						if (code.equals("0")) {
							// data is likewise a nested JSON string holding the server's success
							// flag and message; success is compared as text, so only the exact
							// "true" counts.
							String data = response.getString("data");
							JSONObject jsonObject = new JSONObject(data);

							String message = jsonObject.getString("message");
							String success = jsonObject.getString("success");
							if (success.equals("true")) {
								ToastUtils.show("报到成功");
								finish();
							} else {
								showResultDialog(message);
							}
						} else {
							showResultDialog(msg);
						}
					}
				});
	}


	/**
	 * Reservation sign-in: for any reply that parses, whatever code the server returns, the user
	 * is sent to OrderPracticeVideoActivity with the same id and the scanner finishes. A network
	 * failure shows the retry dialog instead.
	 */
	private void signInReservation(String flag, final String id, String time)
	{
		//预约训练签到，以预约训练的id提交
		String url = "http://203.0.113.10:8090/api/app/reservationInformation/signIn";

		RequestParams params = new RequestParams();
		// Only id is sent to the server, as the reservationsId query value.
		params.put("reservationsId", id);
		httpClient.get(this, url, params,
				new HttpCallback2(this, url, false)
				{

					@Override
					public void onSuccess(JSONObject jsonObject)
					{
						try {
							handleResponse(jsonObject);
						} catch (JSONException e) {
							LogUtils.error(TAG, e.getMessage(), e);
						}
					}


					@Override
					public void onFailure(Throwable error)
					{
						super.onFailure(error);
						showResultDialog("请求失败,请稍候重试!");
					}


					private void handleResponse(JSONObject response) throws JSONException
					{
						String status = response.getString("status");
						Gson gson = new Gson();
						StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
						String code = stateEntity.getCode();
						String msg = stateEntity.getMsg(); //主要对于返回的错误

						if (code.equals("0")) {
							// The toast text depends on the code, but the navigation below happens
							// either way.
							ToastUtils.show("报到成功");
						} else {
							ToastUtils.show(msg);
						}

						//无论签到结果如何都进入演播页面
						Intent intent = new Intent(CaptureActivity.this, OrderPracticeVideoActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
						finish();
					}
				});
	}


	/**
	 * 显示提示dialog
	 */
	private void showResultDialog(String content)
	{
		// Inflated with a null parent, so the layout's own root params are dropped and the window
		// width set below governs the size.
		final View resultDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_capture, null);
		final Dialog resultDialog = new Dialog(this);
		// Dismissal, whether by the confirm button, back or an outside touch, finishes the
		// activity, so each result dialog ends the scan session.
		resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				finish();
			}
		});
		resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉Dialog系统自带的title
		resultDialog.show();
		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = resultDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// The attributes are read from the shown dialog's window and written back with the full
		// display width.
		p.width = d.getWidth(); //宽度为当前屏宽的全宽度
		resultDialog.getWindow().setAttributes(p);
		resultDialog.getWindow().setContentView(resultDialogView);

		Button bt_confirm = (Button) resultDialogView.findViewById(R.id.dialog_capture_confirm);
		TextView title = (TextView) resultDialogView.findViewById(R.id.dialog_report_title);

		TextView text2 = (TextView) resultDialogView.findViewById(R.id.dialog_capture_content);

		// Concatenating with "" turns a null content into the text "null" instead of throwing.
		text2.setText("" + content);


		bt_confirm.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				resultDialog.dismiss();
			}
		});

	}


	/**
	 * 初始化扫描控制器
	 * @param surfaceHolder
	 */
	private void initCamera(SurfaceHolder surfaceHolder)
	{
		// Reached from onResume and from surfaceCreated; a null holder is rejected outright.
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// An already open camera means the surface callback arrived after setup, so the second
		// call is ignored.
		if (cameraManager.isOpen()) {
			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			// openDriver needs the surface. calculateFramingRect must come after it because it
			// reads the camera resolution.
			cameraManager.openDriver(surfaceHolder);
			if (handler == null) {
				//用于处理扫描消息
				handler = new CaptureHandler(this, cameraManager,
						768);
			}
			//计算扫描框矩形范围
			calculateFramingRect();
		} catch (IOException ioe) {
			// Both I/O and runtime failures end in the same error dialog, which closes the
			// activity.
			Log.w(TAG, ioe);
			showCameraError();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			showCameraError();
		}
	}


	private void showCameraError()
	{
		// Either confirming or cancelling the dialog finishes the activity, so the user is not
		// left on a preview without a camera.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("相机打开出错，请稍后重试");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			public void onCancel(DialogInterface dialog)
			{
				finish();
			}
		});
		builder.show();
	}


	/** 延迟重新开始预览 */
	public void restartPreviewAfterDelay(long delayMS)
	{
		// While paused the handler is null, so the request is dropped.
		if (handler != null) {
			handler.sendEmptyMessageDelayed(ScanMessages.RESTART_PREVIEW, delayMS);
		}
	}


	/** 获得扫描框矩形范围 */
	public Rect getCropRect()
	{
		// Null until calculateFramingRect has run after the first successful camera open.
		return cropRect;
	}


	/** 计算扫描框矩形范围 */
	private void calculateFramingRect()
	{

		// x and y are swapped so the camera size lines up with the view's width and height; for
		// example, a 1920x1080 resolution gives cameraWidth 1080 and cameraHeight 1920.
		int cameraWidth = cameraManager.getCameraResolution().y;
		int cameraHeight = cameraManager.getCameraResolution().x;

		int[] location = new int[2];
		cropView.getLocationInWindow(location);

		int cropLeft = location[0];
		// getLocationInWindow counts from the window top, which includes the status bar;
		// subtracting the bar height measures the frame from below it.
		int cropTop = location[1] - getStatusBarHeight();

		int cropWidth = cropView.getWidth();
		int cropHeight = cropView.getHeight();

		// 获取布局容器的宽高
		int containerWidth = container.getWidth();
		int containerHeight = container.getHeight();

		// 计算最终的矩形框的位置和尺寸
		int x = cropLeft * cameraWidth / containerWidth;
		int y = cropTop * cameraHeight / containerHeight;
		int width = cropWidth * cameraWidth / containerWidth;
		int height = cropHeight * cameraHeight / containerHeight;
		// 定义扫描框矩形
		cropRect = new Rect(x, y, width + x, height + y);
	}


	/** 获得状态栏的高度 */
	private int getStatusBarHeight()
	{

		try {
			// The status-bar height is read by reflection from the platform's internal dimen
			// class: the field holds a resource id, which getDimensionPixelSize turns into pixels.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			return getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any reflection failure yields 0, so the crop frame is then not shifted up.
		return 0;
	}


	@Override
	public void onTitlebarBackKey(View v)
	{
		// Closing here lets onPause release the camera and the timer.
		finish();
	}
}
