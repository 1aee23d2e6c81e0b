/*
 * Runs a form for creating an affair: name, start and end date and time, reception object, type,
 * head count, rooms, notes and attached photos, then posts it to the affair add endpoint. On
 * creation it fetches the room list and the affair types, and it fills both dates and times with
 * the current moment. Photos come from the gallery screens through the shared
 * AppUtils.selectedImageList or from the camera, and each new path starts its own background
 * upload. Server image ids pile up in uploadedImageList, so that submit can send them as one
 * comma-joined string. Room check flags change through ADD and DELETE broadcasts, and the room
 * dialog's confirm button turns them into comma-joined ids and numbers.
 */
package com.welvivo.angelassistant.plugins.affair.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.activity.ImageChooseBucketActivity;
import com.welvivo.angelassistant.activity.ImageChooseZoomActivity;
import com.welvivo.angelassistant.adapters.ImageGridAdapter;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.affair.adapter.RoomSelectAdapter;
import com.welvivo.angelassistant.plugins.affair.bean.AffairTypeEntity;
import com.welvivo.angelassistant.plugins.affair.bean.RoomList;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.angelassistant.utils.TimePickerDialog;
import com.welvivo.angelassistant.utils.HttpUploader;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAffairActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "AddAffairActivity";
	private static final int REQUEST_CODE_CAMERA = 0;
	/**
	 * Static, so it outlives this activity and is passed whole to ImageChooseZoomActivity. Every
	 * exit path here clears it along with AppUtils.selectedImageList, so the next form starts empty.
	 */
	public static List<ImageItem> selectedImages = new ArrayList<>();

	/**
	 * One client instance serves the room list, affair type and submit requests.
	 */
	private HttpClient2 httpClient = new HttpClient2();

	private EditText nameEdit,startDateEdit,endDateEdit,startTimeEdit,endTimeEdit,receivingObjectEdit,typeEdit,
			peopleNumEdit,placeEdit,matterEdit;
	private RadioGroup roomGroup;
	private RadioButton roomYesButton,roomNoButton;
	private Button submitButton;
	private LinearLayout roomLayout;
	private RoomSelectAdapter roomSelectAdapter;
	private TextView titleTextView=null;
	/**
	 * Sent as the isRoom value on submit. It starts as "YES" and flips only when the radio group
	 * changes, which also shows or hides the room section.
	 */
	private String roomAvailable = "YES";
	private List<RoomList> roomList=new ArrayList<>();

	/**
	 * Static so that the static refreshImageAdapter can reach it. initViews replaces it each time
	 * a form is built, always bound to the static selectedImages list.
	 */
	private static ImageGridAdapter imageAdapter;
	/** 图片网格 */
	private MultiGridView imageGridView=null;
	/** 已上传图片列表数据 */
	private List<ImageItem> uploadedImageList = new ArrayList<ImageItem>();
	/** 图片上传任务 */
	private ImageUploadTask uploadTask = null;
	/** 已开始上传的图片路径 */
	private List<String> uploadStartedPaths = new ArrayList<String>();
	/**
	 * Assigned nowhere but this declaration.
	 */
	private boolean uploadingFlag = false;
	/** 当前录入的照片存放路径 */
	private String currentPhotoPath = "";
	/** 拍照添加的照片数量 */
	private int photoCount = 0;
	/** 相片路径 */
	private String[] imagePaths = null;
	private int position=0;
	private String action="";

	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		// The broadcast carries an index into roomList. The same field is also overwritten by the
		// upload loop in onResume.
		position = intent.getExtras().getInt("position");
		action = intent.getAction();
		intent.getExtras().getString("empName");
		// An ADD action checks the room at that index and a DELETE action unchecks it. The confirm
		// button in showRoomSelectDialog later reads these flags.
		if (intent.getAction().equals("ADD")) {
			roomList.get(position).setCheck(true);
		} else if (intent.getAction().equals("DELETE")) {
			roomList.get(position).setCheck(false);
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_affair);
        // Registers for ADD and DELETE before the views and requests exist, so room toggles
        // arriving later reach onReceiveBroadcast.
        registerActions(new String[]{"ADD", "DELETE"});
        initViews();
    }

    private void initViews(){
    	titleTextView = (TextView) findViewById(R.id.common_titlebar_title);
		titleTextView.setText(getResources().getString(R.string.affair_manage));

    	nameEdit = findViewById(R.id.add_affair_name);
    	startDateEdit = findViewById(R.id.add_affair_start_date);
    	endDateEdit = findViewById(R.id.add_affair_end_date);
    	startTimeEdit = findViewById(R.id.add_affair_start_time);
		endTimeEdit = findViewById(R.id.add_affair_end_time);
		receivingObjectEdit = findViewById(R.id.add_affair_receiving_object);
		typeEdit = findViewById(R.id.add_affair_type);
		peopleNumEdit = findViewById(R.id.add_affair_people_num);
		placeEdit = findViewById(R.id.add_affair_place);
		matterEdit = findViewById(R.id.add_affair_matter);
		roomGroup = findViewById(R.id.affair_room_group);
		roomYesButton = findViewById(R.id.affair_room_yes_rbtn);
		roomNoButton = findViewById(R.id.affair_room_no_rbtn);
		submitButton = findViewById(R.id.add_affair_btn);
		roomLayout = findViewById(R.id.room_ll);
		imageGridView = findViewById(R.id.gridview);
		imageGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter is handed the static list itself, so onResume and onActivityResult change
		// what the grid shows by changing that list and then calling refreshImageAdapter.
		imageAdapter = new ImageGridAdapter(this, selectedImages);
		imageGridView.setAdapter(imageAdapter);
		//让GridView重新测量高度
		setGridViewHeight(imageGridView);

		startDateEdit.setOnClickListener(this);
		endDateEdit.setOnClickListener(this);
		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		typeEdit.setOnClickListener(this);
		placeEdit.setOnClickListener(this);

		imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				//当位置为添加图标时
				if (position == getSelectedImageCount()) {
					//隐藏键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					showPhotoDialog();
				} else {
					//查看大图
					Intent intent = new Intent(AddAffairActivity.this, ImageChooseZoomActivity.class);
					// The zoom screen gets the whole shared list and the tapped index, so it can
					// page through every selected image.
					intent.putExtra("image_list", (Serializable) AddAffairActivity.selectedImages);
					intent.putExtra("current_img_position", position);
					startActivity(intent);
				}
			}
		});

		roomGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
				// Both branches set the matching button's checked state again and switch
				// roomAvailable together with the room section's visibility.
				if (checkId == roomYesButton.getId()) {
					roomAvailable = "YES";
					roomLayout.setVisibility(View.VISIBLE);
					roomYesButton.setChecked(true);
				} else if (checkId == roomNoButton.getId()) {
					roomAvailable = "NO";
					roomNoButton.setChecked(true);
					roomLayout.setVisibility(View.GONE);
				}
			}
		});

		// Both loads run asynchronously. Until they answer, roomList stays empty and
		// affairTypeNames stays null, so the type picker shows its "no types" toast.
		loadRoomList();
		loadAffairTypes();
		//获取开始结束时间，默认为当前时间
		long currentTime = System.currentTimeMillis();
		String currentTimeData = DateUtils.getCurrentDate();
		startDateEdit.setText(currentTimeData);
		endDateEdit.setText(currentTimeData);
		String currentTimeTime = DateUtils.formatTime(currentTime);
		startTimeEdit.setText(currentTimeTime);
		endTimeEdit.setText(currentTimeTime);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//如果选中图片不为空时
		if (AppUtils.selectedImageList != null) {
			// The grid list is rebuilt from the shared gallery list each time the screen resumes,
			// so removals made on other screens show up here.
			selectedImages.clear();
			Log.i("photo", ""+selectedImages.size());
			imagePaths = new String[photoCount + AppUtils.selectedImageList.size()];
			if(AppUtils.selectedImageList.size()>0) {
				for (int i=0; i < AppUtils.selectedImageList.size(); i++) {
					position=i;
					String path = AppUtils.selectedImageList.get(i).getSourcePath();
					// uploadStartedPaths keeps a path from being uploaded twice across resumes. A
					// camera photo's path is added in onActivityResult, which runs before this
					// method, so it is skipped here.
					if (uploadStartedPaths.contains(path)) {
						continue;
					}
					uploadStartedPaths.add(path);
					uploadTask = new ImageUploadTask(position);
					uploadTask.execute(new String[]{path});
				}
			}

			// The list is added only after the upload loop, so the grid shows exactly the shared
			// list whether or not uploads were started.
			selectedImages.addAll(AppUtils.selectedImageList);
		}
		refreshImageAdapter();
	}

	//启动相机
	public void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Each capture goes to a new file named by the current millisecond under a myimage folder
		// in external storage. The folder is created when the file does not exist yet.
		File out = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".png");
		if (!out.exists()) {
			out.getParentFile().mkdirs();
		} else if (out.exists()) {
			out.delete();
		}
		// Kept so that onActivityResult knows which file the camera wrote, since the result intent
		// itself is not read.
		currentPhotoPath = out.getPath();
		Uri uri = Uri.fromFile(out);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	private void showPhotoDialog() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.select_photo_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		TextView openLibrary = (TextView) layout.findViewById(R.id.select_dialog_photo);
		TextView takePhoto = (TextView) layout.findViewById(R.id.select_dialog_take_photo);
		Button cancel = (Button) layout.findViewById(R.id.select_dialog_cancle);

		openLibrary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(AddAffairActivity.this, ImageChooseBucketActivity.class);
				/* 还可添加的图片数量 */
				intent.putExtra("can_add_image_size", getRemainingPhotoSlots());
				startActivity(intent);
				dialog.dismiss();
			}
		});
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCamera();
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 获取已选图片数量
	 */
	private int getSelectedImageCount() {
		if (selectedImages != null) {
			return selectedImages.size();
		} else {
			return 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_CAMERA) {
			//如果选中图片不为空时
			if (selectedImages.size() < 9 && resultCode == RESULT_OK  && null != currentPhotoPath && !TextUtils.isEmpty(currentPhotoPath)) {
				ImageItem cameraImageItem = new ImageItem();
				cameraImageItem.sourcePath = currentPhotoPath;
				cameraImageItem.originalPath = currentPhotoPath;
				selectedImages.clear();
				// The photo goes into the shared list rather than the grid list, so it survives
				// the rebuild that onResume does next and stays alongside gallery picks.
				AppUtils.selectedImageList.add(cameraImageItem);
				photoCount++;

				imagePaths = new String[photoCount];
				refreshImageAdapter();
				// The upload starts at once, and its path is recorded before onResume runs so that
				// onResume does not upload the same file again.
				uploadTask = new ImageUploadTask(0);
				uploadStartedPaths.add(currentPhotoPath);
				uploadTask.execute(new String[]{currentPhotoPath});
				if (AppUtils.selectedImageList != null) {
					selectedImages.addAll(AppUtils.selectedImageList);
				}
			}
		}
	}

	//重新测量高度
	public void setGridViewHeight(GridView gridView) {
		//获取listview的adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		//循环计算所有的item的高度和
		for (int i = 0; i< listAdapter.getCount(); i++) {
			// Each cell is inflated fresh and measured with unspecified specs, so its natural
			// height is summed. For 3 cells of 120 px each, totalHeight is 360.
			View listItem = listAdapter.getView(i, null, gridView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// The grid's current height times one less than the cell count is added on top. With a
		// current height of 0 and 3 cells of 120 px, the height becomes 360.
		params.height = totalHeight + (gridView.getHeight()* (listAdapter.getCount()-1));
		//设置真实高度
		gridView.setLayoutParams(params);
	}

	/**
	 * 获取图片限制数量
	 */
	private int getRemainingPhotoSlots() {
		// Clamped at zero so that the picker never gets a negative count. With 7 selected this
		// gives 2, and with 11 it gives 0.
		int slots = 9 - selectedImages.size();
		return (slots >= 0) ? slots : 0;
	}

	/**
	 * Static, so it can be called from outside this class. It assumes initViews has already
	 * assigned imageAdapter.
	 */
	public static void refreshImageAdapter() {
		imageAdapter.notifyDataSetChanged();
	}

	//图片上传
	class ImageUploadTask extends AsyncTask {
		private int position = 0;

		@Override
		protected Object doInBackground(Object[] params) {
			return uploadImage((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onUploadResult((String) result);
		}

		public ImageUploadTask(int position) {
			super();
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String uploadImage(String... params) {
			File imageFile = new File(params[0]);
			JSONObject uploadResult = HttpUploader.uploadImageFile(imageFile, "http://203.0.113.10:8090/api/file/upload");
			// A null response becomes an empty string, which onUploadResult treats as a failed
			// upload and drops.
			return uploadResult == null ? "" : uploadResult.toString();
		}

		protected void onUploadResult(String result) {
			if (!"".equals(result)) {
				ImageItem imageitem = new ImageItem();
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The server's "data" value is kept as the image id. If parsing throws, the
					// item is still appended with no id set.
					imageitem.setImageId(jsonObject.getString("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Items go in the order their uploads finish, not the order the images were
				// picked, and this sets the order of the ids sent on submit.
				uploadedImageList.add(imageitem);

			}
		}
	}

	/**
	 * Comma-joined values built by the room confirm button and by the submit click, then passed to
	 * submitAffair. Each starts as an empty string.
	 */
	String roomIds = "", roomNums = "", imageIds = "";
	/**
	 * 发起事务
	 * @param affairName
	 * @param startTime
	 * @param endTime
	 * @param receptionObject
	 * @param affairType
	 * @param peopleNum
	 * @param isRoom
	 * @param roomIds
	 * @param roomNums
	 * @param trainingContent
	 * @param fileIds
	 */
	private void submitAffair(String affairName, String startTime, String endTime, String receptionObject, String affairType,
								 String peopleNum, String isRoom, String roomIds, String roomNums, String trainingContent, String fileIds) {
		RequestParams params=new RequestParams();
		params.put("affairName",affairName);
		params.put("startTime",startTime);
		params.put("endTime",endTime);
		params.put("receptionObject",receptionObject);
		params.put("affairType",affairType);
		params.put("peopleNum",peopleNum);
		params.put("isRoom",isRoom);
		params.put("roomIds",roomIds);
		params.put("roomNums",roomNums);
		params.put("trainingContent",trainingContent);
		params.put("fileIds",fileIds);
		httpClient.request(this, "http://203.0.113.10:8090/api/app/affair/add", params, null, new HttpCallback2(this, "http://203.0.113.10:8090/api/app/affair/add", false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					parseResult(jsonObject);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable err) {
				super.onFailure(err);
			}

			private void parseResult(JSONObject jsonObject) throws JSONException {
				String status = jsonObject.getString("status");
				Gson gson = new Gson();
				StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
				// Code "0" means success. It clears both image lists, the shared one and the grid
				// one, before finishing, so the next form starts with no photos.
				if (stateEntity.getCode().equals("0")) {
					ToastUtils.show("添加成功");
					AppUtils.selectedImageList.clear();
					selectedImages.clear();
					AddAffairActivity.this.finish();
				} else {
					ToastUtils.show("添加失败");
				}
			}
		});
	}

	private void loadRoomList() {
		RequestParams params=new RequestParams();
		// Sent without parameters. The callback replaces roomList only when the status code is
		// "0", and any other code leaves the previous list as it was.
		httpClient.request(this, "http://203.0.113.10:8090/api/app/room/select/list", (RequestParams) null, new HttpCallback2(this, "http://203.0.113.10:8090/api/app/room/select/list", false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					parseResult(jsonObject);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable err) {
				super.onFailure(err);
			}

			private void parseResult(JSONObject jsonObject) throws JSONException {
				String status = jsonObject.getString("status");
				String data = jsonObject.getString("data");
				JSONObject object = new JSONObject(status);
				String code = object.getString("code");
				if (code.equals("0")) {
					Type type = new TypeToken<List<RoomList>>(){}.getType();
					Gson gson = new Gson();
					// The list reference itself is replaced. Broadcast indexes and the room
					// dialog's adapter refer to whichever list is current when they run.
					roomList = gson.fromJson(data, type);
				}
			}
		});
	}

	/**
	 * Holds the type names together with their codes, so that submit can turn the chosen name back
	 * into a code.
	 */
	private List<AffairTypeEntity> affairTypes = new ArrayList<>();
	/**
	 * Stays null until a non-empty type list arrives. The type click checks for this before
	 * opening the picker.
	 */
	private List<String> affairTypeNames = null;
	/**
	 * 获取事务类型信息（用于筛选）
	 */
	private void loadAffairTypes() {
		RequestParams params=new RequestParams();
		httpClient.request(this, "http://203.0.113.10:8090/api/app/affair/getAffairType", params, new HttpCallback2(this, "http://203.0.113.10:8090/api/app/affair/getAffairType", false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					parseResult(jsonObject);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable err) {
				super.onFailure(err);
			}

			private void parseResult(JSONObject jsonObject) throws JSONException {
				String status = jsonObject.getString("status");
				String data = jsonObject.getString("data");
				String msg = "", code = "";
				JSONObject jObject = new JSONObject(status);
				code = jObject.getString("code");
				msg = jObject.getString("msg");
				if (code.equals("0")) {
					Type type = new TypeToken<List<AffairTypeEntity>>(){}.getType();
					List<AffairTypeEntity> datas = new Gson().fromJson(data, type);
					affairTypes.clear();
					if (datas != null) {
						affairTypes.addAll(datas);
					}
					// An empty or missing list returns early and leaves affairTypeNames as it was.
					if (affairTypes == null || affairTypes.size() <= 0) {
						return;
					}
					affairTypeNames = new ArrayList<>();
					// The names follow the same order as affairTypes, so an option's index matches
					// its entity.
					for (int i=0; i<affairTypes.size(); i++) {
						affairTypeNames.add(affairTypes.get(i).getName());
					}
				} else {
					// A non-zero code shows the server's msg text to the user.
					ToastUtils.show(msg);
				}
			}
		});
	}

	private void showRoomSelectDialog() {
		View roomView = LayoutInflater.from(this).inflate(R.layout.dialog_room_select, null);
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//去掉dialog默认的padding
		// Asks for the no-title window before show() and setContentView, which is the order the
		// framework requires for a window feature.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);		//dialog无title
		dialog.show();
		Display display = getWindowManager().getDefaultDisplay();//为取得屏幕宽度
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The window's width is set to the full width of the default display.
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setContentView(roomView);
		ListView roomLv = (ListView)roomView.findViewById(R.id.chlevel_popwind_lv_level);
		roomSelectAdapter = new RoomSelectAdapter(this);
		// The adapter shows the current roomList objects, so check flags that the broadcasts
		// change are the ones read on confirm.
		roomSelectAdapter.setItems(roomList);
		roomLv.setAdapter(roomSelectAdapter);
		Button roomconfirmBtn = (Button) roomView.findViewById(R.id.dialog_report_confirm);
		Button roomCancelBtn = (Button) roomView.findViewById(R.id.dialog_report_cancel);
		roomconfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilt from scratch on every confirm. For example, with rooms of id 3 and 5 and
				// numbers 101 and 202 checked, roomIds becomes "3,5" and roomNums becomes
				// "101,202".
				roomIds = "";
				roomNums = "";
				for (int i = 0; i < roomList.size(); i++) {
					if (roomList.get(i).isCheck()) {
						if (roomIds.equals("")) {
							roomIds = roomIds + roomList.get(i).getId();
							roomNums = roomNums + roomList.get(i).getRoomNum();
						} else {
							roomIds = roomIds + "," + roomList.get(i).getId();
							roomNums = roomNums + "," + roomList.get(i).getRoomNum();
						}
					}
				}
				// The field shows the room numbers, while the ids stay in roomIds for submit.
				placeEdit.setText(roomNums);
				dialog.dismiss();
			}
		});
		roomCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_affair_btn:
				String affairName = nameEdit.getText().toString();
				String startDate = startDateEdit.getText().toString();
				String endDate = endDateEdit.getText().toString();
				String startTime = startTimeEdit.getText().toString();
				String endTime = endTimeEdit.getText().toString();
				String peopleNum = peopleNumEdit.getText().toString();
				placeEdit.getText().toString();
				String matter = matterEdit.getText().toString();
				String type = typeEdit.getText().toString();
				String receivingObject = receivingObjectEdit.getText().toString();
				// Seconds are appended to the picked time, so a time field showing 09:30 becomes
				// the date, a space and 09:30:00.
				String startDateTime = startDate + " " + startTime + ":00";
				String endDateTime = endDate + " " + endTime + ":00";
				// The name, the reception object and the head count are the only required fields.
				// Each stops the submit with its own toast.
				if (affairName == null || affairName.equals("")) {
					ToastUtils.show("事务名称不能为空");
					return;
				}
				if (receivingObject == null || receivingObject.equals("")) {
					ToastUtils.show("接待对象不能为空");
					return;
				}
				if (peopleNum == null || peopleNum.equals("")) {
					ToastUtils.show("人次不能为空");
					return;
				}
				if (type == null || type.equals("")) {
					type = "";
				} else {
					// The chosen type name is swapped for its code when a name in affairTypes
					// matches. Without a match, the name itself is sent.
					for (int i=0; i<affairTypes.size(); i++) {
						if (type.equals(affairTypes.get(i).getName())) {
							type = affairTypes.get(i).getCode();
						}
					}
				}
				if (matter == null || matter.equals("")) {
					matter = "";
				}
				// Built from whatever uploads have finished so far. With no finished uploads,
				// imageIds keeps its earlier value, which starts as "".
				if (uploadedImageList!=null && uploadedImageList.size()>0) {
					for (int i=0; i<uploadedImageList.size(); i++) {
						if (i == 0) {
							imageIds = uploadedImageList.get(i).getImageId();
						} else {
							imageIds = imageIds + "," + uploadedImageList.get(i).getImageId();
						}
					}
				}
				// The request is sent only when CommonUtils.isClickAllowed() returns true. The
				// other buttons are gated by the same check.
				if (CommonUtils.isClickAllowed()) {
					submitAffair(affairName, startDateTime, endDateTime, receivingObject, type,
							peopleNum, roomAvailable, roomIds, roomNums, matter, imageIds);
				}
                break;
            case R.id.add_affair_start_date:
                if (CommonUtils.isClickAllowed()) {
                    DayDatePickerDialog dateDialog = new DayDatePickerDialog(this, "");
                    dateDialog.show(startDateEdit, "开始时间");
                }
                break;
            case R.id.add_affair_start_time:
                if (CommonUtils.isClickAllowed()) {
                    TimePickerDialog timeDialog1 = new TimePickerDialog(this, "");
                    timeDialog1.showDialog(startTimeEdit, "开始时间");
                }
                break;
            case R.id.add_affair_end_date:
                if (CommonUtils.isClickAllowed()) {
                    DayDatePickerDialog dateDialog1 = new DayDatePickerDialog(this, "");
                    dateDialog1.show(endDateEdit, "结束时间");
                }
                break;
            case R.id.add_affair_end_time:
                if (CommonUtils.isClickAllowed()) {
                    TimePickerDialog timeDialog = new TimePickerDialog(this, "");
                    timeDialog.showDialog(endTimeEdit, "结束时间");
                }
                break;
			case R.id.add_affair_type:
				if (CommonUtils.isClickAllowed()) {
					// The picker opens only after loadAffairTypes has filled the names. Before
					// that, a toast says there are no types.
					if (affairTypeNames != null && affairTypeNames.size() > 0) {
						OptionPicker.show(this, "选择类型", typeEdit, affairTypeNames);
					} else {
						ToastUtils.show("暂无筛选类型");
					}
				}
				break;
			case R.id.add_affair_place:
				if (CommonUtils.isClickAllowed()) {
					showRoomSelectDialog();
				}
				break;
        }
    }

	@Override
	public void onTitlebarBackKey(View v) {
		/* 当点击返回键时，清空照片选中信息 */
		AppUtils.selectedImageList.clear();
		selectedImages.clear();

		// Clears both image lists before finishing, the same as the hardware back key and a
		// successful submit.
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is handled, since repeats are passed on to the superclass.
		// Returning true consumes the event after the lists are cleared and the screen is closed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			/* 当点击返回键时，清空照片选中信息 */
			AppUtils.selectedImageList.clear();
			selectedImages.clear();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
