/*
 * Maps one chat group to an ORMLite row in table tb_LiteGroup and converts it to and from the
 * SDK's ECGroup. The persisted column names come from the constants in the inner GroupColumn
 * class, which the field annotations reference. update pulls the server-side attributes from an
 * ECGroup. userId, joined, isnotice, ownerName and isJoin are never touched by that conversion and
 * change only through their setters. getECGroup goes the other way and builds a fresh ECGroup from
 * the stored fields.
 */
package com.welvivo.ecchat.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.io.Serializable;

/***
 * 群组
 * 
 */
@DatabaseTable(tableName = "tb_LiteGroup")
public class LiteGroup implements Serializable {
	/**
	 * Fixed serialization id; changing it makes previously serialized instances unreadable on
	 * deserialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ORMLite assigns this key on insert, so it stays null on objects built here until they are
	 * created in the database.
	 */
	@DatabaseField(generatedId = true)
	private Integer _id;
	
	// 用户Id
	@DatabaseField(columnName = GroupColumn.GROUP_USERID)
	private String userId;
	
	// 是否讨论组
	@DatabaseField(columnName = "isDiscuss")
	private boolean isDiscuss;
	
	// 是否已经加入群组
	@DatabaseField(columnName = GroupColumn.GROUP_JOINED)
	private Integer joined;
	
	// 是否消息屏蔽
	@DatabaseField(columnName = GroupColumn.GROUP_ISNOTICE)
	private Integer isnotice;
	
	// ID
	@DatabaseField(columnName = GroupColumn.GROUP_ID)
	private String groupid;
	
	// 名称
	@DatabaseField(columnName = GroupColumn.GROUP_NAME)
	private String name;
	
	// 拥有者用户Id
	@DatabaseField(columnName = GroupColumn.GROUP_OWNER)
	private String owner;
	
	// 群组描述
	@DatabaseField(columnName = GroupColumn.GROUP_DECLARED)
	private String declared;
	
	// 创建时间
	@DatabaseField(columnName = GroupColumn.GROUP_DATE_CREATED)
	private String create_date;
	
	// 类型
	@DatabaseField(columnName = GroupColumn.GROUP_TYPE)
	private Integer type;
	
	// 权限信息
	@DatabaseField(columnName = GroupColumn.GROUP_PERMISSION)
	private ECGroup.Permission permission;
	
	// 群组成员数
	@DatabaseField(columnName = GroupColumn.GROUP_MEMBER_COUNTS)
	private Integer count;
	
	// 群主名称
	@DatabaseField(columnName = "ownerName")
	private String ownerName;
	
	// 是否加入群组
	@DatabaseField(columnName = "isJoin")
	private boolean isJoin;
	
	

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}
	
	public boolean isJoin() {
		return isJoin;
	}

	public void setJoin(boolean isJoin) {
		this.isJoin = isJoin;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getDeclared() {
		return declared;
	}

	public void setDeclared(String declared) {
		this.declared = declared;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public ECGroup.Permission getPermission() {
		return permission;
	}

	public void setPermission(ECGroup.Permission permission) {
		this.permission = permission;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	/**
	 * joined is a nullable Integer column kept separately from the boolean isJoin; no code here
	 * keeps the two in step.
	 */
	public Integer getJoined() {
		return joined;
	}

	public void setJoined(Integer joined) {
		this.joined = joined;
	}

	public Integer getIsnotice() {
		return isnotice;
	}

	public void setIsnotice(Integer isnotice) {
		this.isnotice = isnotice;
	}

	public boolean isDiscuss() {
		return isDiscuss;
	}

	public void setDiscuss(boolean isDiscuss) {
		this.isDiscuss = isDiscuss;
	}
	
	
	/**
	 * No-argument constructor that ORMLite needs to instantiate rows when it reads query results.
	 */
	public LiteGroup() {
	}
	
	
	/**
	 * Starts from empty fields, so if the SDK group has an empty declare or owner, those fields
	 * stay null after update.
	 */
	public LiteGroup(ECGroup g) {
		update(g);
	}
	
	
	/**
	 * 更新数据
	 * @param g
	 */
	public void update(ECGroup g) {
		// Each call overwrites the SDK-derived fields and leaves the locally kept ones (userId,
		// joined, isnotice, ownerName, isJoin) as they were, so refreshing from the server does
		// not erase local state.
		setGroupid(g.getGroupId());
		setName(g.getName());
		setCreate_date(g.getDateCreated());
		// A null or empty declare keeps the current value, so a refresh from a group that arrives
		// without a description does not wipe one stored earlier.
		setDeclared(TextUtils.isEmpty(g.getDeclare()) ? getDeclared() : g.getDeclare());
		setType(g.getGroupType());
		setPermission(g.getPermission());
		setCount(g.getCount());
		// Same rule as declare: an empty incoming owner keeps the stored owner.
		setOwner(TextUtils.isEmpty(g.getOwner()) ? getOwner() : g.getOwner());
		setDiscuss(g.isDiscuss());
	}
	
	
	/**
	 * 
	 * @return
	 */
	public ECGroup getECGroup() {
		// Returns a new object on each call, so edits to it are not written back here. It copies
		// only id, name, creation date, description, permission, count and owner.
		ECGroup g = new ECGroup();
		g.setGroupId(getGroupid());
		g.setName(getName());
		g.setDateCreated(getCreate_date());
		g.setDeclare(getDeclared());
		g.setPermission(getPermission());
		g.setCount(getCount());
		g.setOwner(getOwner());
		return g;
	}
	
	
	@Override
	public String toString() {
		return "LiteGroup [_id=" + _id + ", isJoin=" + isJoin + ", ownerName=" + ownerName
				+ ", userId=" + userId + ", groupid=" + groupid + ", name="
				+ name + ", owner=" + owner + ", declared=" + declared
				+ ", create_date=" + create_date + ", type=" + type
				+ ", permission=" + permission + ", count=" + count
				+ ", joined=" + joined + ", isnotice=" + isnotice + "]";
	}

	
	/**
	 * Column names shared by the DatabaseField annotations above, so queries built with these
	 * constants match the real table columns.
	 */
	public class GroupColumn {
		public static final String GROUP_TAG = "LiteGroup";
		
		public static final String GROUP_USERID = "userId";
		public static final String GROUP_JOINED = "joined";
		public static final String GROUP_ISNOTICE = "isnotice";
		
		public static final String GROUP_ID = "groupid";
		public static final String GROUP_NAME = "name";
		public static final String GROUP_OWNER = "owner";
		public static final String GROUP_DECLARED = "declared";
		public static final String GROUP_DATE_CREATED = "create_date";
		public static final String GROUP_TYPE = "type";
		public static final String GROUP_PERMISSION = "permission";
		public static final String GROUP_MEMBER_COUNTS = "count";
	}
}
