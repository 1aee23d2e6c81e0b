/*
 * Lets the user pick an exam scene, see the exam rooms in it, and open a room's schedule with a
 * tap. Startup posts request 1 for the scene list; its response fills sceneNames and sceneIds in
 * the same order, labels the button with the first scene and posts request 2 for that scene's
 * rooms. The request-2 response rebuilds roomList and currentScene, and bindRooms pushes the list
 * to the grid or shows the reload view when the list is empty. Picking a scene from the popup
 * posts request 2 again with the id at the picked position. Both responses arrive in
 * onRequestSuccess, told apart only by the request id.
 */
package com.welvivo.angelassistant.plugins.exammonitor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.exammonitor.adapter.ExamRoomAdapter;
import com.welvivo.angelassistant.plugins.exammonitor.bean.ExamRoomEntity;
import com.welvivo.angelassistant.plugins.exammonitor.bean.NowExamUser;
import com.welvivo.angelassistant.plugins.exammonitor.bean.SceneEntity;
import com.welvivo.angelassistant.plugins.exammonitor.bean.TeacherListEntity;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.selfViews.wheelview.WheelView;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目Activity
 */
public class ExamMonitorActivity extends BaseNetActivity implements View.OnClickListener {

	private TextView titleView = null;
	private View loadedView = null;
	private View loadingView = null;
	private MultiGridView roomGridView = null;
	private ExamRoomAdapter roomAdapter = null;
	private List<ExamRoomEntity> rooms = null;//所有的考场

	private Button projectButton = null;
	private Button startExamButton = null;
	private WheelView wheelView = null;
	/**
	 * Read only by the confirm button in showSceneDialog; nothing in this class reassigns it, so
	 * that button loads the scene at index 0.
	 */
	private int selectedIndex = 0;
	private int pageIndex = 0;
	private int pageSize = 10;
	
	private SceneEntity currentScene = null;
	private List<SceneEntity> scenes = null;//所有场景
	/**
	 * The grid click handler indexes this list by the clicked position, so its order must match
	 * the items handed to the adapter; it is cleared and refilled on each room response.
	 */
	private List<ExamRoomEntity> roomList = new ArrayList<ExamRoomEntity>();//选中的场景下所有的考场
	private List<String> sceneNames = null;//场景名称列表
	/**
	 * Filled in the same loop as sceneNames, so the position picked from the name list is used to
	 * look up the scene id here.
	 */
	private List<String> sceneIds = new ArrayList<>();//场景iD集合
	public int mode = 1;

	private PopupWindow popupWindow = null;
	private ArrayAdapter<String> popupAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_monitor);
		initViews();
	}

	private void initViews()
	{
		titleView = (TextView)findViewById(R.id.common_titlebar_title);
		titleView.setText("考核监控");

		roomGridView = (MultiGridView)findViewById(R.id.activity_exam_monitor_room_gv);
		projectButton = (Button)findViewById(R.id.activity_exam_monitor_select_project);
		startExamButton = (Button)findViewById(R.id.activity_exam_monitor_start_exam);
		
		projectButton.setOnClickListener(this);
		startExamButton.setOnClickListener(this);
		
		// bindRooms checks loadedView for null, which covers a response that arrives before the
		// views below are looked up.
		loadScenes();
		
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		
		// loadedView doubles as the empty and retry view: bindRooms shows it when no rooms were
		// parsed, and tapping it hides it and starts again from the scene list.
		loadedView.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View view)
			{
				loadedView.setVisibility(View.GONE);
				loadScenes();
			}
		});
		
		roomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				//跳转到对应考场的考核时间表
				Intent intent = new Intent(ExamMonitorActivity.this, ExamScheduleActivity.class);
				// ExamScheduleActivity reads these two extras back under the same keys and casts
				// both to String.
				intent.putExtra("roomId", roomList.get(position).getRoomId());
				intent.putExtra("stationId", roomList.get(position).getStationId());
				startActivity(intent);
			}
		});
	}
	
	//获取场景数据
	private void loadScenes()
	{
		// Request id 1 makes onRequestSuccess parse the reply as the scene list; every other id is
		// handled as a room list.
		requestPost(1, "http://203.0.113.1:8090/api/app/scene/monitor/list");
	}

	private void bindRooms()
	{
		// When there are no rooms, the reload view is shown and the method returns without
		// touching the adapter, so the grid keeps whatever it last displayed.
		if (roomList==null || roomList.size()==0 )
		{
			if (loadedView!=null)
			{
				loadedView.setVisibility(View.VISIBLE);
			}
			return;
		}
		
		if (loadedView!=null)
		{
			loadedView.setVisibility(View.GONE);
		}
		
		if (roomAdapter==null)
		{
			// roomList is filled only in the room branch, which sets currentScene first, so
			// currentScene is set by the time this runs; its status reaches the adapter only here
			// at creation, and later calls just swap the items.
			roomAdapter = new ExamRoomAdapter(this,mode,currentScene.getStatus());
			roomAdapter.setItems(roomList);
			roomGridView.setAdapter(roomAdapter);
		}
		else
		{
			roomAdapter.setItems(roomList);
		}
	}
	
	
	@Override
	public void onRequestSuccess(int requestId, String message)
	{
		try
		{
			// Each reply is an envelope: the payload as a string under data, and a status object
			// whose code is "0" on success. A missing key throws JSONException and ends in the
			// toast below.
			JSONObject obj = new JSONObject(message);
			String data = obj.getString("data");
			String status = obj.getString("status");
			obj = new JSONObject(status);
			String code = obj.getString("code");
			if (code.equals("0"))
			{
				//初始化接口请求成功,获取所有场景
				if (requestId==1)
				{
					Type type = new TypeToken<List<SceneEntity>>(){}.getType();
					Gson gson=new Gson();
					scenes = gson.fromJson(data, type);
					// An empty or missing scene list requests nothing more; bindRooms then finds
					// roomList empty on the first load and shows the reload view.
					if (scenes!=null && scenes.size()>0)
					{
						//获取到所有的场景,显示第一个
						projectButton.setText(scenes.get(0).getSceneName());
						
						sceneNames = new ArrayList<String>();
						//获取场景名称和场景ID
						for (int i=0; i<scenes.size(); i++)
						{
							sceneNames.add(scenes.get(i).getSceneName());
							sceneIds.add(scenes.get(i).getId()+"");
						}
						//获取第一个场景对应的内容
						requestPost(2, "http://203.0.113.1:8090/api/app/scene/monitor/get/"+scenes.get(0).getId());
					}
				}
				//获取对应针场景下的考场信息
				else
				{
					// Cleared before parsing: if a room entry throws partway through, the list
					// keeps only the rooms read so far and the exception skips bindRooms.
					roomList.clear();
					obj = new JSONObject(data);
					String stationRoomList = obj.getString("stationRoomList");
					currentScene = new SceneEntity();
					currentScene.setStatus(obj.getString("status"));
					JSONArray room = new JSONArray(stationRoomList);
					for (int i = 0; i < room.length(); i++) {
						obj = room.getJSONObject(i);
						ExamRoomEntity entity = new ExamRoomEntity();
						NowExamUser nowExamUser = new NowExamUser();
						entity.setStationId(obj.getString("stationId"));
						entity.setStationName(obj.getString("stationName"));
						entity.setRoomId(obj.getString("roomId"));
						entity.setRoomNum(obj.getString("roomNum"));
						String nowExamUserStr = obj.getString("nowExamUser");
						// An empty nowExamUser string leaves the room without a NowExamUser;
						// otherwise only its examStatus is copied.
						if (!nowExamUserStr.equals("")) {
							JSONObject nowUserObj = new JSONObject(nowExamUserStr);
							nowExamUser.setExamStatus(nowUserObj.getString("examStatus"));
							entity.setNowExamUser(nowExamUser);
						}
						String teacherList = obj.getString("teacherList");
						JSONArray teacherListArr = new JSONArray(teacherList);
						List<TeacherListEntity> teacherListEntities = new ArrayList<>();
						for (int j = 0; j < teacherListArr.length(); j++) {
							JSONObject teacherListObj = teacherListArr.getJSONObject(j);
							TeacherListEntity teacherListentity = new TeacherListEntity();
							teacherListentity.setIsSign(teacherListObj.getString("isSign"));
							teacherListEntities.add(teacherListentity);
						}
						entity.setTeacherList(teacherListEntities);
						roomList.add(entity);
					}
					
				}
			}
			
			// Runs after both request kinds, and also when the status code is not "0"; in that
			// case roomList is unchanged and is rebound as it is.
			bindRooms();
		} 
		catch (JSONException e1)
		{
			e1.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	
	}

	@Override
	public void onRequestFailure(int requestId, String message)
	{
		// Both request ids end here with only a toast; roomList and the views are left as they
		// were.
		showToast("请求失败, 请重试!");
	}

	/**
	 * 返回监听
	 */
	@Override
	public void onTitlebarBackKey(View view)
	{
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.activity_exam_monitor_select_project:
			if (sceneNames !=null && sceneNames.size()>0)
			{
				//显示popupWindow
				showScenePopup();
			}
			break;
		}
	}
	
	/**
	 * 显示下拉菜单
	 */
	private void showScenePopup()
	{
		if (popupWindow!=null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
		View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);
		ListView listView = (ListView) view.findViewById(R.id.chlevel_popwind_lv_level);
		popupAdapter = new ArrayAdapter<String>
		(this, R.layout.layout_listitem_popupwind_type, sceneNames);
		listView.setAdapter(popupAdapter);
		
		// Being focusable and outside-touchable with a non-null background lets a tap outside the
		// popup, or the back key, dismiss it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(projectButton, 1, 0);
		listView.setSelection(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				popupWindow.dismiss();
				
				projectButton.setText(sceneNames.get(position));
				
				//发起请求, 根据场景ID获取该场景下的所有考场信息
				String url = "http://203.0.113.1:8090/api/app/scene/monitor/get/"+sceneIds.get(position);
				requestPost(2, url);
			}
		});
	}
	
	/**
	 * Row adapter for the scene dialog; each row's TextView is stored as the view's tag, so
	 * recycled rows reuse it without another lookup.
	 */
	class NameListAdapter extends BaseAdapter
	{
		List<String> names = null;
		private Context context = null; //上下文对象
		
		public NameListAdapter(Context context, List<String> names)
		{
			this.context = context;
			this.names = names;
		}
		
		@Override
		public int getCount()
		{
			return names.size();
		}
		@Override
		public Object getItem(int position)
		{
			return names.get(position);
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView projectNameTv = null;
			if (convertView==null)
			{
				projectNameTv = new TextView(context);
				convertView = LayoutInflater.from(context).inflate(R.layout.name_list_item, null);
				projectNameTv = (TextView)convertView.findViewById(R.id.project_name_tv);
				convertView.setTag(projectNameTv);
			}
			else
			{
				projectNameTv = (TextView)convertView.getTag();
			}
			projectNameTv.setText(names.get(position));
			
			return convertView;
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
	}
	
	/**
	 * Dialog form of the scene picker: tapping a row dismisses the dialog and loads that scene at
	 * once, while the confirm button loads the scene at selectedIndex.
	 */
	private void showSceneDialog()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.dialog_name_list, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would cover a view set earlier.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		Button cancelBtn = (Button) layout.findViewById(R.id.dialog_cancel);
		Button submitBtn = (Button) layout.findViewById(R.id.dialog_submit);
		MyListView listView = (MyListView)layout.findViewById(R.id.dialog_name_lv);
		
		listView.setAdapter(new NameListAdapter(this, sceneNames));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				dialog.dismiss();
				projectButton.setText(sceneNames.get(position));
				//发起请求, 根据场景ID获取该场景下的所有考场信息
				String url = "http://203.0.113.1:8090/api/app/scene/monitor/get/"+sceneIds.get(position);
				requestPost(2, url);
			}
		});
		
		submitBtn.setText("确定");
		cancelBtn.setText("取消");
		submitBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				dialog.dismiss();
				projectButton.setText(sceneNames.get(selectedIndex));
				//发起请求, 根据场景ID获取该场景下的所有考场信息
				String url = "http://203.0.113.1:8090/api/app/scene/monitor/get/"+sceneIds.get(selectedIndex);
				requestPost(2, url);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
	}
	
}
