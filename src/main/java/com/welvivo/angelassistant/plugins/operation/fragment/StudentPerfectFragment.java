/*
 * Lists the operation records for one podId with cstate NO_SUBMIT and lets the user open, edit or
 * delete them. Loading follows the same path as the other student tabs: onResume calls loadData, a
 * success code replaces operationList and refreshList chooses between the list and the empty
 * state. Rows get a two-item swipe menu and a long-press dialog that offer the same two actions:
 * edit opens ModifyOperationActivity with the record id and podId, and delete calls
 * deleteOperation, removes the row locally and redraws. A successful delete reply then reloads the
 * whole list from the server, and a plain tap opens OperationDetailActivity.
 */
package com.welvivo.angelassistant.plugins.operation.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.operation.activity.ModifyOperationActivity;
import com.welvivo.angelassistant.plugins.operation.activity.OperationDetailActivity;
import com.welvivo.angelassistant.plugins.operation.adapter.StudentOperationSituationAdapter;
import com.welvivo.angelassistant.plugins.operation.bean.OperationSituationEntity;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentPerfectFragment extends Fragment {
    private final static String TAG = "StudentPerfectFragment";

    /**
     * Returns a fragment without arguments; podId, roleGroup and roleId must be supplied through
     * setArguments or they stay empty.
     */
    public static StudentPerfectFragment newInstance() {
        return new StudentPerfectFragment();
    }


    private SwipeMenuListView listView;
    private StudentOperationSituationAdapter adapter;


    private Activity activity = null;
    private View loadingView = null;
    private View loadedView = null;
    /**
     * Source for the adapter, the tap handler, the swipe menu and the dialog; loadData replaces
     * it, and the delete paths remove rows from it directly.
     */
    private List<OperationSituationEntity> operationList = new ArrayList<>();
    private HttpClient2 httpHelper = new HttpClient2();
    /**
     * Public, so it can be set from outside, but an arguments bundle read in onCreateView replaces
     * it.
     */
    public String podId = "";
    private String roleGroup = "";
    private String roleId = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is the Context for requests, the adapter, the swipe items and the dialog.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_situation, null);
        Bundle arguments = getArguments();
        // With no arguments the ids stay empty and the request is sent with an empty podId.
        if (arguments != null) {
            podId = arguments.getString("podId");
            roleGroup = arguments.getString("roleGroup");
            roleId = arguments.getString("roleId");
        }
        initViews(view);
        return view;
    }
    private void initViews(View view) {
        listView = (SwipeMenuListView) view.findViewById(R.id.swipe_listview);
        // Only pull-to-refresh is active; the whole list comes in one request, so load-more stays
        // off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(1);
        loadingView = view.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = view.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        // The loaded view is also the retry target: a tap shows loading again and repeats the
        // request.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                loadData();
            }
        });
        // pulling down reloads the list
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The pull header is closed before the request, not when the reply arrives.
                listView.stopRefresh();
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // The two swipe items are added in a fixed order, so in onMenuItemClick index 0 is edit
        // and index 1 is delete; each is 90 dp wide through dpToPx.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(activity.getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE0, 0x3F)));
                openItem.setWidth(dpToPx(90));
                openItem.setTitle("修改");
                openItem.setTitleColor(getResources().getColor(R.color.white));
                openItem.setTitleSize(17);
                menu.addMenuItem(openItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dpToPx(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(17);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe listener's position is used directly as the operationList index.
                OperationSituationEntity entity = operationList.get(position);
                switch (index) {
                    case 0:
                        // Edit sends the record id and podId; when the user returns, onResume
                        // fetches the list again, so changes made there appear here.
                        Intent intent = new Intent(activity, ModifyOperationActivity.class);
                        intent.putExtra("id", entity.getId());
                        intent.putExtra("podId", podId);
                        startActivity(intent);
                        break;
                    case 1:
                        // The id is read before the row is removed. The row then disappears at
                        // once, and a success reply later reloads the list from the server.
                        deleteOperation(operationList.get(position).getId());
                        operationList.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null == listView) {
                    return;
                }
                // Header rows are subtracted to reach the data index; with one header, position 1
                // opens operationList index 0, and header taps are ignored.
                int listHearSize = listView.getHeaderViewsCount();
                if (position < listHearSize) {
                    return;
                }
                Intent intent = new Intent(activity, OperationDetailActivity.class);
                intent.putExtra("id", operationList.get(position - listHearSize).getId());
                intent.putExtra("roleGroup", roleGroup);
                // Only roleGroup "2" adds roleId and the type "perfect"; other groups pass just
                // the id and roleGroup.
                if (roleGroup.equals("2")) {
                    intent.putExtra("roleId", roleId);
                    intent.putExtra("type", "perfect");
                }
                startActivity(intent);
            }
        });
        // 长按删除｜修改
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long-press position minus one is used as the operationList index in the
                // dialog; position 2 makes the dialog act on index 1.
                showDeleteDialog(position - 1);
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume also picks up edits made in ModifyOperationActivity.
        loadData();
    }
    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("podId", podId);
        // cstate NO_SUBMIT selects this tab's records from the list request shared with the other
        // student tabs.
        params.put("cstate", "NO_SUBMIT");
        String url = "http://203.0.113.10:8090/api/app/rotationProcess/surgeryOperation/surgeryOperationList";
        httpHelper.post(activity, url, params, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // status is a JSON string parsed again for code; only code "0" leads to
                    // parsing data as the record list.
                    String status = response.getString("status");
                    String data = response.getString("data");
                    JSONObject result = new JSONObject(status);
                    String code = result.getString("code");
                    if (code.equals("0")) {
                        Type type = new TypeToken<List<OperationSituationEntity>>() {
                        }.getType();
                        Gson gson = new Gson();
                        operationList.clear();
                        // Gson returns null for empty data, and the fallback keeps operationList
                        // non-null for refreshList and the click handlers.
                        operationList = gson.fromJson(data, type);
                        if (operationList == null) {
                            operationList = new ArrayList<>();
                        }
                        refreshList();
                    } else {
                        // An error code keeps the previous rows and shows the loaded view for a
                        // retry.
                        loadingView.setVisibility(View.GONE);
                        loadedView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // JSON errors are only logged; the status views are left unchanged.
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A failed request shows the loaded view so a tap can retry.
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * 删除操作
     */
    private void deleteOperation(String id) {
        // The record id is appended to the path, and the DELETE request is sent with no
        // parameters.
        String url = "http://203.0.113.10:8090/api/app/rotationProcess/surgeryOperation/remove/" + id;
        RequestParams params = new RequestParams();
        httpHelper.delete(activity, url, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String status = response.getString("status");
                    // status is mapped onto StateEntity, and only code "0" counts as success.
                    StateEntity result = new Gson().fromJson(status, StateEntity.class);
                    if (result.getCode().equals("0")) {
                        // Success reloads the list so it matches the server, then shows a toast;
                        // any other code shows a failure toast, and the row already removed
                        // locally stays removed until the next load.
                        loadData();
                        ToastUtils.show("删除成功");
                    } else {
                        ToastUtils.show("删除失败");
                    }
                } catch (JSONException e) {
                    // A JSON error while reading status is only logged; no toast is shown.
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure only the shared callback's handling runs; no toast or reload happens
                // here.
                super.onFailure(error);
            }
        });
    }
    /**
     * With rows, the adapter is created and attached on the first call or given the new list
     * later, and both status views are hidden; with no rows, an existing adapter redraws and the
     * loaded view is shown.
     */
    public void refreshList() {
        if (operationList.size() > 0) {
            if (adapter == null) {
                adapter = new StudentOperationSituationAdapter(activity);
                adapter.setEntities(operationList);
                listView.setAdapter(adapter);
            } else {
                adapter.setEntities(operationList);
            }
            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            if (null != loadedView) {
                loadedView.setVisibility(View.GONE);
            }
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            if (null != loadedView) {
                loadedView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Converts dp to pixels for the swipe item width; 90 dp at density 2.0 gives 180 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    /**
     * Shows a custom dialog built from layout_dialog_login_alert, with new title, message and
     * button labels; position is an operationList index captured by both button handlers.
     */
    public void showDeleteDialog(int position) {
        RelativeLayout loginDialog = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_dialog_login_alert, null);
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The content view is set after show(), once the AlertDialog has installed its own layout,
        // so the custom layout replaces it instead of being overwritten.
        dialog.getWindow().setContentView(loginDialog);
        Button groupBtn = (Button) loginDialog.findViewById(R.id.dialog_login);
        Button cancelBtn = (Button) loginDialog.findViewById(R.id.dialog_cancel);
        TextView title = (TextView) loginDialog.findViewById(R.id.dialog_title);
        TextView content = (TextView) loginDialog.findViewById(R.id.dialog_content);
        title.setText("提示");
        content.setText("删除或修改该条记录");
        // The dialog_login button serves as edit and the dialog_cancel button as delete.
        groupBtn.setText("修改");
        cancelBtn.setText("删除");
        groupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit opens ModifyOperationActivity with the record id and podId, then closes the
                // dialog; onResume reloads the list on return.
                Intent intent = new Intent(activity, ModifyOperationActivity.class);
                intent.putExtra("id", operationList.get(position).getId());
                intent.putExtra("podId", podId);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete repeats the swipe-menu sequence: send the request, remove the row
                // locally, redraw, then dismiss the dialog.
                deleteOperation(operationList.get(position).getId());
                operationList.remove(position);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }
}
