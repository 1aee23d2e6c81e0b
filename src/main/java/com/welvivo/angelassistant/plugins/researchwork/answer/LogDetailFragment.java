/*
 * Shows one research log's attached image and, depending on the viewer's role group and the log's
 * review state, either a read-only state label or an approve/reject form. The log and the role
 * come from static fields on LogDetailActivity, while the image id comes from a FileEntity in the
 * fragment arguments. Checking a radio button stores "PASS" or "REJECT" in selectedState. The
 * submit button sends that value for the current log, and a response code of "0" shows a toast and
 * closes the host activity.
 */
package com.welvivo.angelassistant.plugins.researchwork.answer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.researchwork.activity.LogDetailActivity;
import com.welvivo.angelassistant.plugins.researchwork.bean.FileEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LogDetailFragment extends Fragment {

    /**
     * Host activity, set in onCreate; it serves as the HTTP context and is closed after a
     * successful review.
     */
    private LogDetailActivity activity = null;
    private ImageView mImageView = null;
    private FileEntity fileEntity = null;
    private HttpClient2 httpClient = new HttpClient2();
    private RelativeLayout mUserLayout = null;
    private RelativeLayout mManageLayout = null;
    private TextView mState_TextView = null;
    private RadioButton mAgree_approve = null;
    private RadioButton mDisagree_approve = null;
    private Button mSubmit_main = null;
    private RadioGroup mApproveRadioGroup = null;
    /**
     * Review decision to send; it stays empty until a radio button is checked, and the submit
     * handler will not send while it is empty.
     */
    private String selectedState = "";

    public LogDetailFragment() {
    }

    public static LogDetailFragment newInstance() {
        return new LogDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a LogDetailActivity host; any other host fails here with a
        // ClassCastException.
        activity = (LogDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_log_detail, null);
        mImageView = (ImageView) convertView.findViewById(R.id.scientificInfoImage);
        mUserLayout = (RelativeLayout) convertView.findViewById(R.id.fragment_log_detail_userlayout);
        mManageLayout = (RelativeLayout) convertView.findViewById(R.id.fragment_log_detail_managelayout);
        mState_TextView = (TextView) convertView.findViewById(R.id.fragment_log_detail_spstate);
        mSubmit_main = (Button) convertView.findViewById(R.id.fragment_log_detail_submit);
        mApproveRadioGroup = (RadioGroup) convertView.findViewById(R.id.fragment_log_detail_group);
        mAgree_approve = (RadioButton) convertView.findViewById(R.id.activity_leave_detail_agree_approve);
        mDisagree_approve = (RadioButton) convertView.findViewById(R.id.activity_leave_detail_disagree_approve);
        // With no current log neither layout's visibility is changed, so both keep whatever the
        // layout file sets.
        if (LogDetailActivity.currentLog != null) {
            // roleGroup must be non-null whenever currentLog is set, since equals is called on it
            // directly. Group "3" always gets the read-only view, and other groups get the review
            // form only for logs awaiting review.
            if (!LogDetailActivity.roleGroup.equals("3")) {
                // The constant-first comparison keeps a null state from throwing; a null state
                // falls to the read-only branch and leaves the label untouched.
                if ("NO_PASS".equals(LogDetailActivity.currentLog.getState())) {
                    mUserLayout.setVisibility(View.GONE);
                    mManageLayout.setVisibility(View.VISIBLE);
                } else {
                    mUserLayout.setVisibility(View.VISIBLE);
                    mManageLayout.setVisibility(View.GONE);
                    // States other than the four listed leave the label at its layout text.
                    if (LogDetailActivity.currentLog.getState() != null) {
                        if (LogDetailActivity.currentLog.getState().equals("NO_SUBMIT")) {
                            mState_TextView.setText("未上报");
                        } else if (LogDetailActivity.currentLog.getState().equals("REJECT")) {
                            mState_TextView.setText("已驳回");
                        } else if (LogDetailActivity.currentLog.getState().equals("NO_PASS")) {
                            mState_TextView.setText("未审核");
                        } else if (LogDetailActivity.currentLog.getState().equals("PASS")) {
                            mState_TextView.setText("已通过");
                        }
                    }
                }
            } else {
                mUserLayout.setVisibility(View.VISIBLE);
                mManageLayout.setVisibility(View.GONE);
                if (LogDetailActivity.currentLog.getState() != null) {
                    if (LogDetailActivity.currentLog.getState().equals("NO_SUBMIT")) {
                        mState_TextView.setText("未上报");
                    } else if (LogDetailActivity.currentLog.getState().equals("REJECT")) {
                        mState_TextView.setText("已驳回");
                    } else if (LogDetailActivity.currentLog.getState().equals("NO_PASS")) {
                        mState_TextView.setText("未审核");
                    } else if (LogDetailActivity.currentLog.getState().equals("PASS")) {
                        mState_TextView.setText("已通过");
                    }
                }
            }
        }

        mSubmit_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Example: with no radio button checked, selectedState is still "" and only a
                // toast appears; after the agree button is checked it is "PASS" and submitAudit
                // runs.
                if (!selectedState.equals("")) {
                    submitAudit();
                } else {
                    ToastUtils.showToast("请审核完在提交");
                }
            }
        });

        mApproveRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known button ids change the decision; any other id keeps the
                // previous value.
                switch (checkedId) {
                    case R.id.activity_leave_detail_agree_approve:
                        selectedState = "PASS";
                        break;
                    case R.id.activity_leave_detail_disagree_approve:
                        selectedState = "REJECT";
                        break;
                }
            }
        });
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Reads the serializable stored under "logDetail"; the next line dereferences it, so
            // arguments that exist must carry it.
            fileEntity = (FileEntity) arguments.getSerializable("logDetail");
            String logImageUri = "http://203.0.113.10:8090/api/file/download/" + "/" + fileEntity.getId();
            // The image goes through the shared loader with a listener instead of being bound to a
            // view, so the result is placed into mImageView by hand.
            AppContext.getImageLoader().loadImage(logImageUri, new ImageLoadingListener() {

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {

                }

                @Override
                public void onLoadingComplete(String arg0, View arg1,
                                              Bitmap bitmap) {
                    mImageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1,
                                            FailReason arg2) {
                    // A failed download shows the default placeholder.
                    mImageView.setImageResource(R.drawable.ic_default_image_bg);
                }

                @Override
                public void onLoadingStarted(String arg0, View arg1) {

                }

            });
        }
        return convertView;
    }

    /**
     * Sends the chosen decision for LogDetailActivity.currentLog, so it may only run while that
     * log is set; the submit button reaches it only when selectedState is non-empty.
     */
    private void submitAudit() {
        String apiURI = "http://203.0.113.10:8090/api/app/rotationProcess/scientificResearchLog/modifyState/" + LogDetailActivity.currentLog.getId();
        RequestParams params = new RequestParams();
        params.put("disState", selectedState);
        // The review message is always sent empty.
        params.put("reviewMess", "");

        httpClient.post(activity, apiURI, params, new HttpCallback2(activity, apiURI, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseResponse(response);
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseResponse(JSONObject response) throws JSONException {
                // The "status" member holds a JSON string, so it is parsed a second time to read
                // its code.
                String status = response.getString("status");
                JSONObject object = new JSONObject(status);
                // Only code "0" gives feedback; any other code leaves the screen open without a
                // message.
                if (object.getString("code").equals("0")) {
                    ToastUtils.showToast("审核成功");
                    activity.finish();
                }
            }
        });
    }
}
