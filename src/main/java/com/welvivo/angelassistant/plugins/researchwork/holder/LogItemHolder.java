/*
 * Renders one log entry as a list row and lets the user delete that log on the server. createView
 * inflates the row and keeps its text views in fields, so bindView and reset must run after it and
 * act on the row created last. bindView fills in the title, author, date, optional cohort year and
 * a coloured review state. showDeleteDialog asks for confirmation and then calls deleteLog. A
 * response whose nested status code is "0" leads to a DELETE_LOG broadcast with the row position
 * and a toast.
 */
package com.welvivo.angelassistant.plugins.researchwork.holder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.researchwork.bean.LogEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogItemHolder implements ItemRenderer<LogEntity> {

    private TextView logTitleView = null;

    private TextView userNameView = null;

    private TextView stateView = null;

    private TextView editTimeView = null;

    private TextView yearView = null;

    private Context context = null;

    /**
     * Controls the year row in bindView: 1 shows it only when the entity has a year, and 2 always
     * hides it.
     */
    private int viewType = 0 ;

    private String label = "" ;

    private HttpClient2 httpClient = new HttpClient2();

    public LogItemHolder(Context context, int viewType, String label) {
        this.context = context;
        this.viewType = viewType;
        this.label = label;
    }

    @Override
    public View createView(LayoutInflater inflater, LogEntity data, int position) {
        View view = inflater.inflate(R.layout.holder_log_item, null);
        logTitleView =(TextView) view.findViewById(R.id.holder_log_item_logtitle);
        userNameView = (TextView) view.findViewById(R.id.holder_log_item_username) ;
        stateView = (TextView) view.findViewById(R.id.holder_log_item_spstate) ;
        editTimeView = (TextView) view.findViewById(R.id.holder_log_item_edittime) ;
        yearView = (TextView) view.findViewById(R.id.holder_log_item_year) ;
        return view ;
    }

    @Override
    public void bindView(LogEntity data, int position) {
        userNameView.setText(data.getUserName());
        // The date follows a fixed label and spacing, and a null date is appended as the text
        // "null".
        editTimeView.setText("填写日期   " + data.getEditTime());
        logTitleView.setText(data.getLogTitle());
        // With viewType 1, a year of 2020 is shown as 年届   2020届, while a null or empty year hides
        // the row. Any viewType other than 1 or 2 leaves the row's visibility as it was.
        if (viewType == 1) {
            if (data.getYear() != null && ( ! data.getYear().equals(""))) {
                yearView.setText("年届   "+data.getYear()+"届");
                yearView.setVisibility(View.VISIBLE);
            }else {
                yearView.setVisibility(View.GONE);
            }
        }else if (viewType == 2) {
            yearView.setVisibility(View.GONE);
        }

        // Each of the four known state codes gets its own label and colour, and the two waiting
        // states share orange. The label is made visible again first because an earlier bind may
        // have hidden it. A null or unknown state hides it.
        if (data.getState() != null) {
            stateView.setVisibility(View.VISIBLE);
            if (data.getState().equals("NO_SUBMIT")) {
                stateView.setText("未上报");
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
            }else if (data.getState().equals("REJECT")) {
                stateView.setText("驳回");
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_red));
            }else if (data.getState().equals("PASS")) {
                stateView.setText("通过");
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
            }else if (data.getState().equals("NO_PASS")) {
                stateView.setText("未审核");
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
            }else {
                stateView.setVisibility(View.GONE);
            }
        }else {
            stateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void reset(int position) {
        // Only the name and state text are cleared; the next bindView overwrites the title and
        // date.
        userNameView.setText("");
        stateView.setText("");
    }

    public void showDeleteDialog(int position, String userTaskId) {
        RelativeLayout dialogView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.layout_dialog_login_alert, null);
        Dialog dialog = new AlertDialog.Builder(context).create();
        if(!dialog.isShowing()){
            // The dialog is shown before its window content is replaced, so the custom view takes
            // the place of the content the AlertDialog installs when it is shown.
            dialog.show();
        }
        dialog.getWindow().setContentView(dialogView);
        Button deleteBtn = ((Button) dialogView.findViewById(R.id.dialog_login));
        Button cancelBtn = ((Button) dialogView.findViewById(R.id.dialog_cancel));
        TextView titleText = ((TextView) dialogView.findViewById(R.id.dialog_title));
        TextView contentText = ((TextView) dialogView.findViewById(R.id.dialog_content));
        titleText.setText("提示");
        contentText.setText("是否删除此条日志？");
        deleteBtn.setText("删除");
        cancelBtn.setText("取消");

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, and the outcome is reported only
                // later through the callback.
                dialog.dismiss();
                deleteLog(position, userTaskId);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void deleteLog(final int position, String userTaskId){
        // The task id is the last path segment, and the removal is requested with a GET.
        String url = "http://203.0.113.1:8090/api/app/rotationProcess/scientificResearchLog/remove/" + userTaskId;
        httpClient.get(context, url, new HttpCallback2(context, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleResponse(response);
                } catch (JSONException e) {
                    // A malformed response is only logged, and no toast or broadcast follows.
                    LogUtils.error("", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void handleResponse(JSONObject response) throws JSONException {
                // The status field holds JSON text rather than an object, so it is read as a
                // string and parsed a second time. A code other than "0" produces no feedback.
                String body = response.getString("status");
                JSONObject jsonObject = new JSONObject(body);
                String code = jsonObject.getString("code");
                if (code.equals("0")) {
                    //删除成功
                    sendDeleteBroadcast(position);
                    ToastUtils.show("删除成功");
                }
            }
        });
    }
    /**
     * The position extra is the value captured when the dialog was opened.
     */
    public void  sendDeleteBroadcast(int position) {
        Intent mIntent = new Intent();
        mIntent.putExtra("position", position);
        mIntent.setAction("DELETE_LOG");
        context.sendBroadcast(mIntent);
    }
}
