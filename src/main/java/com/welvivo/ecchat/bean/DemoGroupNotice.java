package com.welvivo.ecchat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 群组通知. auditType is the ordinal of the notice type; confirm is 1 pending, 3 accepted,
 * 4 refused.
 */
@DatabaseTable(tableName = "tb_DemoGroupNotice")
public class DemoGroupNotice implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private Integer _id;

	@DatabaseField(columnName = "userId")
	private String userId;

	@DatabaseField(columnName = "notice_id")
	private String notice_id;

	// 通知的会话发送方
	@DatabaseField(columnName = "sender")
	private String sender;

	@DatabaseField(columnName = "groupId")
	private String groupId;

	@DatabaseField(columnName = "groupName")
	private String groupName;

	// 管理员账号
	@DatabaseField(columnName = "admin")
	private String admin;

	// 成员账号
	@DatabaseField(columnName = "member")
	private String member;

	@DatabaseField(columnName = "content")
	private String content;

	@DatabaseField(columnName = "dateCreate")
	private long dateCreate;

	@DatabaseField(columnName = "auditType")
	private int auditType;

	@DatabaseField(columnName = "confirm")
	private int confirm;

	public DemoGroupNotice() {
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

	public String getNotice_id() {
		return notice_id;
	}

	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(long dateCreate) {
		this.dateCreate = dateCreate;
	}

	public int getAuditType() {
		return auditType;
	}

	public void setAuditType(int auditType) {
		this.auditType = auditType;
	}

	public int getConfirm() {
		return confirm;
	}

	public void setConfirm(int confirm) {
		this.confirm = confirm;
	}
}
