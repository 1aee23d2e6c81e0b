/*
 * Shows one evaluation target in the user's own list: its name, a marker shown when the state is
 * "1", and a photo. bindView tags the icon with the entity's photo value. If that value contains
 * "http", the image loads directly. Otherwise loadRemotePhoto fetches a server prefix and
 * parseEnvResponse builds the URL and loads it. The image callbacks compare the icon's tag with
 * the requested value, so a row reused for another item keeps that item's image. createView must
 * run first.
 */
package com.welvivo.angelassistant.plugins.evaluate.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationObjectEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.AvatarImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEvaluationObjectHolder implements ItemRenderer<EvaluationObjectEntity> {

	private Context context;

	private AvatarImageLoader avatarLoader = null;
	private HttpClient2 httpClient = new HttpClient2();
	private String photoPrefix = "";
	private String photoUrl ="";

	ImageView photo;
	TextView objectName;
	TextView participateNum;
	ImageView objectIcon;
	ImageView participateState;

	@Override
	public View createView(LayoutInflater inflater, EvaluationObjectEntity data, int position) {
		View view = inflater.inflate(R.layout.item_myevaluation_object, null);
		objectName = (TextView)view.findViewById(R.id.myobject_name);
		participateNum = (TextView)view.findViewById(R.id.my_participate_num);
		participateState = (ImageView) view.findViewById(R.id.my_participate_state);
		objectIcon = (ImageView) view.findViewById(R.id.myobject_icon);

		return view;
	}

	@Override
	public void bindView(EvaluationObjectEntity data, int position) {
		objectName.setText(data.getEvaObjName());
		participateNum.setVisibility(View.GONE);

		if (data.getEvalutationState() != null) {
			if (data.getEvalutationState().equals("1")) {
				participateState.setVisibility(View.VISIBLE);
			} else {
				participateState.setVisibility(View.GONE);
			}
		}

		// The tag holds the raw photo value, either a full URL or a suffix, and the async
		// callbacks compare against it to detect reuse.
		objectIcon.setTag(data.getEvaObjPhotoUrl());
		if (data.getEvaObjPhotoUrl() != null) {
			// A value without "http" is treated as a path that needs the server prefix. A value
			// containing it is loaded as is.
			if (!data.getEvaObjPhotoUrl().contains("http")) {
				loadRemotePhoto(data.getEvaObjPhotoUrl());
			} else {
				final String imgUrl = data.getEvaObjPhotoUrl();
				final ImageView icon = objectIcon;
				AppContext.getImageLoader().loadImage(imgUrl, new ImageLoadingListener() {
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
					@Override
					public void onLoadingFailed(String imageUri, View view,
												FailReason failReason) { // 加载失败
						if (imgUrl.equals(icon.getTag())) {
							icon.setImageResource(R.drawable.default_person_photo_logo2x);
						}
					}
					@Override
					public void onLoadingComplete(String imageUri, View view,
												  Bitmap loadedImage) { //加载成功
						// Both load callbacks write to the icon bound at request time, and only
						// while it still shows this URL.
						if (imgUrl.equals(icon.getTag())) {
							icon.setImageBitmap(loadedImage);
						}
					}
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
				});
			}
		} else {
			// With no photo value the default avatar is set right away. The tag is now null, so
			// callbacks still pending for an earlier item fail their check and are ignored.
			objectIcon.setImageResource(R.drawable.default_person_photo_logo2x);
		}

	}

	@Override
	public void reset(int position) {
		objectName.setText("");
		// Only the text views are cleared here; the icon and state marker keep their last values
		// until the next bind.
		participateNum.setText("");
	}

	/**
	 * Each call sends a new request for the environment data, once per bind of a row whose photo
	 * needs the prefix. Its success callback then builds the URL and loads the image.
	 */
	private void loadRemotePhoto(final String photoSuffix) {

		RequestParams requestParams = new RequestParams();
		String url = "http://203.0.113.10:8090/api/envs";
		httpClient.request(context, url, requestParams, new HttpCallback2(context, url, false) {
			@Override
			public void onSuccess(JSONObject response) {

				try {
					parseEnvResponse(response, photoSuffix);
				} catch (JSONException e) {
					LogUtils.error("", e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				objectIcon.setImageResource(R.drawable.default_person_photo_logo2x);
			}
		});

	}

	private void parseEnvResponse(JSONObject response, final String photoSuffix) throws JSONException {

		// The status and data fields hold JSON text inside strings, so each is parsed a second
		// time. A missing field throws JSONException, which the success callback logs.
		String statusStr = response.getString("status");
		JSONObject status = new JSONObject(statusStr);
		String code = status.getString("code");
		// Any code other than "0" does nothing and leaves the icon as it was.
		if (code.equals("0")) {
			// 解析成功
			String dataStr = response.getString("data");
			JSONObject data = new JSONObject(dataStr);

			photoPrefix = data.getString("networkHttp");

			// The full URL is the server's networkHttp prefix followed by the stored path, so
			// prefix P and suffix /a.jpg give P/a.jpg.
			photoUrl = photoPrefix+photoSuffix;// 后台给本地地址
			final ImageView icon = objectIcon;
			AppContext.getImageLoader().loadImage(photoUrl, new ImageLoadingListener() {
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) { // 加载失败
					// The tag is compared with the suffix here, because bindView tagged the icon
					// with that raw value rather than with the built URL.
					if (photoSuffix.equals(icon.getTag())) {
						icon.setImageResource(R.drawable.default_person_photo_logo2x);
					}
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) { //加载成功
					if (photoSuffix.equals(icon.getTag())) {
						icon.setImageBitmap(loadedImage);
					}
				}
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
			});

		}
	}
}
