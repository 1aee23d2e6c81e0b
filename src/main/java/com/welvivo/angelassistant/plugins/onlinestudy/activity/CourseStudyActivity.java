/*
 * Lists courses of a chosen course type and lets the user pick the type from a two-level popup.
 * onCreate registers the broadcast actions CHILD_POSITION and GROUP_POSITION, and initViews sends
 * the course query (request key 1) before onCreate requests the type tree (key 2).
 * onRequestSuccess either stores the courses and shows them, or stores the tree and the children
 * of the selected group. The type popup reads and updates the shared resourceTypes, childTypes and
 * selectedGroup, and a received broadcast turns a position in childTypes into typeId and reloads
 * the list with it.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.CourseAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.CourseTypeAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.CourseGroupTypeAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.stickylistheader.StickyListHeadersListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 学习课程
 */
public class CourseStudyActivity extends BaseNetActivity implements View.OnClickListener {
	
	private TextView titleView = null;
	private View loadingView = null, loadedView = null;
	private ImageView arrowView = null;
	private PullLoadListView courseListView = null;
	private TextView selectCourseView = null, selectionsView = null;

	private CourseAdapter courseAdapter = null;
	private List<CourseEntity> courses = null;

	private PopupWindow typePopup = null;
	private PopupWindow selectionsPopup = null;
	private boolean pending = false;

	private CourseGroupTypeAdapter groupAdapter = null;
	private CourseTypeAdapter childAdapter = null;

	private List<ResourceTypeEntity> resourceTypes = null;//分类列表
	private List<ResourceTypeEntity> childTypes = null;
	private View anchorView = null;
	/**
	 * Index into resourceTypes whose children are held in childTypes; it starts at 0, so the first
	 * group is used until the user picks another.
	 */
	private int selectedGroup = 0;//选中的分组
	private int childPosition = 0;
	/**
	 * Index into childTypes taken from the last broadcast; childPosition indexes that entry's
	 * children.
	 */
	private int position = 0;
	/**
	 * Empty until a type is picked, so the first query sends typeId with no value.
	 */
	private String typeId = "";//分类ID
	private String typeName = "";
	private String queryType = "";
	private String sortOrder = "DEFAULT";
	private String keyword = "";

	// 分页数据
	private int curPage = 0;
	/**
	 * curPage is never advanced here and loading more does nothing, so each query asks for page 0
	 * with at most 100 courses.
	 */
	private int pageSize = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_study);
		// Both actions are handled in onReceiveBroadcast, where any action other than
		// CHILD_POSITION takes the group branch.
		this.registerActions(new String[]{
				"CHILD_POSITION",
				"GROUP_POSITION"
		});
		initViews();
		this.requestPost(2, "http://203.0.113.10:8090/api/app/criterionCourseType/tree");
	}

	@Override
	public void onReceiveBroadcast(Context pCxt,Intent pIntent){
		super.onReceiveBroadcast(pCxt,pIntent);
		if (pIntent != null) {
			// The type popup is closed first, since a choice has been made.
			if (typePopup != null && typePopup.isShowing()) {
				typePopup.dismiss();
			}
			// Requires the extras to hold "position" and childTypes to be non-null with that
			// index, which means the type tree has loaded.
			this.position = pIntent.getExtras().getInt("position");
			if(pIntent.getAction().equals("CHILD_POSITION")){
				this.childPosition = pIntent.getExtras().getInt("childposition");
				// Example: position 2 and childposition 1 give the id of the second child of
				// childTypes entry 2. An entry with no children clears typeId, so the query sends
				// it empty.
				if (childTypes.get(position).getChildren() != null) {
					typeId = childTypes.get(position).getChildren().get(childPosition).getId();
				} else {
					typeId = "";
				}
			} else {
				// GROUP_POSITION selects the childTypes entry itself rather than one of its
				// children.
				this.typeId = childTypes.get(position).getId();
			}
			loadCourses();
		}
	}
	
	private void initViews() {
		
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		selectCourseView = (TextView) findViewById(R.id.activity_course_study_select_course);
		selectionsView = (TextView) findViewById(R.id.activity_course_study_selections);
		anchorView = findViewById(R.id.selection_view);

		courseListView = (PullLoadListView) findViewById(R.id.base_listview);
		courseListView.setDividerHeight(0);
		// Load-more is off and onLoadMore is empty; only pull-to-refresh reloads the list.
		courseListView.setPullLoadEnable(false);
		courseListView.setPullRefreshEnable(true);
		courseListView.setPressed(true);

		loadingView = findViewById(R.id.loading);
		// Both status views start hidden; showCourseList reveals loadedView when a query returns
		// no courses.
		loadingView.setVisibility(View.GONE);

		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);

		selectCourseView.setOnClickListener(this);
		selectionsView.setOnClickListener(this);

		// Sent from here, so it goes out before the type-tree request in onCreate;
		// onRequestSuccess tells the two answers apart by key.
		loadCourses();//加载课程列表

		// Tapping the empty-state view hides it and retries the same query.
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadedView.setVisibility(View.GONE);
				loadCourses();
			}
		});

		courseListView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				loadCourses();
			}

			@Override
			public void onLoadMore() {
			}
		});

		courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CourseStudyActivity.this, CourseDetailActivity.class);
				// Position is reduced by one, so list position 0 is treated as a row ahead of the
				// first course; position p opens courses[p-1].
				intent.putExtra("id", courses.get(position - 1).getId());
				CourseStudyActivity.this.startActivity(intent);
			}
		});
	}

	private void loadCourses() {
		// Built from the current curPage, pageSize, typeId and queryType, so a type change takes
		// effect only on the next call.
		String url = "http://203.0.113.10:8090/api/app/course/main/query-by-type?curPage=" + curPage + "&pageSize=" + pageSize
				+ "&typeId=" + typeId + "&type=" + queryType;
		this.requestPost(1, url);
	}

	private void showCourseList() {
		// Returns before stopRefresh, so on a null or empty result only the empty-state view
		// changes.
		if (courses == null || courses.size() == 0) {
			if (loadedView != null) {
				loadedView.setVisibility(View.VISIBLE);
			}
			return;
		}

		if (loadedView != null) {
			loadedView.setVisibility(View.GONE);
		}
		courseListView.stopRefresh();
		// The adapter is created and attached once; later loads only swap its items.
		if (courseAdapter == null) {
			courseAdapter = new CourseAdapter(this);
			courseAdapter.setItems(courses);
			courseListView.setAdapter(courseAdapter);
		} else {
			courseAdapter.setItems(courses);
		}
	}

	@Override
	public void onRequestSuccess(int requestKey, String response) {
		try {
			JSONObject jObj = new JSONObject(response);
			String status = jObj.getString("status");
			JSONObject sObj = new JSONObject(status);
			if (sObj.getString("code").equals("0")) {//获取数据成功
				String data = jObj.getString("data");
				Gson gson = new Gson();
				if (requestKey == 1) {
					courses = gson.fromJson(data, new TypeToken<List<CourseEntity>>(){}.getType());
					showCourseList();
				} else if (requestKey == 2) {
					resourceTypes = gson.fromJson(data, new TypeToken<List<ResourceTypeEntity>>() {
					}.getType());
					// childTypes follows selectedGroup, which is 0 on the first load; an empty or
					// null tree leaves childTypes null and the type popup unavailable.
					if (resourceTypes != null && resourceTypes.size() > 0) {
						childTypes = resourceTypes.get(selectedGroup).getChildren();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onRequestFailure(int requestKey, String response) {
		this.showToast("请求失败, 请重试!");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_course_study_select_course:
			// resourceTypes stays null until request key 2 succeeds, so early taps only show a
			// toast.
			if (resourceTypes != null && resourceTypes.size() > 0) {
				showTypePopup();
			} else {
				showToast("暂无课程分组");
			}
			break;
		case R.id.activity_course_study_selections:
			showSelectionPopup();
			break;
		}
	}

	private void showTypePopup() {
		if (typePopup != null && typePopup.isShowing()) {
			typePopup.dismiss();
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupView = inflater.inflate(R.layout.course_type_popupwindow, null);
		ListView groupList = (ListView) popupView.findViewById(R.id.course_type_popupwindow_grouplv);
		final StickyListHeadersListView childList = (StickyListHeadersListView) popupView
				.findViewById(R.id.course_type_popupwindow_childlv);

		groupAdapter = new CourseGroupTypeAdapter(this, resourceTypes);
		groupList.setAdapter(groupAdapter);
		// Reset because each popup has a new child list view; the old adapter belongs to the
		// previous popup's view.
		childAdapter = null;
		// With no children, the child list has no adapter until a group with children is clicked.
		if (childTypes != null && childTypes.size() > 0) {
			childAdapter = new CourseTypeAdapter(this, childTypes);
			childList.setAdapter(childAdapter);
		}

		typePopup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		typePopup.setContentView(popupView);
		typePopup.setFocusable(true);
		typePopup.setTouchable(true);
		typePopup.setOutsideTouchable(true);
		typePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Being focusable and outside-touchable with a background drawable lets a tap outside the
		// popup dismiss it.
		typePopup.showAsDropDown(anchorView, 1, 0);

		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedGroup = position;
				// Only the clicked group is marked expanded; all others are collapsed before the
				// group adapter is refreshed.
				for (int i = 0; i < resourceTypes.size(); i++) {
					if (i == position) {
						resourceTypes.get(i).setExpand(true);
					} else {
						resourceTypes.get(i).setExpand(false);
					}
				}
				groupAdapter.setTypes(resourceTypes);

				childTypes = resourceTypes.get(selectedGroup).getChildren();
				// An existing adapter is refreshed even with a null or empty child list, while a
				// new one is made only for a non-empty list.
				if (childAdapter != null) {
					childAdapter.setTypes(childTypes);
				} else if (childTypes != null && childTypes.size() > 0) {
					childAdapter = new CourseTypeAdapter(CourseStudyActivity.this, childTypes);
					childList.setAdapter(childAdapter);
				}
			}
		});
	}

	private void showSelectionPopup() {
		// Any open copy is dismissed before a new one is built.
		if (selectionsPopup != null && selectionsPopup.isShowing()) {
			selectionsPopup.dismiss();
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupView = inflater.inflate(R.layout.course_selections_popupwindow, null);
		Button clearButton = (Button) popupView.findViewById(R.id.course_selections_popupwindow_clear_btn);
		Button ensureButton = (Button) popupView.findViewById(R.id.course_selections_popupwindow_ensure_btn);
		LinearLayout blackLayout = (LinearLayout) popupView.findViewById(R.id.course_selections_popupwindow_black_layout);

		selectionsPopup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		selectionsPopup.setContentView(popupView);
		selectionsPopup.setFocusable(true);
		selectionsPopup.setTouchable(true);
		selectionsPopup.setOutsideTouchable(true);
		selectionsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		selectionsPopup.showAsDropDown(anchorView, 1, 0);

		// The shaded area and the clear and ensure buttons all just close the popup; no selection
		// is read or applied.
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
			}
		});
	}

	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}
}
