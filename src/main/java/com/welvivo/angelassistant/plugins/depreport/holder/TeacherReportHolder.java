/*
 * Renders one row of a report list for a ReportEntity and lets a tap on the branch text submit a
 * teacher assignment for that row. createView inflates the row layout and caches its views in
 * fields. bindView must come after it on the same holder; it fills those views and picks which one
 * of four status sections is visible from the registration flag, the teacher names and the role
 * id. Tapping the branch text calls assignTeachers, which posts a JSON-encoded TeacherInfo. On a
 * status code of "0" it broadcasts a SUCCESS intent carrying the row position and shows a toast;
 * otherwise it shows a failure toast.
 */
package com.welvivo.angelassistant.plugins.depreport.holder;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.depreport.bean.ReportEntity;
import com.welvivo.angelassistant.plugins.depreport.bean.TeacherInfo;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherReportHolder implements ItemRenderer<ReportEntity> {
    /**
     * Used for the HTTP request, its callback, and sending the result broadcast.
     */
    private Context context;
    private TextView nameText;
    private TextView timeText;
    private TextView depText;
    private TextView teacherText;
    private TextView noReportText;
    private TextView branchText;
    private TextView stayAllotText;
    private LinearLayout reportLayout;
    private LinearLayout noReportLayout;
    private LinearLayout branchLayout;
    private LinearLayout stayAllotLayout;
    private ImageView iconView;
    /**
     * One HTTP client per holder, reused for every assignment request made from this row.
     */
    private HttpClient2 client = new HttpClient2();
    /**
     * Compared against a fixed list of role codes in bindView to choose between the branch section
     * and the stay-allot section.
     */
    private String roleId;
    public TeacherReportHolder(Context context, String roleId) {
        this.context = context;
        this.roleId = roleId;
    }
    @Override
    public View createView(LayoutInflater layoutInflater, final ReportEntity entity, int position) {
        View view = layoutInflater.inflate(R.layout.item_teacher_report, null);
        // Each view reference is stored in a field because bindView and the click listener read
        // them later; they stay null until this method runs.
        nameText = (TextView) view.findViewById(R.id.teacher_report_name);
        timeText = (TextView) view.findViewById(R.id.teacher_report_time);
        depText = (TextView) view.findViewById(R.id.teacher_report_dep);
        teacherText = (TextView) view.findViewById(R.id.teacher_report_teacher);
        noReportText = (TextView) view.findViewById(R.id.teacher_no_report);
        branchText = (TextView) view.findViewById(R.id.teacher_report_branch);
        stayAllotText = (TextView) view.findViewById(R.id.teacher_stay_allot);
        reportLayout = (LinearLayout) view.findViewById(R.id.report_ll);
        noReportLayout = (LinearLayout) view.findViewById(R.id.no_report_ll);
        branchLayout = (LinearLayout) view.findViewById(R.id.branch_ll);
        stayAllotLayout = (LinearLayout) view.findViewById(R.id.stay_allot_ll);
        iconView = (ImageView) view.findViewById(R.id.students_icon);
        return view;
    }

    @Override
    public void bindView(final ReportEntity entity, final int position) {
        nameText.setText(entity.getUserName());
        timeText.setText(entity.getBeginTime());
        depText.setText(entity.getDepName());
        // A null registration flag skips this whole block, so the four sections keep whatever
        // visibility they already have.
        if (entity.getIsRegister() != null) {
            // Each branch makes exactly one of the four sections visible. Non-empty teacher names
            // show the report section; otherwise the role decides between branch and stay-allot;
            // any flag other than REGISTER shows the no-report section.
            if (entity.getIsRegister().equals("REGISTER")) {
                if (entity.getTeacherUserNames() != null && !entity.getTeacherUserNames().equals("")) {
                    noReportLayout.setVisibility(View.GONE);
                    reportLayout.setVisibility(View.VISIBLE);
                    branchLayout.setVisibility(View.GONE);
                    stayAllotLayout.setVisibility(View.GONE);
                } else {
                    // This is a substring test on the comma-joined codes, not an exact match:
                    // roleId "0011" is found and shows the branch section, while "0012" is not
                    // found and shows stay-allot.
                    if ("0006,0011,0015,0016".indexOf(roleId)!=-1) {
                        noReportLayout.setVisibility(View.GONE);
                        reportLayout.setVisibility(View.GONE);
                        branchLayout.setVisibility(View.VISIBLE);
                        stayAllotLayout.setVisibility(View.GONE);
                    } else {
                        noReportLayout.setVisibility(View.GONE);
                        reportLayout.setVisibility(View.GONE);
                        branchLayout.setVisibility(View.GONE);
                        stayAllotLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {

                // Sets the not-registered label text before that section is shown.
                noReportText.setText("未报到");
                noReportLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.GONE);
                branchLayout.setVisibility(View.GONE);
                stayAllotLayout.setVisibility(View.GONE);
            }
        }

        // Picks the icon background by class code; a code outside these four leaves the background
        // as it was previously set.
        if (entity.getPodClass().equals("SXS")) {
            iconView.setBackgroundResource(R.drawable.usertype_sxs_logo);
        } else if (entity.getPodClass().equals("JXS")) {
            iconView.setBackgroundResource(R.drawable.usertype_jxs_logo);
        } else if (entity.getPodClass().equals("ZYY")) {
            iconView.setBackgroundResource(R.drawable.usertype_zyy_logo);
        } else if (entity.getPodClass().equals("YJS")) {
            iconView.setBackgroundResource(R.drawable.usertype_yjs_logo);
        }
        // Set on every bind, whichever section is visible.
        teacherText.setText(entity.getTeacherUserNames());

        // Each bind replaces the previous listener, so a click uses the entity and position from
        // the latest bind.
        branchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignTeachers(entity.getPodId(), position, "24967", "已完成报道");

            }
        });

    }

    @Override
    public void reset(int position) {
    }

    /**
     * Builds a TeacherInfo from the pod id and the fixed id and name strings set below, serialises
     * it with Gson, and posts it as the teacherInfo form field. The callback runs parseResponse on
     * success and shows a failure toast on a transport failure.
     */
    private void assignTeachers(String podId, final int position, String teacherId, String teacherName) {

        TeacherInfo info = new TeacherInfo();
        info.setPodId(podId);
        info.setTeacherIds("24967");
        info.setTeacherNames("已完成报道");
        Gson gson = new Gson();
        String strJson = gson.toJson(info);
        final RequestParams params = new RequestParams();
        params.put("teacherInfo", strJson);
        String assignTeacherURL = "http://203.0.113.10:8090/api/app/rotationProcess/rotaryDepSign/addRotaryTeachers";
        client.post(context, assignTeacherURL, params, null, new HttpCallback2(context, assignTeacherURL, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Log.i("DDDD", "分配带教老师 = response = " + response);
                    // A missing or malformed status field raises JSONException, which is logged
                    // here; in that case no toast appears.
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error("TeacherReportHolder", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // The base handler runs first, then the failure toast.
                super.onFailure(error);
                ToastUtils.show("分配失败");
            }

            private void parseResponse(JSONObject response) throws JSONException {
                // The status value is itself JSON text, so it is read as a string and decoded a
                // second time into StateEntity.
                String statusString = response.getString("status");
                StateEntity state = new Gson().fromJson(statusString, StateEntity.class);
                String code = state.getCode();
                // Only code "0" counts as success, and the broadcast goes out before the toast.
                if (code.equals("0")) {
                    sendResultBroadcast("SUCCESS", position);
                    ToastUtils.show("分配成功");

                } else {
                    ToastUtils.show("分配失败");
                }

            }
        });
    }

    /**
     * Sends an implicit broadcast whose action is the given string, SUCCESS from its one caller,
     * with the row index under the "position" extra, which receivers registered for that action
     * can read.
     */
    protected void sendResultBroadcast(String action, int position) {
        Intent request = new Intent();
        request.setAction(action);
        request.putExtra("position", position);
        context.sendBroadcast(request);
    }

}
