/*
 * Lists studio courses with a name, a formatted duration and a logo image. setCourses swaps in the
 * list and refreshes. getView builds or reuses a row per position and fills its text. For rows
 * with a logo path it calls loadLogo, which first asks the server for a host base and then loads
 * host plus path through the app image loader into that row's image view. formatDuration turns a
 * count of seconds into an H:MM:SS style string; it is static and needs no adapter state.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.AvatarImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudioHomeAdapter extends BaseAdapter {

	private Context context = null;
	private List<StudioCourseEntity> courses = null;
	private AvatarImageLoader avatarLoader = null;

	// 按位置缓存的视图
	private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	/**
	 * One client is shared by every logo request this adapter sends.
	 */
	private HttpClient2 httpClient = new HttpClient2();
	private String hint="";
	private String note="";

	public StudioHomeAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Must be called before the list asks for rows, since getCount reads courses directly; the
	 * view cache is kept, so rows already built for a position are reused with the new data.
	 */
	public void setCourses(List<StudioCourseEntity> result) {
		this.courses = result;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// Rows are cached by position and the recycled contentView is ignored, so each position
		// inflates once for the adapter's lifetime and returns that same view afterwards.
		if (viewCache.containsKey(position) && viewCache.get(position) != null) {
			view = viewCache.get(position);
			holder = (ViewHolder) view.getTag();
		} else {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.holder_studio_course_item, null);
			holder.gifView = (GifView) view
					.findViewById(R.id.holder_studio_course_item_gifview);
			holder.nameView = (TextView) view
					.findViewById(R.id.holder_studio_course_item_name);
			holder.timeView = (TextView) view
					.findViewById(R.id.holder_studio_course_item_time);
			holder.picView = (ImageView) view
					.findViewById(R.id.holder_studio_course_item_pic);
			view.setTag(holder);// 绑定ViewHolder对象
			viewCache.put(position, view);
		}

		holder.nameView.setText(courses.get(position).getName());
		// The length string must hold a whole number of seconds, since Integer.parseInt throws on
		// anything else; a null length clears the time text.
		if (courses.get(position).getLength() != null) {
			int length = Integer.parseInt(courses.get(position).getLength());
			String time = formatDuration(length);
			holder.timeView.setText(time);
		} else {
			holder.timeView.setText("");
		}

		// Both branches hide the gif view and show the image view; without a logo path the failure
		// placeholder is shown and nothing is fetched.
		if (courses.get(position).getLogoPath() != null) {
			holder.gifView.setVisibility(View.GONE);
			holder.picView.setVisibility(View.VISIBLE);
			// Every bind with a logo path starts a new server round trip, even for a cached row.
			loadLogo(holder.picView, position);
		} else {
			holder.gifView.setVisibility(View.GONE);
			holder.picView.setVisibility(View.VISIBLE);
			holder.picView.setImageResource(R.drawable.default_loading_failed);
		}

		return view;
	}

	/**
	 * The image view is final so the nested callbacks can set the image once both asynchronous
	 * steps finish.
	 */
	private void loadLogo(final ImageView logoView, final int position) {
		final String serverPath = courses.get(position).getLogoPath();
		String hostUrl = "http://203.0.113.1:8090/api/envs";
		RequestParams requestParams = new RequestParams();
		httpClient.post(context, hostUrl, requestParams,
				new HttpCallback2(context, hostUrl, false) {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							handleResponse(response);
						} catch (JSONException e) {
							LogUtils.error("", e.getMessage(), e);
						}
					}

					@Override
					public void onFailure(Throwable error) {
						// Failures are left to HttpCallback2's own handling, and the image view
						// keeps its current content.
						super.onFailure(error);
					}

					private void handleResponse(JSONObject response) throws JSONException {
						String status = response.getString("status");
						JSONObject jsonStatus = new JSONObject(status);
						String code = jsonStatus.getString("code");
						// A status code other than "0" stops here and leaves the image unchanged.
						if (!code.equals("0"))
							return;

						String data = response.getString("data");
						JSONObject jsonLogo = new JSONObject(data);
						// The host from networkHttp is prefixed directly to the stored path, so
						// any separator between them must already be in one of the two strings.
						String host = jsonLogo.getString("networkHttp");

						// The logo path is taken when the row is bound, so it reflects the list
						// as it stood at that moment.
						String logoUrl = host + serverPath;
						AppContext.getImageLoader().loadImage(logoUrl,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String arg0,
																 View arg1) {
									}

									@Override
									public void onLoadingFailed(String arg0,
																View arg1, FailReason arg2) {
										// A failed image load shows the same placeholder used for
										// rows without a logo path.
										logoView.setImageResource(R.drawable.default_loading_failed);
									}

									@Override
									public void onLoadingComplete(String arg0,
																  View arg1,
																  Bitmap loadedImage) {
										logoView.setImageBitmap(loadedImage);
									}

									@Override
									public void onLoadingCancelled(String arg0,
																   View arg1) {

									}
								});
					}
				});
	}

	/**
	 * Under a minute the seconds are padded to two digits: 7 gives 00:00:07 and 45 gives 00:00:45.
	 */
	public static String formatDuration(int duration) {
		String time = "";
		if (duration < 10) {
			time = "00:00:0" + duration;
		} else if (duration >= 10 && duration < 60) {
			time = "00:00:" + duration;
		} else if (duration >= 60 && duration < 3600) {
			// The division is integer division, so Math.round receives a whole number and returns
			// it unchanged, which truncates the minutes; 125 gives 2 minutes and 5 seconds, shown
			// as 00:02:05.
			int minute = Math.round(duration / 60);
			int second = duration - minute * 60;
			if (minute < 10) {
				if (second < 10) {
					time = "00:0" + minute + ":0" + second;
				} else {
					time = "00:0" + minute + ":" + second;
				}
			} else {
				if (second < 10) {
					time = "00:" + minute + ":0" + second;
				} else {
					time = "00:" + minute + ":" + second;
				}
			}
		} else {
			// From 3600 seconds up, hours and then minutes are truncated the same way; 3725 gives
			// hour 1, minute (3725 - 3600) / 60 = 2 and second 5, shown as 01:02:05.
			int hour = Math.round(duration / 3600);
			int minute = Math.round((duration - hour * 3600) / 60);
			int second = duration - hour * 3600 - minute * 60;
			if (hour < 10) {
				if (minute < 10) {
					if (second < 10) {
						time = "0" + hour + ":0" + minute + ":0" + second;
					} else {
						time = "0" + hour + ":0" + minute + ":" + second;
					}
				} else {
					if (second < 10) {
						time = "0" + hour + ":" + minute + ":0" + second;
					} else {
						time = "0" + hour + ":" + minute + ":" + second;
					}
				}
			} else {
				// From ten hours on, the hour has no leading zero; 40000 gives hour 11, minute 6
				// and second 40, shown as 11:06:40.
				if (minute < 10) {
					if (second < 10) {
						time = "" + hour + ":0" + minute + ":0" + second;
					} else {
						time = "" + hour + ":0" + minute + ":" + second;
					}
				} else {
					if (second < 10) {
						time = "" + hour + ":" + minute + ":0" + second;
					} else {
						time = "" + hour + ":" + minute + ":" + second;
					}
				}
			}
		}

		return time;
	}

	/**
	 * Holds a row's subviews as the view's tag, so a cached row skips the findViewById lookups.
	 */
	class ViewHolder {
		GifView gifView;
		TextView nameView;
		TextView timeView;
		ImageView picView;
	}
}
