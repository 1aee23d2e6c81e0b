/*
 * Renders AssignEntity rows as a teacher list with a photo, name, job number and checkbox.
 * bindView fills the text and starts an asynchronous photo load through the app's shared image
 * loader. It also wires a click on the checkbox to a TEACHER broadcast that carries only the row
 * position. The holder's loadingUrl field ties a finished load to the bind that started it.
 * createView must run first on a holder, since bindView writes to the views it finds.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.depreport.bean.AssignEntity;
import com.welvivo.anhuiapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SelectTeacherAdapter extends
        BaseHolderAdapter<AssignEntity> {
	
	private Context context4;

	public SelectTeacherAdapter(Context context) {
		super(context);
		context4 = context;
	}

	@Override
	protected ItemRenderer<AssignEntity> createHolder() {
		return new SelectTeacherHolder();
	}

	class SelectTeacherHolder implements ItemRenderer<AssignEntity> {

		private ImageView icon;
		private CheckBox checkBox;
		private TextView name;
		private TextView number;
		private String loadingUrl;

		@Override
		public View createView(LayoutInflater mInflater, AssignEntity entity,
				int position) {
			View v = mInflater.inflate(R.layout.item_select_teacher, null);
			icon = (ImageView) v.findViewById(R.id.select_thecher_icon);
			name = (TextView) v.findViewById(R.id.select_thecher_name);
			number = (TextView) v.findViewById(R.id.select_thecher_num);
			checkBox = (CheckBox) v.findViewById(R.id.select_thecher_check);
			return v;
		}

		@Override
		public void bindView(final AssignEntity entity, final int position) {
			if(entity == null){
				return;
			}
			// Clearing loadingUrl on every bind makes a load started by an earlier bind of this
			// holder fail the match in onLoadingComplete, even when the new entity has no photo.
			loadingUrl = null;
			name.setText(entity.getName());
			// A missing number and the literal text null both give the bare job-number label 工号:
			// with nothing after it.
			if(entity.getCodeNumber() != null && !entity.getCodeNumber().equals("null")){
				number.setText("工号:" + entity.getCodeNumber());
			}else{
				number.setText("工号:");
			}
			// The photo is fetched only when a path is present, and the path is appended to the
			// configured image base URL. The icon is cleared first, and the bitmap is written to
			// icon only when loading completes; failure and cancel leave it cleared.
			icon.setImageDrawable(null);
			if(entity.getUserHeadPhoto() !=null && !entity.getUserHeadPhoto().equals("")){
				final String url = AppUtils.current.imageUrl + entity.getUserHeadPhoto();
				loadingUrl = url;
				AppContext.getImageLoader().loadImage(url, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						// Only while this row is still bound to the same photo.
						if (url.equals(loadingUrl)) {
							icon.setImageBitmap(bitmap);
						}
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
			// The box is set from the stored flag. The click listener does not change the entity;
			// it only broadcasts.
			checkBox.setChecked(entity.isCheck());
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					broadcastAction("TEACHER", position, entity.getId());
				}
			});
		}

		protected void broadcastAction(String action,int position,String loginName) {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtra("position", position);
			context.sendBroadcast(intent);
		}

		@Override
		public void reset(int position) {
		}
	}
}
