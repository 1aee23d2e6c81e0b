/*
 * Feeds a two-level contact tree to an expandable list. Each group is a ContactLevelEntity, and
 * its children are the entries of that entity's employee list, read as ContactLevelEntity too.
 * Group and child rows share one holder type and one rendering rule. A non-zero department id
 * draws a department row with an icon. Otherwise an employee row is drawn, with an avatar loaded
 * from a fixed server prefix plus the photo path, or a sex-based default.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.bean.ContactLevelEntity;
import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.AvatarImageLoader;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Kept by reference as given, and null until setContacts gets a non-null list; while null, the
	 * group count is zero.
	 */
	private List<ContactLevelEntity> contacts = null;
	private Context context = null;
	private UserBaseAdapter userAdapter = null;
	private AvatarImageLoader avatarLoader = null;
	
	public ExpandableListAdapter(Context context) {
		super();
		this.context = context;
		avatarLoader = new AvatarImageLoader(context);
	}
	
	public void setContacts(List<ContactLevelEntity> contacts) {
		// A null list is ignored, so the previous contacts stay on screen.
		if(contacts == null)return;
		this.contacts = contacts;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ContactLevelEntity cle = contacts.get(groupPosition);
		// A missing group entry or employee list gives null, and getChildView then returns the row
		// without rebinding it.
		if(cle == null || cle.getEmpList() == null){
			return null;
		}
		return cle.getEmpList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, final boolean isLastChild, 
			View contentView, ViewGroup parent) {
		final ContactViewHolder holder;
		if (contentView == null){
			holder = new ContactViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.child_item_list_item, null);
			holder.nameView = (TextView) contentView.findViewById(R.id.child_item_list_item_username);
			holder.iconView = (ImageView) contentView.findViewById(R.id.child_item_list_item_img);
			holder.avatarView = (CircleImageView) contentView.findViewById(R.id.child_item_list_item_empimg);
			contentView.setTag(holder);
		} else {
			holder = (ContactViewHolder)contentView.getTag();
			// A recycled row has its icon set back to the collapsed image before it is rebound.
			holder.iconView.setImageResource(R.drawable.ic_no_expanded);
		}
		ContactLevelEntity cle = (ContactLevelEntity)getChild(groupPosition, childPosition);
		if(cle == null){
			return contentView;
		}
		
		// A non-zero department id makes this a department row, and a zero id means an employee
		// row. A null name falls back to the id as text, so department 12 with no name shows "12".
		if(cle.getDepId() != 0){
			holder.iconView.setVisibility(View.VISIBLE);
			holder.avatarView.setVisibility(View.GONE);
			holder.nameView.setText(cle.getDepName()!=null ? cle.getDepName() : (""+cle.getDepId()));
		} else{
			holder.iconView.setVisibility(View.GONE);
			holder.avatarView.setVisibility(View.VISIBLE);
			final String sex = cle.getEmpSex();
			holder.nameView.setText(cle.getEmpName()!=null ? cle.getEmpName() : (""+cle.getEmpId()));
			// A null or empty photo path skips loading and shows the default avatar straight away.
			if(TextUtils.isEmpty(cle.getPhotoUrl())){
				setDefaultAvatar(holder.avatarView, sex);
			} else {
				String url = "http://203.0.113.10:8090/" + cle.getPhotoUrl();
				// The sex is captured as a final local so the failure callback can still pick the
				// right default avatar when it runs later.
				avatarLoader.display(url, holder.avatarView, sex, new AvatarImageLoader.ImageLoadCallback() {
					@Override
					public void onLoadFailed(ImageView imageView) {
						setDefaultAvatar(imageView, sex);
					}
					@Override
					public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}
		
		return contentView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ContactLevelEntity cle = contacts.get(groupPosition);
		// Children are counted only when both the employee list and the org map list are present,
		// and the count is the employee list size. So 5 employees with a non-null org map list
		// gives 5, and a null org map list gives 0.
		if(cle == null || cle.getEmpList() == null || cle.getOrgMapList() == null){
			return 0;
		}
		return cle.getEmpList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		ContactLevelEntity cle = contacts.get(groupPosition);
		if(cle == null){
			return null;
		}
		return cle;
	}

	@Override
	public int getGroupCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		View contentView = null;
		if(convertView == null){
			holder = new ContactViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.group_item_list_item, null);
			holder.nameView = (TextView) contentView.findViewById(R.id.group_item_list_item_username);
			holder.iconView = (ImageView) contentView.findViewById(R.id.group_item_list_item_img);
			holder.avatarView = (CircleImageView) contentView.findViewById(R.id.group_item_list_item_empimg);
			contentView.setTag(holder);
		} else {
			contentView = convertView;
			holder = (ContactViewHolder) contentView.getTag();
			holder.iconView.setImageResource(R.drawable.ic_no_expanded);
		}
		
		ContactLevelEntity cle = (ContactLevelEntity)getGroup(groupPosition);
		if(cle == null){
			return contentView;
		}
		if(cle.getDepId() != 0){
			holder.iconView.setVisibility(View.VISIBLE);
			holder.avatarView.setVisibility(View.GONE);
			holder.nameView.setText(cle.getDepName()!=null ? cle.getDepName() : (""+cle.getDepId()));
			// On recycle the collapsed image is restored, and only an expanded department group
			// swaps in the expanded image; employee groups hide the icon.
			if(isExpanded){
				holder.iconView.setImageResource(R.drawable.ic_expanded);
			}
		} else {
			holder.iconView.setVisibility(View.GONE);
			holder.avatarView.setVisibility(View.VISIBLE);
			final String sex = cle.getEmpSex();
			holder.nameView.setText(cle.getEmpName()!=null ? cle.getEmpName() : (""+cle.getEmpId()));
			if(TextUtils.isEmpty(cle.getPhotoUrl())){
				setDefaultAvatar(holder.avatarView, sex);
			} else {
				String url = "http://203.0.113.10:8090/" + cle.getPhotoUrl();
				avatarLoader.display(url, holder.avatarView, sex, new AvatarImageLoader.ImageLoadCallback() {
					@Override
					public void onLoadFailed(ImageView imageView) {
						setDefaultAvatar(imageView, sex);
					}
					@Override
					public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}
		
		return contentView;
	}
	
	private void setDefaultAvatar(ImageView imageView, String sex){
		Integer avatarThumbId = R.drawable.ic_default_effigy_boy;
		// Only the exact string "女" selects the girl image. Null, empty or any other value, such
		// as "男", gets the boy image.
		if(!TextUtils.isEmpty(sex) && sex.equals("女")){
			avatarThumbId = R.drawable.ic_default_effigy_girl;
		}
		imageView.setImageResource(avatarThumbId);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holds the name, icon and avatar views found once at inflation; both group and child rows
	 * reuse it through the view tag.
	 */
	class ContactViewHolder {
		TextView nameView;
		ImageView iconView;
		CircleImageView avatarView;
	}
	
}
