/*
 * Fills avatar ImageViews and name TextViews, and returns display names as strings, for the
 * signed-in user, cached contacts, group members and sessions. Lookups go to the contact cache
 * first, then to the group members of the given session, then to the session list. They fall back
 * to gender-based default icons or to the raw id. Avatar paths are joined to a fixed server prefix
 * and loaded through either the singleton's AvatarImageLoader or Picasso. Several methods check
 * that the VoIP account is logged in before they read AppUtils.current or the caches, and
 * otherwise do nothing or return an empty string.
 */
package com.welvivo.ecchat.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.LoginBaseActivity;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.bean.LiteSession;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.cache.GroupMemberManager;
import com.welvivo.ecchat.cache.SessionManager;
import com.welvivo.ecchat.database.AccountState;
import com.welvivo.ecchat.utils.AvatarImageLoader;
import com.squareup.picasso.Picasso;

public class ContactDisplay {
	/**
	 * Created on the first getInstance call; loadAvatarFromUrl uses it only to reach avatarLoader.
	 */
	private static ContactDisplay instance;
	private AvatarImageLoader avatarLoader = null;

	public ContactDisplay() {
		// Passes the context held in AppContext.instance, so that field must already be set before
		// the first getInstance call.
		avatarLoader = new AvatarImageLoader(AppContext.instance);
	}

	public static ContactDisplay getInstance() {
		if (instance == null) {
			instance = new ContactDisplay();
		}
		return instance;
	}

	/**
	 * Any gender other than exactly "女", including null or empty, yields the boy icon.
	 */
	public static void setDefaultAvatar(ImageView avatarView, String gender) {
		Integer iconResource = R.drawable.ic_default_effigy_boy;
		if (!TextUtils.isEmpty(gender) && gender.equals("女")) {
			iconResource = R.drawable.ic_default_effigy_girl;
		}
		avatarView.setImageResource(iconResource);
	}

	/**
	 * 提示登录
	 */
	public static void showLoginPrompt(final Activity activity) {
		// The login button opens LoginBaseActivity from the given activity, and cancel only closes
		// the dialog; the activity must still be showing when this is called.
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.btn_star).setTitle("登录")
				.setMessage("您还没有登录, 请先登录!")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(activity, LoginBaseActivity.class);

						activity.startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * Makes the same icon choice as setDefaultAvatar but returns quietly on a null view; the
	 * Picasso path and the contact lookups fall back through this method.
	 */
	public static void setDefaultAvatarIfAttached(final ImageView avatarView,
			String gender) {
		if (null == avatarView)
			return;
		Integer iconResource = R.drawable.ic_default_effigy_boy;
		if (!TextUtils.isEmpty(gender) && gender.equals("女")) {
			iconResource = R.drawable.ic_default_effigy_girl;
		}
		avatarView.setImageResource(iconResource);
	}

	/**
	 * status is a session type, compared against LiteSession.SessionOption constants.
	 */
	public static void setAvatarByStatus(final ImageView avatarView, String sex,
			int status) {
		if (null == avatarView) {
			return;
		}
		// 1003、1005 显示群组图标
		if (status == LiteSession.SessionOption.typeGroup
				|| status == LiteSession.SessionOption.typeNotice) {
			// Group and notice sessions get the group icon whatever the sex; every other status
			// falls to the sex-based default.
			avatarView.setImageResource(R.drawable.ic_group_icon_large_online);
		} else {
			Integer iconResource = R.drawable.ic_default_effigy_boy;
			if (!TextUtils.isEmpty(sex) && sex.equals("女")) {
				iconResource = R.drawable.ic_default_effigy_girl;

			}
			avatarView.setImageResource(iconResource);
		}

	}

	/**
	 * An empty path, a failed load and a null bitmap all end in setAvatarByStatus, so group
	 * sessions show the group icon rather than a person icon.
	 */
	public static void loadAvatarFromUrl(final ImageView avatarView, final String sex,
			String headPhotoUrl, final int status) {
		if (null == avatarView)
			return;

		if (TextUtils.isEmpty(headPhotoUrl)) {
			setAvatarByStatus(avatarView, sex, status);
			return;
		}

		// The stored photo path is relative and is appended to a fixed server base.
		String url = "http://203.0.113.10:8090/" + headPhotoUrl;
		getInstance().avatarLoader.display(url, avatarView, sex,
				new AvatarImageLoader.ImageLoadCallback() {
					@Override
					public void onLoadFailed(ImageView imageView) {
						if (null == imageView) {
							return;
						}
						setAvatarByStatus(imageView, sex, status);

					}

					@Override
					public void onImageLoaded(ImageView imageView, Bitmap icon) {
						// A null bitmap counts as a failure; this runs before the null-view check,
						// which is fine because setAvatarByStatus returns on a null view itself.
						if (icon == null) {
							setAvatarByStatus(imageView, sex, status);

							return;
						}
						if (null == imageView) {
							return;
						}
						imageView.setImageBitmap(icon);

					}
				});
	}

	/**
	 * 使用 Picasso 加载图像
	 */
	public static void loadAvatarWithPicasso(final ImageView avatarView,
			final String gender, String headPhotoUrl) {
		if (null == avatarView)
			return;
		if (TextUtils.isEmpty(headPhotoUrl)) {
			setDefaultAvatarIfAttached(avatarView, gender);
			return;
		}
		// The joined URL is passed through HttpClient2.serverAddress before Picasso loads it into
		// the view.
		String url = "http://203.0.113.10:8090/" + headPhotoUrl;
		// When the callback's onError() runs, the gender default is set on the view; onSuccess() does nothing.
		Picasso.with(AppContext.instance).load(com.welvivo.angelassistant.http.HttpClient2.serverAddress(url))
				.into(avatarView, new com.squareup.picasso.Callback() {
					@Override
					public void onError() {
						setDefaultAvatarIfAttached(avatarView, gender);
					}

					@Override
					public void onSuccess() {

					}
				});
	}

	/**
	 * 设置自己的头像
	 */
	public static void setSelfAvatar(final ImageView avatarView) {
		// 若尚未登录，则直接返回
		if (!AccountState.isVoipLoggedIn())
			return;
		// AppUtils.current is read only after the login check above has passed.
		loadAvatarWithPicasso(avatarView, AppUtils.current.sex,
				AppUtils.current.headPhoto);
	}

	/**
	 * 设置好友/群成员头像
	 */
	public static void setContactAvatar(final ImageView avatarView,
			String friendId, String sessionId) {
		// 若尚未登录，则直接返回
		if (!AccountState.isVoipLoggedIn())
			return;
		// 该参数不能为空
		if (TextUtils.isEmpty(friendId) || null == avatarView) {
			return;
		}

		// Stays null unless a contact or a member supplies it, in which case the fallback icon is
		// the boy one.
		String gender = null;
		// 首先，从联系人缓存中寻找好友头像
		LiteContacts contact = ContactCache.getContact(friendId);
		if (null != contact) {
			String avatar = contact.getPhoto();
			gender = contact.getSex();
			// A cached contact with an empty photo does not end the search; its sex is kept and
			// the group member is tried next.
			if (!TextUtils.isEmpty(avatar)) {
				loadAvatarWithPicasso(avatarView, gender, avatar);
				return;
			}
		}

		// 其次，从群成员中寻找头像
		if (TextUtils.isEmpty(sessionId)) {
			// Without a session id no member lookup is possible, so the default icon uses the
			// contact's sex, if one was found.
			setDefaultAvatarIfAttached(avatarView, gender);
			return;
		}

		LiteGroupMember groupMember = GroupMemberManager.getMember(friendId,
				sessionId);
		if (null != groupMember) {
			String avatar = groupMember.getAvatarIconPath();
			// A member's sex overrides any sex already taken from the contact.
			gender = groupMember.getMemberSex();
			if (TextUtils.isEmpty(avatar)) {
				setDefaultAvatarIfAttached(avatarView, gender);
			} else {
				loadAvatarWithPicasso(avatarView, gender, avatar);
			}
		} else {
			setDefaultAvatarIfAttached(avatarView, gender);
		}
	}

	/**
	 * 设置该TextView为自己的名字
	 */
	public static void setSelfName(final TextView textView) {
		// 若尚未登录，则直接返回
		if (!AccountState.isVoipLoggedIn())
			return;
		if (null == textView)
			return;
		// Uses the same priority as getSelfDisplayName: real name, then mobile, then VoIP account,
		// then empty text.
		String friendName = AppUtils.current.name;
		// 1.真实姓名
		if (!TextUtils.isEmpty(friendName)) {
			textView.setText("" + friendName);
			return;
		}
		// 2.移动电话
		friendName = AppUtils.current.getMobile();
		if (!TextUtils.isEmpty(friendName)) {
			textView.setText("" + friendName);
			return;
		}
		// 3.账户
		friendName = AppUtils.current.getVoipAccount();
		if (!TextUtils.isEmpty(friendName)) {
			textView.setText("" + friendName);
			return;
		}
		// 以上都没有则置空
		textView.setText("");

	}

	/**
	 * 根据电话、IM账号获取可用好友名字
	 * 
	 * @return 空字符串表示未获取
	 */
	public static String getDisplayNameById(String friendId) {
		// id不能为空
		if (TextUtils.isEmpty(friendId))
			return "";
		// 未登录则返回空
		if (!AccountState.isVoipLoggedIn())
			return "";
		// 如果是自己，则返回自己的名字
		if (friendId.equals(AppUtils.current.getVoipAccount())) {
			// The user's own account is matched by VoIP account and resolved from the current
			// user, not from the caches.
			return getSelfDisplayName();
		}

		// 可用名字
		String friendName = "";
		// 首先去联系人账号中获取联系人信息
		LiteContacts contact = ContactCache.getContact(friendId);
		// 如果是好友，则获取好友名字
		if (contact != null) {
			// A cached contact returns its usable name even if that is empty; group members are
			// not consulted in that case.
			friendName = contact.getUsableName();
			return friendName;
		}

		// 若不是好友，则判断是否是临时群中的，群成员
		LiteGroupMember groupMember = GroupMemberManager.getMemberDao().findNamedMember(
				friendId);
		// findNamedMember searches by id alone, not within one session as
		// GroupMemberManager.getMember does.
		if (groupMember != null) {
			friendName = groupMember.getDisplayName();
			return friendName;
		}

		return "";
	}

	/**
	 * Example: with name and mobile empty and VoIP account "a1", this returns "a1".
	 */
	public static String getSelfDisplayName() {
		if (!AccountState.isVoipLoggedIn())
			return "";
		// 可用名字
		String friendName = "";
		// 1.真实姓名
		friendName = AppUtils.current.name;
		if (!TextUtils.isEmpty(friendName)) {
			return friendName;
		}
		// 2.移动电话
		friendName = AppUtils.current.getMobile();
		if (!TextUtils.isEmpty(friendName)) {
			return friendName;
		}
		// 3.账户
		friendName = AppUtils.current.getVoipAccount();
		if (!TextUtils.isEmpty(friendName)) {
			return friendName;
		}

		friendName = "";
		return friendName;
	}

	/**
	 * 设置该TextView为联系人或群成员名字
	 */
	public static void setContactName(final TextView textView, String friendId,
			String sessionId) {
		// 若尚未登录，则直接返回
		if (!AccountState.isVoipLoggedIn())
			return;
		// 该参数不能为空
		if (TextUtils.isEmpty(friendId) || null == textView)
			return;
		// 可用名字
		String friendName = "";
		// 首先去联系人账号中获取联系人信息
		LiteContacts contact = null;
		// If friendId is not a cached contact, sessionId is also looked up as a contact id.
		contact = ContactCache.getContact(friendId);
		if (contact == null)
			contact = ContactCache.getContact(sessionId);

		if (contact != null) {
			// 1.名称
			friendName = contact.getName();
			if (!TextUtils.isEmpty(friendName)) {
				textView.setText("" + friendName);
				return;
			}
			// 2.移动电话
			friendName = contact.getMobile();
			if (!TextUtils.isEmpty(friendName)) {
				textView.setText("" + friendName);
				return;
			}
			// 3.IM账号
			setNameFromSession(textView, friendId);
			return;
		}

		// 若不是好友，则判断是否是临时群中的，群成员
		if (TextUtils.isEmpty(sessionId)) {
			// With no session id, skip group members and go straight to the session list.
			setNameFromSession(textView, friendId);
			return;
		}

		LiteGroupMember groupMember = GroupMemberManager.getMember(friendId,
				sessionId);
		if (null != groupMember) {
			// 首先显示群名片
			friendName = groupMember.getDisplayName();
			if (!TextUtils.isEmpty(friendName)) {
				textView.setText("" + friendName);
				return;
			}
			// 2.备注
			friendName = groupMember.getRemark();
			if (!TextUtils.isEmpty(friendName)) {
				textView.setText("" + friendName);
				return;
			}
			// 3.群聊显示成员电话
			friendName = groupMember.getMobile();
			if (!TextUtils.isEmpty(friendName)) {
				textView.setText("" + friendName);
				return;
			}
			// 4.IM账号
			setNameFromSession(textView, friendId);
			return;
		} else {
			setNameFromSession(textView, friendId);
			return;
		}
	}

	/**
	 * 从会话列表中获取名称
	 */
	private static void setNameFromSession(final TextView textView,
			String sessionId) {
		// Callers pass friendId as sessionId, so the session list is searched by that id. If there
		// is no session, or its user name is empty, any existing non-blank text is kept; otherwise
		// the id is shown. Example: no session and current text "  " (blank once trimmed) leads to
		// the id being shown.
		LiteSession session = SessionManager.findSession(sessionId);
		if (null != session) {
			String username = session.getSessionUserName();
			if (TextUtils.isEmpty(username)) {
				String originName = textView.getText().toString().trim();
				textView.setText(TextUtils.isEmpty(originName) ? sessionId
						: originName);
			} else {
				textView.setText(username);
			}
		} else {
			String originName = textView.getText().toString().trim();
			textView.setText(TextUtils.isEmpty(originName) ? sessionId
					: originName);
		}
	}

	/**
	 * 获取群成员显示名称
	 */
	public static String getMemberDisplayName(LiteGroupMember member) {
		// 1.群名片
		if (null == member)
			return null;
		// A null member returns null; otherwise the method falls through card name, remark and
		// mobile to the VoIP account.
		String friendName = member.getDisplayName();
		if (!TextUtils.isEmpty(friendName)) {
			return friendName;
		}
		// 2.备注
		friendName = member.getRemark();
		if (!TextUtils.isEmpty(friendName)) {
			return friendName;
		}
		// 3.群聊显示成员电话
		friendName = member.getMobile();
		if (!TextUtils.isEmpty(friendName)) {
			return friendName;
		}
		// 4.IM账号
		return member.getVoipaccount();
	}

	/**
	 * 获取联系人名称：名称、电话、IM账号
	 */
	public static String getContactName(String accountId) {

		// Unlike getDisplayNameById, there is no login check and no group-member lookup; the
		// account id itself is returned both when the contact is missing and when it has no name
		// or mobile.
		LiteContacts contact = ContactCache.getContact(accountId);
		if (null != contact) {
			String name = contact.getName();
			if (!TextUtils.isEmpty(name))
				return name;
			String mobile = contact.getMobile();
			if (!TextUtils.isEmpty(mobile))
				return mobile;
			return accountId;
		}
		return accountId;
	}

}
