/*
 * Shows a searchable grid of video courses that the user can filter by resource type and sort
 * order, and opens a tapped course in StudioPracticeActivity. onCreate sends the video query
 * (request code 1) and the VIDEO type tree request (request code 2). onRequestSuccess parses each
 * reply with Gson and either refreshes the grid or stores the type tree and the children of the
 * current group. The type popup picks a group locally, while child picks arrive through the
 * registered CHILD_POSITION and GROUP_POSITION broadcasts, which set typeId and reload. typeId,
 * keyword, sortBy, order, curPage and pageSize are shared state read by every loadVideos call.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.CourseGroupTypeAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.CourseTypeAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.StudioHomeAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.stickylistheader.StickyListHeadersListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示工作室页面
 */
public class StudioHomeActivity extends BaseNetActivity implements View.OnClickListener{ 
	private EditText titleEdit = null;
	private ImageView recordIcon = null;
	/**
	 * Latest list parsed from a request-code-1 reply; grid clicks index into it by position, so it
	 * must match what was last given to the adapter.
	 */
	private List<StudioCourseEntity> courses = null;
	private StudioHomeAdapter adapter = null;
	
	private GridView courseGridView = null;
	
	private TextView selectCourseView = null, selectionsView = null;
	private PopupWindow courseTypePopup = null, selectionsPopup = null;
	private boolean loaded = false;
	private CourseGroupTypeAdapter groupAdapter = null;
	private CourseTypeAdapter childAdapter = null;
	/**
	 * Full type tree from the request-code-2 reply; each entry's expand flag marks the group
	 * chosen in the popup.
	 */
	private List<ResourceTypeEntity> resourceTypes = new ArrayList<ResourceTypeEntity>();
	/**
	 * Children of the group at groupPosition; the position carried by a broadcast indexes into
	 * this list.
	 */
	private List<ResourceTypeEntity> childTypes = new ArrayList<ResourceTypeEntity>();
	private View anchorView = null;
	/**
	 * groupPosition selects which entry of resourceTypes supplies childTypes; childPosition
	 * indexes the children of the selected child type.
	 */
	private int groupPosition = 0, childPosition = 0;
	private int selectedPosition = 0;
	/**
	 * Query parameters read by loadVideos; sortBy takes DEFAULT, VIEWNUM or NEWS from the
	 * selections popup, and an empty typeId is sent as an empty value.
	 */
	private String typeId = "", keyword = "", sortBy = "DEFAULT", order = "";
	/**
	 * Paging is fixed at page 0 with 100 entries per request; nothing in this class changes either
	 * value.
	 */
	private int curPage = 0, pageSize = 100;
	
	/**
	 * Dismisses the type popup, then reads position as an index into childTypes. For
	 * CHILD_POSITION it takes the id of that entry's child at childposition, or empty if the entry
	 * has no children; for the other action it takes the entry's own id. It then reloads. Example:
	 * CHILD_POSITION with position 1 and childposition 2 sets typeId to
	 * childTypes[1].children[2].id.
	 */
	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		if(intent != null) {
			if(courseTypePopup != null && courseTypePopup.isShowing()) {
				courseTypePopup.dismiss();
			}
			selectedPosition = intent.getExtras().getInt("position");
			if(intent.getAction().equals("CHILD_POSITION")) {
				childPosition = intent.getExtras().getInt("childposition");
				if(childTypes.get(selectedPosition).getChildren() != null) {
					typeId = childTypes.get(selectedPosition).getChildren().get(childPosition).getId();
				} else {
					typeId = "";
				}
			} else {
				typeId = childTypes.get(selectedPosition).getId();
			}
			loadVideos();
		}
	}
	
	/**
	 * Registers the two actions handled by onReceiveBroadcast, builds the views, then sends the
	 * video query (code 1) and the type tree request (code 2); onRequestSuccess tells the replies
	 * apart only by these codes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studio_home);
		String[] actions = new String[] {"CHILD_POSITION", "GROUP_POSITION"};
		registerActions(actions);
		initViews();
		loadVideos();
		String url = "http://203.0.113.10:8090/api/app/resourceType/tree?types=VIDEO";
		requestPost(2, url);
	}
	
	private void initViews() {
		titleEdit = (EditText) findViewById(R.id.common_titlebar_title);
		recordIcon = (ImageView) findViewById(R.id.common_titlebar_record);
		recordIcon.setVisibility(View.GONE);
		selectCourseView = (TextView) findViewById(R.id.activity_course_study_select_course);
		selectionsView = (TextView) findViewById(R.id.activity_course_study_selections);
		anchorView = findViewById(R.id.selection_view);
		courseGridView = (GridView) findViewById(R.id.activity_studio_home_recent_course_gv);
		selectCourseView.setOnClickListener(this);
		selectionsView.setOnClickListener(this);
		// Every keystroke sets keyword and reloads, so typing a five-letter word sends five
		// queries, each filtered by the text typed so far.
		titleEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				keyword = s.toString().trim();
				loadVideos();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Opens the practice screen with the clicked course's id and type 1; position indexes
		// courses.
		courseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StudioHomeActivity.this, StudioPracticeActivity.class);
				intent.putExtra("id", courses.get(position).getId());
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Builds the query from the shared fields and posts it with code 1; only the keyword is
	 * URL-encoded. Example: keyword "a b" with default sorting sends
	 * name=a%20b&order=&sortby=DEFAULT after curPage=0&pageSize=100.
	 */
	private void loadVideos() {
		String url = "http://203.0.113.10:8090/api/app/video/query?"
				+ "curPage=" + curPage + "&pageSize=" + pageSize + "&typeId=" + typeId
				+ "&name=" + Uri.encode(keyword) + "&order=" + order + "&sortby=" + sortBy;
		requestPost(1, url);
		// The keyword is cleared after each send, so a later reload from the type or sort filters
		// goes out with an empty name unless the text changes again.
		if(!keyword.equals("")) {
			keyword = "";
		}
	}
	/**
	 * Creates the adapter and attaches it to the grid on first use; later replies only hand it the
	 * new list.
	 */
	private void updateAdapter() {
		if(adapter == null) {
			adapter = new StudioHomeAdapter(this);
			adapter.setCourses(courses);
			courseGridView.setAdapter(adapter);
		} else {
			adapter.setCourses(courses); 
		}
	}
	/**
	 * Acts only when the code inside status is "0"; any other code is dropped without notice. Code
	 * 1 replaces courses and refreshes the grid. Code 2 replaces the type tree and takes
	 * childTypes from the entry at groupPosition, which is 0 unless a group was picked before the
	 * reply arrived.
	 */
	@Override
	public void onRequestSuccess(int requestCode, String result) {
		try {
			JSONObject json = new JSONObject(result);
			String status = json.getString("status");
			JSONObject statusJson = new JSONObject(status);
			String code = statusJson.getString("code");
			if(code.equals("0")) {
				String data = json.getString("data");
				Gson gson = new Gson();
				if(requestCode == 1) {
					courses = gson.fromJson(data, new TypeToken<List<StudioCourseEntity>>() {
					}.getType());
					updateAdapter();
				} else if(requestCode == 2) {
					resourceTypes = gson.fromJson(data, new TypeToken<List<ResourceTypeEntity>>() {
					}.getType());
					// An empty or null tree leaves childTypes at its previous value.
					if(resourceTypes != null && resourceTypes.size() > 0) {
						childTypes = resourceTypes.get(groupPosition).getChildren();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	/**
	 * A failure of either request shows the same retry toast and keeps the current data.
	 */
	@Override
	public void onRequestFailure(int requestCode, String result) {
		showToast("请求失败, 请重试!");
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	
	/**
	 * Opens the watching-record screen with types set to VIDEO.
	 */
	public void onTitlebarRecord(View view) {
		Intent intent = new Intent(this, WatchingRecordActivity.class);
		intent.putExtra("types", "VIDEO");
		startActivity(intent);
	}
	/**
	 * Routes the two filter labels to their popups; any other view id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_course_study_select_course:
			showCourseTypePopup();
			break;
		case R.id.activity_course_study_selections:
			showSelectionsPopup();
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a new full-screen type popup on each call and closes any one still showing. The group
	 * list is filled from resourceTypes and the child list from childTypes, each only when its
	 * data is non-empty, so before the type tree reply arrives both lists stay empty.
	 */
	private void showCourseTypePopup() {
		if(courseTypePopup != null && courseTypePopup.isShowing()) {
			courseTypePopup.dismiss();
		}
		View view = LayoutInflater.from(this).inflate(R.layout.course_type_popupwindow, null);
		ListView groupListView = (ListView) view.findViewById(R.id.course_type_popupwindow_grouplv);
		final StickyListHeadersListView childListView = (StickyListHeadersListView) view.findViewById(R.id.course_type_popupwindow_childlv);
		if(resourceTypes != null && resourceTypes.size() > 0 ) {
			groupAdapter = new CourseGroupTypeAdapter(this, resourceTypes);
			groupListView.setAdapter(groupAdapter);
		}
		// childAdapter belonged to the child list of the previous popup; resetting it keeps the
		// group click handler from updating a list that is no longer on screen.
		childAdapter = null;
		if(childTypes != null && childTypes.size() > 0) {
			childAdapter = new CourseTypeAdapter(this, childTypes);
			childListView.setAdapter(childAdapter);
		}
		courseTypePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		courseTypePopup.setContentView(view);
		courseTypePopup.setFocusable(true);
		courseTypePopup.setTouchable(true);
		courseTypePopup.setOutsideTouchable(true);
		courseTypePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Drops down below anchorView, shifted one pixel to the right.
		courseTypePopup.showAsDropDown(anchorView, 1, 0);
		// Marks only the clicked group as expanded, refreshes the group list and swaps in that
		// group's children. The child adapter is updated in place if it exists, or created now if
		// the popup opened without children. No videos are reloaded here; that happens when a
		// child pick arrives as a broadcast.
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				groupPosition = position;
				for(int i = 0; i < resourceTypes.size(); i++) {
					if(i == position) {
						resourceTypes.get(i).setExpand(true);
					} else {
						resourceTypes.get(i).setExpand(false);
					}
				}
				groupAdapter.setTypes(resourceTypes);
				childTypes = resourceTypes.get(groupPosition).getChildren();
				if(childAdapter != null) {
					childAdapter.setTypes(childTypes);
				} else if(childTypes != null && childTypes.size() > 0) {
					childAdapter = new CourseTypeAdapter(StudioHomeActivity.this, childTypes);
					childListView.setAdapter(childAdapter);
				}
			}
		});
	}
	
	/**
	 * Builds a new sort popup on each call. The dark area and the clear button only dismiss it;
	 * the ensure button dismisses it and reloads. The radio listener writes sortBy as soon as a
	 * button is checked, so a choice made before tapping clear still applies to the next load.
	 */
	private void showSelectionsPopup() {
		if(selectionsPopup != null && selectionsPopup.isShowing()) {
			selectionsPopup.dismiss();
		}
		View view = LayoutInflater.from(this).inflate(R.layout.course_selections_popupwindow, null);
		Button clearButton = (Button) view.findViewById(R.id.course_selections_popupwindow_clear_btn);
		Button ensureButton = (Button) view.findViewById(R.id.course_selections_popupwindow_ensure_btn);
		LinearLayout blackLayout = (LinearLayout) view.findViewById(R.id.course_selections_popupwindow_black_layout);
		RadioGroup sortByGroup = (RadioGroup) view.findViewById(R.id.course_selections_popupwindow_sortby);
		RadioButton sortByDefault = (RadioButton) view.findViewById(R.id.course_selections_popupwindow_sortby_default);
		RadioButton sortByNewPush = (RadioButton) view.findViewById(R.id.course_selections_popupwindow_sortby_newpush);
		RadioButton sortByMostViews = (RadioButton) view.findViewById(R.id.course_selections_popupwindow_sortby_mostviews);
		selectionsPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		selectionsPopup.setContentView(view);
		selectionsPopup.setFocusable(true);
		selectionsPopup.setTouchable(true);
		selectionsPopup.setOutsideTouchable(true);
		selectionsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		selectionsPopup.showAsDropDown(anchorView, 1, 0);
		blackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectionsPopup.dismiss();
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectionsPopup.dismiss();
			}
		});
		ensureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectionsPopup.dismiss();
				loadVideos();
			}
		});
		sortByGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each radio id to the value sent as sortby: default to DEFAULT, most views
				// to VIEWNUM, newest to NEWS.
				switch (checkedId) {
				case R.id.course_selections_popupwindow_sortby_default:
					sortBy = "DEFAULT";
					break;
				case R.id.course_selections_popupwindow_sortby_mostviews:
					sortBy = "VIEWNUM";
					break;	
				case R.id.course_selections_popupwindow_sortby_newpush:
					sortBy = "NEWS";
					break;

				default:
					break;
				}
			}
		});
	}
}
