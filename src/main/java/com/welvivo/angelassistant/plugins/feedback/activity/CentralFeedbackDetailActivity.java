/*
 * Shows one feedback entry by id, with its text, images and replies, and lets users holding
 * certain roles post a reply. Both requests go through BaseNetActivity under request codes: 1
 * loads the detail by POST and 2 sends a reply by GET. Both answers arrive in onRequestSuccess,
 * which checks the status code and then branches on the request code. After a reply is accepted,
 * the detail loads again so the new reply appears.
 */
package com.welvivo.angelassistant.plugins.feedback.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.feedback.adapter.ReplyAdapter;
import com.welvivo.angelassistant.plugins.feedback.bean.FeedBackDetailEntity;
import com.welvivo.angelassistant.plugins.feedback.bean.ReplyEntity;
import com.welvivo.angelassistant.plugins.leavemg.adapter.PictureAdapter;
import com.welvivo.angelassistant.plugins.leavemg.bean.FileImageEntity;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *中央巡视反馈 详情页
 * */
public class CentralFeedbackDetailActivity extends BaseNetActivity implements View.OnClickListener {

	private TextView titleView = null;
	private TextView contentView = null;
	private MultiGridView imageGridView = null;
	private MyListView replyListView;
	private EditText replyInput;
	private ImageView replyButton;
	private List<ReplyEntity> replies = new ArrayList<>();
	private ReplyAdapter replyAdapter = null;
	/**
	 * Read from the intent; used in the detail URL and as the feedbackId query parameter of a
	 * reply.
	 */
	private String feedbackId;
	private FeedBackDetailEntity detail = null;
	private List<FileImageEntity> images = new ArrayList<>();
	private PictureAdapter pictureAdapter = null;
	private String roleGroup = "";//角色组
	private LinearLayout feedbackLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_central_feedback_detail);
		// Expects the "id" and "roleGroup" extras that the list screen puts on its intent.
		feedbackId = getIntent().getExtras().getString("id");
		roleGroup = getIntent().getExtras().getString("roleGroup");
		initViews();
		loadDetail();
	}

	/** 加载详情页数据 */
	private void loadDetail() {
		// Request code 1 tells onRequestSuccess to parse the answer as a FeedBackDetailEntity.
		requestPost(1, "http://203.0.113.1:8090/api/app/feedback/get/" + feedbackId);
	}

	/** 初始化视图 */
	private void initViews() {
		titleView = (TextView)findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.feedback_detail));
		replyListView = (MyListView) findViewById(R.id.mylistview);
		replyInput = (EditText) findViewById(R.id.feedback_reply_name);
		replyButton = (ImageView) findViewById(R.id.feedback_reply_btn);
		contentView = (TextView)findViewById(R.id.feedback_detail_content);
		imageGridView = (MultiGridView)findViewById(R.id.feedback_detail_img_gv);
		feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);

		// 仅以下角色可以回复
		if (AppUtils.current != null && AppUtils.current.roleList != null && AppUtils.current.roleList.size() > 0) {
			// The loop does not stop at the first match; further matches set the same visibility
			// and listener again.
			for (int i = 0; i < AppUtils.current.roleList.size(); i++) {
				if (AppUtils.current.roleList.get(i).getIdentify().equals("JYC")
						|| AppUtils.current.roleList.get(i).getIdentify().equals("SXSGL")
						|| AppUtils.current.roleList.get(i).getIdentify().equals("ZYYGL")
						|| AppUtils.current.roleList.get(i).getIdentify().equals("YJSGL")
						|| AppUtils.current.roleList.get(i).getIdentify().equals("JXSGL")
						|| AppUtils.current.roleList.get(i).getIdentify().equals("YZ")
						|| AppUtils.current.roleList.get(i).getIdentify().equals("FGYZ")
								) {
					feedbackLayout.setVisibility(View.VISIBLE);

					//回复
					replyButton.setOnClickListener(this);
				}
			}
		}
	}

	/**
	 * Called after each detail load; does nothing while detail is null.
	 */
	private void bindDetail(){
		if (detail != null) {

			contentView.setText(detail.getFeedbackContent() != null ?
					detail.getFeedbackContent():"");

			if (replyAdapter == null) {//回复列表
				replyAdapter = new ReplyAdapter(CentralFeedbackDetailActivity.this);
				replyAdapter.setItems(replies);
				replyListView.setAdapter(replyAdapter);
			} else {
				replyAdapter.setItems(replies);
			}
			// Images are rebuilt only when the detail has at least one; each image's original path
			// becomes a FileImageEntity URL. With no images, the grid keeps its previous contents.
			if(detail.getImgList()!= null && detail.getImgList().size()>0){
				images.clear();
				for(int i=0;i<detail.getImgList().size();i++){
					FileImageEntity imgentity = new FileImageEntity();
					imgentity.setFileUrl(detail.getImgList().get(i).getOriginalPath());
					images.add(imgentity);
				}
				if (pictureAdapter == null) {
					pictureAdapter = new PictureAdapter(this);
					pictureAdapter.setItems(images);
					pictureAdapter.setShowLeaveImage(true);
					imageGridView.setAdapter(pictureAdapter);
				} else {
					pictureAdapter.setItems(images);
				}
			}
		}
	}


	@Override
	public void onRequestSuccess(int requestCode,String data) {
		try {
			JSONObject response = new JSONObject(data);
			String status = response.getString("status");
			// Any code other than "0" is dropped without a message.
			JSONObject statusJson = new JSONObject(status);
			String resultCode = statusJson.getString("code");
			if (resultCode.equals("0")) {
				if (requestCode == 1) {
					String jsonData = response.getString("data");

					detail = new Gson().fromJson(jsonData, FeedBackDetailEntity.class);
					if(detail!=null && detail.getReplyList()!=null && detail.getReplyList().size()>0){
						// replies is replaced only when the detail carries at least one reply;
						// otherwise the previous list stays bound.
						replies = detail.getReplyList();
					}
					bindDetail();
				}else if(requestCode == 2){
					// Code 2 means the reply was accepted; reloading fetches the updated reply
					// list through request code 1.
					showToast("回复成功!");
					loadDetail();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON prints the stack trace and asks the user to retry.
			showToast("处理数据发生异常, 请重试!");
		}

	}

	@Override
	public void onRequestFailure(int requestCode,String data) {
		// Both request codes show the same toast on failure.
		showToast("请求失败, 请重试!");
	}
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.feedback_reply_btn://发送回复
				String replyStr = replyInput.getText().toString();
				// Only exactly empty input is skipped; whitespace-only text is still sent.
				if(!replyStr.equals("")){
					// Uri.encode keeps spaces or '&' in the reply from breaking the query string,
					// and the input is cleared as soon as the request is issued, before any result
					// arrives.
					requestGet(2,"http://203.0.113.1:8090/api/app/feedback/reply/add?feedbackId="+Uri.encode(feedbackId)+"&replyContent="+Uri.encode(replyStr));
					replyInput.setText("");
				}
				break;
		}

	}
}
