/*
 * Shows one course notice passed in as a serializable "notice" extra, with no network request, so
 * the request callbacks are empty. initViews fills the title, creation time and body. It falls
 * back to "暂无" for a missing title and to the current time for a missing creation time, and it
 * shows the body either as HTML in a WebView or as plain text.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseInfoEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

/**
 * 课程公告详情
 */
public class CourseNoticeDetailActivity extends BaseNetActivity {

	private TextView titleView = null;
	private TextView nameView = null;
	private TextView createTimeView = null;
	private TextView contentView = null;
	private WebView webView = null;

	private CourseInfoEntity notice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_notice_detail);

		// If the extra is missing, this is null and initViews leaves every field as laid out.
		notice = (CourseInfoEntity) getIntent().getSerializableExtra("notice");

		initViews();
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("课程公告详情");

		nameView = (TextView) findViewById(R.id.activity_course_notice_detail_name);
		createTimeView = (TextView) findViewById(R.id.activity_course_notice_detail_createtime);
		contentView = (TextView) findViewById(R.id.activity_course_notice_detail_content);
		webView = (WebView) findViewById(R.id.webView);

		if (notice != null) {
			if (notice.getTitle() != null) {
				nameView.setText(notice.getTitle());
			} else {
				nameView.setText("暂无");
			}

			if (notice.getCreateTime() != null) {
				// createTime must be a decimal string of epoch milliseconds, or Long.parseLong
				// throws NumberFormatException.
				String time = DateUtils.formatDate(Long.parseLong(notice.getCreateTime()));
				createTimeView.setText(time);
			} else {
				createTimeView.setText(DateUtils.formatDate(System.currentTimeMillis()));
			}

			// When content is null, both views keep their layout visibility.
			if (notice.getContent() != null) {
				String description = notice.getContent();
				// Any text containing both '<' and '>' is treated as HTML: "a<b>c" goes to the
				// WebView, while "a<b" stays plain text. Only one of the two views is visible.
				if (description.contains("<") && description.contains(">")) {
					contentView.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);

					// With a null base URL, relative links and images in the notice have no base
					// to resolve against.
					webView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
				} else {
					contentView.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);

					contentView.setText(description);
				}
			}
		}
	}

	@Override
	public void onRequestSuccess(int requestKey, String response) {

	}

	@Override
	public void onRequestFailure(int requestKey, String response) {

	}

	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}
}
