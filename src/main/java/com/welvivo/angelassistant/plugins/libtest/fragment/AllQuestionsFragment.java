/*
 * Fetches a list of subject trees from a remote exam service and shows them as a two-level
 * expandable list. A loading view shows while the request runs, and a default view doubles as a
 * retry button when nothing can be shown. onCreateView starts the first request. The HTTP callback
 * refills the shared trees list and calls populateList, which binds the adapter and switches the
 * views through setViewState. Tapping a child row opens LTDloadActivity with the chosen child
 * tree.
 */
package com.welvivo.angelassistant.plugins.libtest.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.http.HttpCallback3;
import com.welvivo.angelassistant.http.HttpClient3;
import com.welvivo.angelassistant.plugins.libtest.activity.LTDloadActivity;
import com.welvivo.angelassistant.plugins.libtest.activity.LTHomeActivity;
import com.welvivo.angelassistant.plugins.libtest.adapter.SubjectTreeAdapter;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubectTree;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllQuestionsFragment extends Fragment{

	private LTHomeActivity activity = null;
	private ExpandableListView listView = null;
	private View loadingView = null;
	private View defaultView = null;
	private SubjectTreeAdapter adapter = null;
	
	/**
	 * Backing list for the adapter; each successful load clears and refills this same object
	 * instead of replacing it, so populateList hands the adapter the same list every time.
	 */
	private List<LTSubectTree> trees = new ArrayList<LTSubectTree>();
	
	public static AllQuestionsFragment newInstance() {
		return new AllQuestionsFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The cast requires the host activity to be an LTHomeActivity; any other host throws
		// ClassCastException here.
		activity = (LTHomeActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_all_questions, null);
		listView = (ExpandableListView) view.findViewById(R.id.expandable_listview);
		loadingView = view.findViewById(R.id.loadingView);
		defaultView = view.findViewById(R.id.defaultView);
		// The default view acts as a retry button: it hides itself, shows the loading view and
		// repeats the request.
		defaultView.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
			
				setViewState(new int[]{VIEW_STATE_DEFAULT_HIDE,VIEW_STATE_LOADING_SHOW});
				loadSubjectTypes();
			}
		});
		// A cache color hint of 0 is transparent, and a null group indicator removes the default
		// expand arrow beside each group.
		listView.setCacheColorHint(0);
		listView.setGroupIndicator(null);
		
		// The first load starts as soon as the view is built, so the loading view stays up until
		// the callback reaches populateList.
		setViewState(new int[]{VIEW_STATE_DEFAULT_HIDE,VIEW_STATE_LOADING_SHOW});
		loadSubjectTypes();
		
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
			  // Group and child positions index straight into trees and that group's
			  // getSubAmbufTreeList; a null group, an empty child list or a null child only shows
			  // a toast instead of opening the download screen.
			  LTSubectTree subTree = trees.get(groupPosition);
			  if(subTree==null){
				  ToastUtils.showToast("该章节暂没有更多的资源包提供下载!");
				  return false;
			  }
			  List<LTSubectTree> subTrees = subTree.getSubAmbufTreeList();
			  if(subTrees==null || subTrees.size()<=0){
				  ToastUtils.showToast("该章节暂没有更多的资源包提供下载!");
				  return false;
			  }
			  LTSubectTree childTree = subTrees.get(childPosition);
			  if(childTree==null){
				  ToastUtils.showToast("该章节暂没有更多的资源包提供下载!");
				  return false;
			  }
			  String fildId = childTree.getTreeFieldname();
			 	  
			  Intent intent = new Intent(getActivity(),LTDloadActivity.class);
			  // The whole child tree goes into the intent under the key AmbufTree, so LTSubectTree
			  // has to be Serializable or Parcelable for putExtra to accept it.
			  intent.putExtra("AmbufTree", childTree);
			  getActivity().startActivity(intent);
			  
			 
			  // Returning false reports the click as not consumed, both here and in the toast
			  // branches.
			  return false;
			}
		});
		
		return view;
	}
	
	/**
	 * Shows the list only when the view exists and trees has at least one entry, otherwise shows
	 * the default view; in both branches the loading view ends hidden.
	 */
	public void populateList() {
		//如果列表不为NULL，就显示列表并填充数据
		if (listView!=null && trees.size()>0) {
			
			// The adapter is created and attached once; later calls only hand it the list again.
			if (adapter == null) {
				adapter = new SubjectTreeAdapter(getActivity());
				adapter.setTrees(trees);
				listView.setAdapter(adapter);
			} else {
				adapter.setTrees(trees);
			}
			
			setViewState(new int[]{VIEW_STATE_LOADING_HIDE,VIEW_STATE_DEFAULT_HIDE});
		}
		
		//否则显示默认视图
		else setViewState(new int[]{VIEW_STATE_LOADING_HIDE, VIEW_STATE_DEFAULT_SHOW});
	}
	
	private void loadSubjectTypes() {
		
		String requestUrl = "http://203.0.113.10:8090/examV4/interfaces/hospital/exam/tmPackage/listType.action";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("hospitalId", 33);
		Log.i("", "requestUrl: "+requestUrl+33);

		HttpClient3.post(requestUrl, getActivity(), params, new HttpCallback3() {

			@Override
			public void onSuccess(org.json.JSONObject object) {

				try {
					if (object == null) {
						ToastUtils.showToast(R.string.str_text_http_nodata);
						return;
					}

					// The result field is expected to hold a JSON array of trees as a string; a
					// missing field throws JSONException and an empty one only shows a toast.
					String result = object.getString("result");

					if (TextUtils.isEmpty(result)) {
						ToastUtils.showToast(R.string.str_text_http_nodata);
						
						return;
					}
		            // The anonymous TypeToken subclass keeps the element type at run time, which
		            // Gson needs because generic types are erased.
		            Type listType = new TypeToken< ArrayList<LTSubectTree> >(){}.getType();

					Gson gson = new Gson();
					List<LTSubectTree> fetchedTrees = gson.fromJson(result, listType);
					
					// Clearing before adding replaces the old contents; if parsing throws, neither
					// line runs and trees keeps its previous entries.
					trees.clear();
					trees.addAll(fetchedTrees);
					populateList();
		
				} catch (org.json.JSONException jsonE) {
					LogUtils.error(jsonE.getMessage());
					
					ToastUtils.showToast(R.string.str_text_http_exception);

				} finally {
					// The finally block runs on every path, including the early returns and the
					// JSONException branch, so the loading view is hidden after any successful
					// response; after a normal parse populateList therefore runs twice.
					populateList();
				}
				
			}

			@Override
			public void onFailure(Throwable t) {
				// A failed request leaves trees unchanged, so populateList shows either the
				// earlier list or the retry view.
				ToastUtils.showToast(com.welvivo.anhuiapp.R.string.str_text_http_nodata);

				populateList();
			}
		});
	}

	/**
	 * Each constant names one visibility change understood by setViewState; the values only need
	 * to be distinct.
	 */
	private static final int VIEW_STATE_LOADING_HIDE = 0;
	private static final int VIEW_STATE_DEFAULT_HIDE = 1;
	private static final int VIEW_STATE_LOADING_SHOW = 2;
	private static final int VIEW_STATE_DEFAULT_SHOW = 3;
	
	/**
	 * Applies the changes in array order, so a later entry for the same view wins; views that are
	 * still null are skipped.
	 */
	private void setViewState(int[] states) {

		for (int i = 0; i < states.length; i++) {
			
			switch (states[i]) {
			case VIEW_STATE_LOADING_HIDE:
				if (loadingView != null)
					loadingView.setVisibility(View.GONE);
				break;
				
			case VIEW_STATE_DEFAULT_HIDE:
				if (defaultView != null)
					defaultView.setVisibility(View.GONE);
				break;
				
			case VIEW_STATE_LOADING_SHOW:
				if (loadingView != null)
					loadingView.setVisibility(View.VISIBLE);
				break;
				
			case VIEW_STATE_DEFAULT_SHOW:
				if (defaultView != null)
					defaultView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
}
