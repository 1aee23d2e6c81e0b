/*
 * Loads the list of question-bank subject trees from a server and shows them in an expandable
 * list. A loading view covers each request, and a default view that retries when tapped appears
 * when nothing is loaded. loadData posts the request and parses the "result" JSON array into
 * subjectTrees, then onStop2 binds or refreshes the adapter and swaps the placeholder views.
 * Tapping a child row looks up the local subject table for the current user and that tree: stored
 * rows open the progress statistics screen, and no rows start practice from the beginning.
 */
package com.welvivo.angelassistant.plugins.libtest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.holder.LifecycleCallback;
import com.welvivo.angelassistant.http.HttpCallback3;
import com.welvivo.angelassistant.http.HttpClient3;
import com.welvivo.angelassistant.plugins.libtest.adapter.SubjectTreeAdapter;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubectTree;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.welvivo.angelassistant.selfViews.CustomExpandableListView;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LTNewHomeActivity extends BaseActivity implements LifecycleCallback {

    private CustomExpandableListView subjectListView = null;
    private View loadingView = null;
    private View defaultView = null;
    /**
     * Backing list shared with the adapter; loadData clears and refills it in place, and only
     * after a response has parsed.
     */
    private List<LTSubectTree> subjectTrees = new ArrayList<LTSubectTree>();
    private SubjectTreeAdapter subjectAdapter = null;
    private TextView titleView = null;
    private LTSubjectDao subjectDao = null;
    /**
     * Result of the latest child-click lookup; null or empty means this user has no stored
     * subjects for that tree.
     */
    private List<LTSubjectEntity> selectedEntities = new ArrayList<LTSubjectEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_lb_new_home);

        subjectDao = new LTSubjectDao(this);

        // Called only after the DAO exists, because the child-click handler set up in onStart2
        // uses subjectDao.
        this.onStart2();
    }

    @Override
    public void onStart2() {
        subjectListView = (CustomExpandableListView) this.findViewById(R.id.expandable_listview);
        loadingView = this.findViewById(R.id.loadingView);
        defaultView = this.findViewById(R.id.defaultView);

        titleView = (TextView) this.findViewById(R.id.common_titlebar_title);

        titleView.setText("题库练习");

        subjectListView.setCacheColorHint(0);
        subjectListView.setGroupIndicator(null);

        // Hides the default view and shows the loading view before the first request.
        this.setViewStates(new int[]{1, 2});

        loadData();

        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: puts the loading view back, then requests again.
                loadingView.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                loadData();
            }
        });

        subjectListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {

                // The adapter is non-null here, because rows can only be clicked after onStop2 has
                // attached it.
                LTSubectTree tree = (LTSubectTree) subjectAdapter.getChild(groupPosition, childPosition);

                // With nobody signed in the lookup uses user id 0.
                long selectedUserId = 0;

                if (AppUtils.current != null) {
                    selectedUserId = AppUtils.current.id;
                }

                long selectedTreeId = tree.getTreeId();
                selectedEntities = subjectDao.findByUserAndTree(selectedUserId, selectedTreeId);

                Intent intent = null;

                // Example: three stored rows for this user and tree open
                // LTStudyGradeProgressActivity; zero rows open LTStartPractiseActivity with
                // subjectLibTag 0.
                if (selectedEntities != null && selectedEntities.size() > 0) {
                    intent = new Intent(LTNewHomeActivity.this, LTStudyGradeProgressActivity.class);
                } else {
                    intent = new Intent(LTNewHomeActivity.this, LTStartPractiseActivity.class);
                    intent.putExtra("subjectLibTag", 0);
                }

                intent.putExtra("treeRoad", tree.getTreeRoad());//题库路径
                intent.putExtra("treeId", tree.getTreeId());
                intent.putExtra("treeFieldName", tree.getTreeFieldname());
                LTNewHomeActivity.this.startActivity(intent);

                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void onClear() {
    }


    /**
     * Binds subjectTrees to the list and settles the placeholders. With no trees or no list view
     * it hides the loading view and shows the retry view; otherwise it hides both placeholders.
     */
    @Override
    public void onStop2() {

        if (subjectListView == null || subjectTrees.size() <= 0) {
            this.setViewStates(new int[]{0, 3});
            return;
        }

        // The adapter is created and attached once; later refreshes only pass the same list to
        // setTrees.
        if (subjectAdapter == null) {
            subjectAdapter = new SubjectTreeAdapter(this);
            subjectAdapter.setTrees(subjectTrees);
            subjectListView.setAdapter(subjectAdapter);
        } else {
            subjectAdapter.setTrees(subjectTrees);
        }

		this.setViewStates(new int[]{0, 1});
    }

    private void loadData() {
		String requestUrl = "http://203.0.113.10:8090/examV4/ambuf/interfaces/exam/tmPackage/tmPackagelistType.action";

		// The request body is an empty map; the server gets no parameters.
		HashMap<String,Object> dataMap=new HashMap<String, Object>();

        Log.i("bug", "requestUrl: " + requestUrl + 33);
		HttpClient3.post(requestUrl,this,dataMap,new HttpCallback3() {
			@Override
			public void onSuccess(JSONObject result) {

				try {
					if (result == null) {
						ToastUtils.showToast(R.string.str_text_http_nodata);
						return;
					}

					// getString throws JSONException when the "result" key is absent, which the
					// catch below turns into an error toast.
					String jsonStr = result.getString("result");//获取响应信息

					// On an empty or "false" result subjectTrees keeps whatever an earlier
					// response put there.
					if (TextUtils.isEmpty(jsonStr) || jsonStr.equals("false")) {//响应信息为空或false (无此题库)
						ToastUtils.showToast(R.string.str_text_http_nodata);
						return;
					}

					Type listType = new TypeToken<ArrayList<LTSubectTree>>() {}.getType();
					Gson gson = new Gson();
					// Gson needs the TypeToken to rebuild the generic list; "result" must hold
					// JSON array text of tree objects.
					List<LTSubectTree> fetchedTrees = gson.fromJson(jsonStr, listType);

					subjectTrees.clear();

					subjectTrees.addAll(fetchedTrees);
					LTNewHomeActivity.this.onStop2();

				} catch (JSONException e) {
					LogUtils.error(e.getMessage());
					ToastUtils.showToast(R.string.str_text_http_exception);
				}finally {
					// The finally block refreshes on every onSuccess path, including both early
					// returns and the JSON error, so the loading view is always cleared; a parsed
					// response is refreshed twice.
					LTNewHomeActivity.this.onStop2();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				ToastUtils.showToast(R.string.str_text_http_nodata);
				// Failure also refreshes; with no trees loaded this brings up the retry view.
				LTNewHomeActivity.this.onStop2();
			}
		});
    }

    // 0: hide loading view, 1: hide default view, 2: show loading view, 3: show default view
    private void setViewStates(int[] states) {
        // Codes are applied in array order, so {1, 2} hides the default view and then shows the
        // loading view; a null view is skipped.
        for (int i = 0; i < states.length; i++) {
            switch (states[i]) {
                case 0:
                    if (loadingView != null)
                        loadingView.setVisibility(View.GONE);
                    break;
                case 1:
                    if (defaultView != null)
                        defaultView.setVisibility(View.GONE);
                    break;
                case 2:
                    if (loadingView != null)
                        loadingView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    if (defaultView != null)
                        defaultView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

}
