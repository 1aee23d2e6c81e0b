/*
 * Renders one studio course row with a name, a formatted play length and a logo. createView keeps
 * the row's views in fields for bindView. bindView turns the length in seconds into HH:mm:ss
 * through formatDuration. It then shows either the GifView or the ImageView, depending on whether
 * the logo path mentions gif. The logo is fetched in two steps: loadLogo requests the server's
 * base address, joins it to the logo path, and then downloads gif bytes on a thread or hands plain
 * images to the app image loader. baseUrl, logoUrl and boundItem are shared between bindView and
 * those asynchronous callbacks.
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
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.AvatarImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微课堂课程holder
 */
public class StudioCourseHolder implements ItemRenderer<StudioCourseEntity> {

	/**
	 * Views are kept in fields by createView, so createView must run before bind or reset,
	 * and one holder serves one row view.
	 */
	private Context context = null;
	private TextView nameView = null;
	private TextView timeView = null;
	private ImageView picView = null;
	private GifView gifView = null;
	private AvatarImageLoader avatarLoader = null;
	private HttpClient2 httpClient = new HttpClient2();

	private String baseUrl = "";
	private String logoUrl = "";
	private StudioCourseEntity boundItem = null;

	/**
	 * The context is passed to every logo request and callback, and is set only here.
	 */
	public StudioCourseHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, StudioCourseEntity item,
			int position) {
		View convertView = inflater.inflate(R.layout.holder_studio_course_item,
				null);
		gifView = (GifView) convertView
				.findViewById(R.id.holder_studio_course_item_gifview);
		nameView = (TextView) convertView
				.findViewById(R.id.holder_studio_course_item_name);
		timeView = (TextView) convertView
				.findViewById(R.id.holder_studio_course_item_time);
		picView = (ImageView) convertView
				.findViewById(R.id.holder_studio_course_item_pic);
		return convertView;
	}

	@Override
	public void bindView(StudioCourseEntity item, int position) {
		// Recorded first, so image callbacks from an earlier bind can tell that this row now shows
		// another item.
		boundItem = item;
		nameView.setText(item.getName());
		if (item.getLength() != null) {
			// getLength must hold a decimal integer, or parseInt throws NumberFormatException out
			// of bindView; a value of 3725 shows as 01:02:05.
			int duration = Integer.parseInt(item.getLength());
			String durationStr = formatDuration(duration);
			timeView.setText(durationStr);
		} else {
			// Cleared so a recycled row does not keep the previous item's length.
			timeView.setText("");
		}
		if (item.getLogoPath() != null) {
			// A case-sensitive substring test: a.gif and A.GIF count as gif, a.Gif does not, and
			// img/gifts/a.png does.
			if (item.getLogoPath().contains("gif")
					|| item.getLogoPath().contains("GIF")) {
				gifView.setVisibility(View.VISIBLE);
				picView.setVisibility(View.INVISIBLE);
				// Visibility is set before the asynchronous load, so the chosen view is already
				// shown while the image is still pending.
				loadLogo(item, 1);
			} else {
				gifView.setVisibility(View.GONE);
				picView.setVisibility(View.VISIBLE);
				loadLogo(item, 2);
			}
		} else {
			// With no logo path nothing is loaded, so picView is cleared.
			picView.setImageDrawable(null);
			gifView.setVisibility(View.GONE);
			picView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void reset(int position) {
		// Only the two texts are cleared; the picture and visibility wait for the next bind.
		nameView.setText("");
		timeView.setText("");
	}

	/**
	 * 加载图片
	 * 
	 * @param item
	 * @param logoType 1 为 gif，2 为普通图片
	 */
	private void loadLogo(final StudioCourseEntity item, final int logoType) {
		RequestParams params = new RequestParams();
		final String url = "http://203.0.113.10:8090/api/envs";
		// The response carries the server base address; the image address is built only after it
		// arrives.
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
				// status and data are read as strings and parsed again, so each may be a nested
				// object or JSON text; a missing key throws JSONException, which onSuccess logs.
				String status = json.getString("status");
				JSONObject statusObj = new JSONObject(status);

				String code = statusObj.getString("code");
				// Any other code loads nothing and leaves the row's current image.
				if (code.equals("0")) {
					String data = json.getString("data");
					JSONObject dataObj = new JSONObject(data);
					baseUrl = dataObj.getString("networkHttp");
					// No separator is added: a base of res/ and a path of a.png give res/a.png.
					logoUrl = baseUrl + item.getLogoPath();

					// Only 1 takes the gif thread; any other value goes to the image loader.
					if (logoType == 1) {
						new Thread(gifLoadTask).start();
					} else {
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
										// Reference check, so a failure for an item that is no
										// longer bound leaves the picture alone.
										if (item == boundItem) {
											picView.setImageResource(R.drawable.default_loading_failed);
										}
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										if (item == boundItem) {
											picView.setImageBitmap(loadedImage);
										}
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}
								});
					}
				}
			}
		});
	}

	/**
	 * A new thread runs this for each gif load, reading logoUrl when it starts.
	 */
	private Runnable gifLoadTask = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			try {
				// A failed download is caught here and leaves msg.obj null.
				byte[] data = CommonUtils.downloadBytes(logoUrl);
				msg.obj = data;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent without checking which item is bound now.
			gifHandler.sendMessage(msg);
		}
	};

	/**
	 * With no Looper argument, handleMessage runs on the looper of the thread that built the
	 * holder.
	 */
	private Handler gifHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			byte[] data = (byte[]) msg.obj;
			gifView.setGifImage(data);
		};
	};

	/**
	 * 将播放时长（秒）格式化为 HH:mm:ss
	 * 
	 * @param length 时长（秒）
	 * @return 格式化后的时长
	 */
	public static String formatDuration(int length) {
		// Each branch below returns its own text, so str keeps the value of the last assignment
		// only.
		String str = "0";

		// Covers 0 to 9 and also any negative value: -5 gives 00:00:0-5.
		if (length < 10) {
			str = "00:00:0" + length;
			return str;
		} else if (length < 60) {
			str = "00:00:" + length;
			return str;
		} else if (length < (60 * 60)) {
			int m = length / 60;
			int s = length - m * 60;
			if (m < 10) {
				if (s < 10) {
					str = "00:0" + m + ":0" + s;
					return str;
				} else {
					str = "00:0" + m + ":" + s;
					return str;
				}
			} else {
				if (s < 10) {
					str = "00:" + m + ":0" + s;
					return str;
				} else {
					str = "00:" + m + ":" + s;
					return str;
				}
			}
		}

		// From 3600 up: 3725 gives h 1, m (3725 - 3600) / 60 = 2 and s 125 - 120 = 5, shown as
		// 01:02:05.
		int h = length / 3600;
		int m = (length - h * 3600) / 60;
		int s = (length - h * 3600) - m * 60;

		if (h < 10) {
			if (m < 10) {
				if (s < 10) {
					str = "0" + h + ":0" + m + ":0" + s;
					return str;
				} else {
					str = "0" + h + ":0" + m + ":" + s;
					return str;
				}
			} else {
				if (s < 10) {
					str = "0" + h + ":" + m + ":0" + s;
					return str;
				} else {
					str = "0" + h + ":" + m + ":" + s;
					return str;
				}
			}
		} else {
			// Hours are neither capped nor wrapped: 90000 gives h 25 and 25:00:00; only hours
			// under 10 get a leading zero.
			if (m < 10) {
				if (s < 10) {
					str = h + ":0" + m + ":0" + s;
					return str;
				} else {
					str = h + ":0" + m + ":" + s;
					return str;
				}
			} else {
				if (s < 10) {
					str = h + ":" + m + ":0" + s;
					return str;
				} else {
					str = h + ":" + m + ":" + s;
					return str;
				}
			}
		}
	}
}
