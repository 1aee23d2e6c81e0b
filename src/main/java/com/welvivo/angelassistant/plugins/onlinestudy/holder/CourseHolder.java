/*
 * Renders one course row. createView inflates the row and keeps its views in fields, and bindView
 * fills the title, teacher, view count and start text. bindView then picks a gif or a plain image
 * path by looking at the logo string. Before any image is fetched, loadLogo asks the server for a
 * base address and joins it to the logo path. Plain images go through the app image loader. Gif
 * bytes are downloaded on a new thread and handed to a Handler for the GifView. baseUrl, logoUrl
 * and boundItem are shared between bindView and these asynchronous callbacks.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.AvatarImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程holder
 */
@SuppressWarnings("all")
public class CourseHolder implements ItemRenderer<CourseEntity> {

	private Context context = null;
	private ImageView photoView = null;
	private GifView gifView = null;
	private TextView nameView = null;
	private TextView teacherView = null;
	private TextView viewCountView = null;
	private TextView startTimeView = null;
	/**
	 * goingView and chapterView are looked up in createView but never written by bind or
	 * reset.
	 */
	private TextView goingView = null;
	private TextView chapterView = null;
	private AvatarImageLoader avatarLoader = null;
	/**
	 * One client per holder; each bind with a logo sends a new request through it, even while an
	 * earlier one for this row is still pending.
	 */
	private HttpClient2 httpClient = new HttpClient2();

	/**
	 * Both are rewritten by each successful response; logoUrl is also read later, from another
	 * thread, by the gif download task.
	 */
	private String baseUrl = "";
	private String logoUrl = "";
	/**
	 * Last item given to bindView; image callbacks compare their own item with it by reference, so
	 * a recycled row does not show another item's picture.
	 */
	private CourseEntity boundItem = null;

	/**
	 * Views are kept in fields here, so createView must run before bind or reset.
	 */
	@Override
	public View createView(LayoutInflater inflater, CourseEntity item,
			int position) {
		// Inflated with no parent, so the row comes back detached for the caller to attach.
		View convertView = inflater.inflate(R.layout.holder_course_item, null);
		gifView = (GifView) convertView
				.findViewById(R.id.holder_course_item_gifview);
		photoView = (ImageView) convertView
				.findViewById(R.id.holder_course_item_coursephoto);
		nameView = (TextView) convertView
				.findViewById(R.id.holder_course_item_coursename);
		teacherView = (TextView) convertView
				.findViewById(R.id.holder_course_item_keyspeaker);
		viewCountView = (TextView) convertView
				.findViewById(R.id.holder_course_item_watchpersons);
		startTimeView = (TextView) convertView
				.findViewById(R.id.holder_course_item_createtime);
		goingView = (TextView) convertView
				.findViewById(R.id.holder_course_item_going);
		chapterView = (TextView) convertView
				.findViewById(R.id.holder_course_item_going_chapter);
		return convertView;
	}

	@Override
	public void bindView(CourseEntity item, int position) {
		// Set before any load starts, so callbacks still in flight from an earlier bind can see
		// that the row has moved on.
		boundItem = item;
		nameView.setText(item.getTitle());
		// String concatenation turns a null teacher into the text null followed by the label.
		teacherView.setText(item.getTeacher() + "  主讲");
		viewCountView.setText(item.getViewNum());
		startTimeView.setText(item.getStart());

		if (item.getLogo() != null) {
			// A case-sensitive substring test anywhere in the path: a.gif and A.GIF take the gif
			// branch, a.Gif does not, and a path such as img/gifts/a.png does.
			if (item.getLogo().contains("gif")
					|| item.getLogo().contains("GIF")) {
				loadLogo(item, 1);
				gifView.setVisibility(View.VISIBLE);
				photoView.setVisibility(View.INVISIBLE);
			} else {
				loadLogo(item, 2);
				gifView.setVisibility(View.GONE);
				photoView.setVisibility(View.VISIBLE);
			}
		} else {
			// With no logo nothing is loaded, so photoView is cleared.
			photoView.setImageDrawable(null);
			gifView.setVisibility(View.GONE);
			photoView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void reset(int position) {
		// Only the four texts are cleared; images and view visibility stay as they were until the
		// next bind sets them.
		nameView.setText("");
		teacherView.setText("");
		viewCountView.setText("");
		startTimeView.setText("");
	}

	/**
	 * 加载图片
	 * 
	 * @param item
	 * @param logoType 1 为 gif，2 为普通图片
	 */
	private void loadLogo(final CourseEntity item, final int logoType) {
		RequestParams params = new RequestParams();
		final String url = "http://203.0.113.10:8090/api/envs";
		// The logo path alone cannot be fetched, so the base address is requested first and the
		// image load starts only inside this callback.
		httpClient.request(context, url, params, new HttpCallback2(context,
				url, false) {

			@Override
			public void onSuccess(JSONObject json) {
				try {
					parseResponse(json);
				} catch (JSONException e) {
					LogUtils.error("", e.getMessage(), e);
				} finally {
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void parseResponse(JSONObject json) throws JSONException {
				// status and data are read as strings and parsed again, so each may arrive as a
				// nested object or as JSON text; a missing key throws JSONException, which
				// onSuccess logs.
				String status = json.getString("status");
				JSONObject statusObj = new JSONObject(status);

				String code = statusObj.getString("code");
				// Any other code stops here without a message, leaving whatever image the row
				// already showed.
				if (code.equals("0")) {
					String data = json.getString("data");
					JSONObject dataObj = new JSONObject(data);
					baseUrl = dataObj.getString("networkHttp");
					// No separator is added: a base of res/ and a logo of a.png give res/a.png.
					logoUrl = baseUrl + item.getLogo();

					if (logoType == 2) {
						AppContext.getImageLoader().loadImage(logoUrl,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(
											String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										// Reference comparison: if the row was rebound to another
										// item during the load, the failure image is not shown.
										if (item == boundItem) {
											photoView
													.setImageResource(R.drawable.default_loading_failed);
										}
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										if (item == boundItem) {
											photoView.setImageBitmap(loadedImage);
										}
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}
								});
					} else {
						// Each gif load starts a new thread; the task reads logoUrl when it runs,
						// not the value that was set just above.
						new Thread(gifLoadTask).start();
					}
				}
			}
		});
	}

	private Runnable gifLoadTask = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			try {
				// Runs off the main thread; a failed download leaves msg.obj null.
				byte[] data = CommonUtils.downloadBytes(logoUrl);
				msg.obj = data;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent in every case, without checking which item is bound now.
			gifHandler.sendMessage(msg);
		}
	};

	/**
	 * Built with no Looper argument, so handleMessage runs on the looper of the thread that
	 * created the holder.
	 */
	private Handler gifHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			byte[] data = (byte[]) msg.obj;
			// Receives null when the download threw.
			gifView.setGifImage(data);
		};
	};
}
