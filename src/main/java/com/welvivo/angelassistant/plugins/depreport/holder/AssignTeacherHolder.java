/*
 * Renders one teacher row in an assignment list. createView inflates the row and caches its views,
 * so bindView must follow createView. bindView fills the name, staff number, avatar and check box
 * from an AssignEntity. A tap on the check box does not change the entity here. It sends a
 * broadcast with action "ADD" that carries the row position and the requested checked state, and
 * the receiver decides the update. Avatars load asynchronously, and loadingUrl stops a late result
 * from painting a row that has since been rebound.
 */
package com.welvivo.angelassistant.plugins.depreport.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.depreport.bean.AssignEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.AvatarImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AssignTeacherHolder implements ItemRenderer<AssignEntity>{

	private ImageView avatarView;
	private TextView nameView;
	private TextView numberView;
	private CheckBox checkBox;
	private Context context;
	private AvatarImageLoader			avatarLoader		= null;
	/**
	 * Holds the avatar URL requested by the latest bind, or null when that item has no photo.
	 * onLoadingComplete compares against it.
	 */
	private String loadingUrl;
	
	public AssignTeacherHolder(Context context) {
		this.context = context;
		avatarLoader = new AvatarImageLoader(context);
	}
	
	@Override
	public View createView(LayoutInflater inflater, AssignEntity data, int position) {
		View view = inflater.inflate(R.layout.item_assign_teacher, null);
		avatarView = (ImageView) view.findViewById(R.id.assign_thecher_icon);
		nameView = (TextView) view.findViewById(R.id.assign_thecher_name);
		numberView = (TextView) view.findViewById(R.id.assign_thecher_num);
		checkBox = (CheckBox) view.findViewById(R.id.assign_thecher_check);
		return view;
	}

	@Override
	public void bindView(final AssignEntity data, final int position) {
		// Cleared first, so a load still pending from an earlier bind no longer matches when the
		// new item has no photo.
		loadingUrl = null;
		
		nameView.setText(data.getName());
		
		// Both null and the literal string "null" count as missing and show the bare label "工号:".
		// A code of "1024" shows "工号:1024".
		if(data.getCodeNumber()!=null&&!data.getCodeNumber().equals("null")){
			numberView.setText("工号:"+data.getCodeNumber());
		}else{
			numberView.setText("工号:");
		}
		
		if(data.getUserHeadPhoto()!=null && !data.getUserHeadPhoto().equals("")){
				// The full URL is the configured imageUrl prefix followed by the photo path stored
				// on the entity.
				final String url = AppUtils.current.imageUrl+data.getUserHeadPhoto();
				loadingUrl = url;
				AppContext.getImageLoader().loadImage(url, new ImageLoadingListener() {

	        	@Override
	        	public void onLoadingStarted(String paramString, View paramView) {
						}
		             
		            @Override
		            public void onLoadingFailed(String paramString, View paramView,
		                    FailReason paramFailReason) {
		                
		            }
		             
		            @Override
		            public void onLoadingComplete(String paramString, View paramView,
		                    Bitmap loadedImage) {
		            	// Only while this row is still bound to the same avatar.
		            	if (url.equals(loadingUrl)) {
		            		avatarView.setImageBitmap(loadedImage);
		            	}
		            }
		             
		            @Override
		            public void onLoadingCancelled(String paramString, View paramView) {
		                
		            }
		        });
		}
		
		// The box shows the entity's stored state, and a tap requests the opposite state. An
		// unchecked entity sends check=true, and a checked one sends check=false.
		checkBox.setChecked(data.isCheck());
		checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!data.isCheck()){
					sendCheckBroadcast("ADD",position,data.getId(),true);
				}else{
					sendCheckBroadcast("ADD",position,data.getId(),false);
				}
				
			}
		});
	}

	@Override
	public void reset(int position) {
		nameView.setText("");
	}

	/**
	 * Builds an implicit intent with the given action and the "position" and "check" extras, then
	 * sends it through the holder's context.
	 */
	protected void sendCheckBroadcast(String action,int position,String id,boolean check) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("position", position);
		intent.putExtra("check", check);
		context.sendBroadcast(intent);
	}
	
}
