/*
 * Collects free-text feedback and posts it as a form to the feedback endpoint, together with the
 * current user and enterprise ids. A TextWatcher shows how many of 500 characters remain. The
 * title-bar assistant button triggers the submit, after rejecting blank input. The reply's result
 * flag then decides between a success toast that closes the screen and a failure toast.
 */
package com.welvivo.angelassistant.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.BusinessEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * 主要功能:意见反馈界面
 */
public class FeedBackActivity extends BaseActivity
{

	private Button submitButton;
	private EditText feedbackInput;
	private TextView countText;
	/**
	 * Trimmed input captured when submit is pressed; submitFeedback reads it from this field.
	 */
	String feedbackText;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);


		TextView title = (TextView) findViewById(R.id.common_titlebar_title);
		title.setText("意见反馈");
		submitButton = (Button) findViewById(R.id.common_titlebar_assistant);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setTextColor(getResources().getColor(R.color.white));
		submitButton.setText("提交");

		feedbackInput = (EditText) findViewById(R.id.edit);
		countText = (TextView) findViewById(R.id.text_number);

		feedbackInput.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				//显示剩余可输入字数
				int number = s.length();
				// The remaining count is 500 minus the current length; for example, 120 characters
				// show "380字".
				countText.setText((500 - number) + "字");
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}


			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

	}


	@Override
	public void onTitlebarAssistantOpt(View v)
	{
		feedbackText = feedbackInput.getText().toString().trim();
		// Trimming first means input made only of spaces is rejected as empty.
		if (feedbackText.equals("")) {
			showToast("您提交的意见不能为空");
		} else {
			submitFeedback();
		}
	}


	private static final String TAG = "FeedBackActivity";

	private String pendingUrl = null;

	/**
	 * Static handler whose handleError returns null; the request below is sent through its post
	 * method.
	 */
	private static ErrorHandler fallbackErrorHandler = new ErrorHandler()
	{

		@Override
		public String handleError(Throwable e, String additionalMessage)
		{
			return null;
		}
	};


	/** 提交意见反馈到服务器 */
	private void submitFeedback()
	{
		reloadUser();
		BusinessEntity enterprise = AppUtils.currentBusiness;

		// The form carries the trimmed text plus the user id and enterprise id held in AppUtils.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("bugRemark", feedbackText);
		params.put("userId", AppUtils.current.id);
		params.put("enterpriseId", AppUtils.currentBusiness.getEnterpriseId());
		HttpEntity entity = CommonUtils.buildFormEntity(this, params);

		String url = "http://203.0.113.10:8090/portal/interface/feedback.action";
		fallbackErrorHandler.post(FeedBackActivity.this, url, entity, null, new HttpCallback2(this, url, false)
		{

			@Override
			public void onSuccess(JSONObject json)
			{
				handleResponse(json);
				Log.i(TAG, "success===" + json.toString());
			}


			@Override
			public void onFailure(Throwable error)
			{
				Log.i(TAG, "onFailure===" + error.getMessage());
				handleFailure();
			}


			private void handleResponse(JSONObject response)
			{
				try {
					parseResult(response);
				} catch (Exception e) {
					LogUtils.error(TAG, e.getMessage(), e);
				}

			}


			private void handleFailure()
			{
			}


			private void parseResult(JSONObject response) throws Exception
			{
				// Only the exact string "true" counts as success. A missing result key throws, and
				// handleResponse only logs it.
				String flag = response.getString("result");
				if (flag.equals("true")) {
					showToast("提交成功");
					finish();
				} else {
					showToast("提交失败");
				}
			}
		});
	}


	@Override
	public void onTitlebarBackKey(View v)
	{
		finish();
	}
}
