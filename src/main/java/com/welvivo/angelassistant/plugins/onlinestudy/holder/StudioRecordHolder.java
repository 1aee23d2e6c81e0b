/*
 * Renders one watching-record row with a title, a formatted update time and a logo. createView
 * keeps the row's views in fields, and bindView fills them and then picks a gif or a plain image
 * path from the logo string. loadLogo first requests the server's base address and builds logoUrl
 * from it. Plain images then go through the app image loader, and gif bytes are downloaded on a
 * thread and posted to a Handler. currentItem is checked when the response arrives and again when
 * images land, and the gif task compares the address it read with logoUrl, so results for an item
 * no longer bound are dropped.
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
import com.welvivo.angelassistant.plugins.onlinestudy.bean.WatchingRecordEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.AvatarImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看记录holder
 */
@SuppressWarnings("all")
public class StudioRecordHolder implements ItemRenderer<WatchingRecordEntity> {

	/**
	 * Views are kept in fields by createView, so createView must run before bind or reset.
	 */
	private Context context = null;
	private ImageView photoView = null;
	private TextView nameView = null;
	private TextView lengthView = null;
	private GifView gifView = null;
	private AvatarImageLoader avatarLoader = null;
	private HttpClient2 httpClient = new HttpClient2();

	private String baseUrl = "";
	private String logoUrl = "";
	private WatchingRecordEntity currentItem = null;

	/**
	 * The context is used by every logo request and is set only here.
	 */
	public StudioRecordHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, WatchingRecordEntity item,
			int position) {
		// Inflated with no parent; the caller attaches the returned row.
		View convertView = inflater.inflate(
				R.layout.holder_studio_record_item, null);
		gifView = (GifView) convertView
				.findViewById(R.id.holder_studio_record_item_gifview);
		photoView = (ImageView) convertView
				.findViewById(R.id.holder_studio_record_item_photo);
		nameView = (TextView) convertView
				.findViewById(R.id.holder_studio_record_item_name);
		lengthView = (TextView) convertView
				.findViewById(R.id.holder_studio_record_item_total_length);
		return convertView;
	}

	@Override
	public void bindView(WatchingRecordEntity item, int position) {
		// Recorded before any load starts; the response handler and image callbacks compare their
		// item with it by reference.
		currentItem = item;
		nameView.setText(item.getTitle());
		// When null, lengthView keeps the text it showed before, until reset clears it.
		if (item.getUpdateTime() != null) {
			String timeStr = DateUtils.formatDateTime(item.getUpdateTime());
			lengthView.setText(timeStr);
		}
		if (item.getLogo() != null) {
			// A case-sensitive substring test: a.gif and A.GIF take the gif branch, a.Gif does
			// not, and img/gifts/a.png does.
			if (item.getLogo().contains("gif") || item.getLogo().contains("GIF")) {
				gifView.setVisibility(View.VISIBLE);
				photoView.setVisibility(View.INVISIBLE);
				// Visibility is set before the asynchronous load, so the chosen view is shown
				// while the load is still pending.
				loadLogo(item, 1);
			} else {
				gifView.setVisibility(View.GONE);
				photoView.setVisibility(View.VISIBLE);
				loadLogo(item, 2);
			}
		} else {
			// With no logo nothing is loaded, so photoView is cleared.
			gifView.setVisibility(View.GONE);
			photoView.setVisibility(View.VISIBLE);
			photoView.setImageDrawable(null);
		}
	}

	@Override
	public void reset(int position) {
		// Only the two texts are cleared; images and visibility wait for the next bind.
		nameView.setText("");
		lengthView.setText("");
	}

	/**
	 * 加载图片
	 * 
	 * @param item
	 * @param logoType 1 为 gif，2 为普通图片
	 */
	private void loadLogo(final WatchingRecordEntity item, final int logoType) {
		RequestParams params = new RequestParams();
		final String url = "http://203.0.113.10:8090/api/envs";
		// The response supplies the server base address; the image address can be built only after
		// it arrives.
		httpClient.request(context, url, params, new HttpCallback2(context,
				url, false) {

			@Override
			public void onSuccess(JSONObject json) {
				try {
					parseResponse(json);
				} catch (JSONException e) {
					// A malformed response or missing key is logged, and the row keeps its current
					// image.
					LogUtils.error("", e.getMessage(), e);
				} finally {
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// Handled entirely by the base callback; the row's image is left unchanged.
				super.onFailure(error);
			}

			private void parseResponse(JSONObject json) throws JSONException {
				// status and data are read as strings and parsed again, so each may be a nested
				// object or JSON text.
				String status = json.getString("status");
				JSONObject statusObj = new JSONObject(status);

				String code = statusObj.getString("code");
				// Any code other than "0", or a response for an item no longer bound, loads nothing.
				if (code.equals("0") && item == currentItem) {
					String data = json.getString("data");
					JSONObject dataObj = new JSONObject(data);
					baseUrl = dataObj.getString("networkHttp");
					// No separator is added: a base of res/ and a logo of a.png give res/a.png.
					logoUrl = baseUrl + item.getLogo();

					if (logoType == 1) {
						// logoUrl must be assigned before this start, because the task reads the
						// field when it starts.
						new Thread(gifLoadTask).start();
					} else {
						// The image loader is used for any logoType other than 1.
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
										// Checked again here because the row may have been rebound
										// while the image was loading.
										if (item == currentItem)
										photoView
												.setImageResource(R.drawable.default_loading_failed);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										// A late image for an earlier item is dropped and not
										// drawn.
										if (item == currentItem)
										photoView.setImageBitmap(loadedImage);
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
	 * One task object shared by every gif load, each run on a new thread.
	 */
	private Runnable gifLoadTask = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			// The address is read once: a later bind may replace logoUrl while this runs.
			String url = logoUrl;
			try {
				// Any exception is caught and printed, and msg.obj stays unset.
				byte[] data = CommonUtils.downloadBytes(url);
				msg.obj = data;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even when the download throws, in which case obj is null and the gif view is
			// handed null; not sent once the row has been bound to another logo.
			if (url.equals(logoUrl))
			gifHandler.sendMessage(msg);
		}
	};

	/**
	 * With no Looper argument, handleMessage runs on the looper of the thread that created the
	 * holder.
	 */
	private Handler gifHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			byte[] data = (byte[]) msg.obj;
			// The bytes are handed to the GifView as received.
			gifView.setGifImage(data);
		};
	};
}
