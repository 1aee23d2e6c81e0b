package com.welvivo.ecchat.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.io.Serializable;

/**
 * 群成员. One row per group and VoIP account, scoped by userId (the current account).
 * role 1 is the group owner.
 */
@DatabaseTable(tableName = "tb_LiteGroupMember")
public class LiteGroupMember implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private Integer _id;

	@DatabaseField(columnName = "userId")
	private String userId;

	@DatabaseField(columnName = "group_id")
	private String group_id;

	@DatabaseField(columnName = "voipaccount")
	private String voipaccount;

	@DatabaseField(columnName = "displayName")
	private String displayName;

	@DatabaseField(columnName = "remark")
	private String remark;

	@DatabaseField(columnName = "mobile")
	private String mobile;

	@DatabaseField(columnName = "memberSex")
	private String memberSex;

	@DatabaseField(columnName = "avatarIconPath")
	private String avatarIconPath;

	@DatabaseField(columnName = "description")
	private String description;

	@DatabaseField(columnName = "role")
	private int role;

	@DatabaseField(columnName = "isban")
	private boolean isban;

	public LiteGroupMember() {
	}

	/**
	 * 用SDK群成员数据更新
	 */
	public void update(ECGroupMember m) {
		if (m == null) {
			return;
		}
		setGroup_id(m.getBelong());
		setVoipaccount(m.getVoipAccount());
		if (!TextUtils.isEmpty(m.getDisplayName())) {
			setDisplayName(m.getDisplayName());
		}
		if (!TextUtils.isEmpty(m.getRemark())) {
			setRemark(m.getRemark());
		}
		if (!TextUtils.isEmpty(m.getTel())) {
			setMobile(m.getTel());
		}
		setRole(m.getRole());
		setIsban(m.isBan());
	}

	/**
	 * 用通讯录联系人资料更新; a null contact changes nothing
	 */
	public void update(LiteContacts c) {
		if (c == null) {
			return;
		}
		setDisplayName(c.getUsableName());
		setMemberSex(c.getSex());
		setAvatarIconPath(c.getPhoto());
		if (!TextUtils.isEmpty(c.getMobile())) {
			setMobile(c.getMobile());
		}
		setDescription(c.getDescription());
	}

	/**
	 * 显示名称, 其次备注, 最后账号
	 */
	public String getUsableName() {
		if (!TextUtils.isEmpty(displayName)) {
			return displayName;
		}
		if (!TextUtils.isEmpty(remark)) {
			return remark;
		}
		return voipaccount;
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getVoipaccount() {
		return voipaccount;
	}

	public void setVoipaccount(String voipaccount) {
		this.voipaccount = voipaccount;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMemberSex() {
		return memberSex;
	}

	public void setMemberSex(String memberSex) {
		this.memberSex = memberSex;
	}

	public String getAvatarIconPath() {
		return avatarIconPath;
	}

	public void setAvatarIconPath(String avatarIconPath) {
		this.avatarIconPath = avatarIconPath;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public boolean isIsban() {
		return isban;
	}

	public void setIsban(boolean isban) {
		this.isban = isban;
	}
}
