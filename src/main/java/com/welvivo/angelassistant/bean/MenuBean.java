/*
 * Maps one menu entry to the ORMLite table tb_MenuBean. Each @DatabaseField field becomes a column
 * with the given name, and the database generates _id on insert. isShowRedPoint has no annotation,
 * so it is not stored and is false on every row read back. The class is also Serializable, so a
 * whole entry can be passed between components.
 */
package com.welvivo.angelassistant.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 
 * 功能菜单表
 *
 */
@DatabaseTable(tableName= "tb_MenuBean")
public class MenuBean implements Serializable{
	
	/**
	 * Fixed version id for Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * ORMLite fills this on create; it is an Integer, so it stays null before the row is inserted.
	 */
	@DatabaseField(generatedId = true)
	private Integer _id;
	
	/**
	 * columnName fixes the stored column name, so renaming only the Java field keeps the same
	 * column.
	 */
	@DatabaseField(columnName="roleId")
	private String roleId;
	
	/**
	 * functionId is a primitive long, so an unset value reads as 0, not null.
	 */
	@DatabaseField(columnName="functionId")
	private long functionId;
	
	@DatabaseField(columnName = "functionTitle")
	private String functionTitle;
	
	@DatabaseField(columnName = "groupName")
	private String groupName;
	
	@DatabaseField(columnName = "roleGroup")
	private String roleGroup;
	
	@DatabaseField(columnName = "activityName")
	private String activityName;
	
	@DatabaseField(columnName = "isHomeDisplay")
	private String isHomeDisplay;
	
	@DatabaseField(columnName = "isShow")
	private String isShow;
	
	@DatabaseField(columnName = "currentRoleId")
	private String currentRoleId;   //表示这一条数据 是与哪个当前roleid相匹配的
	
	/**
	 * ORMLite does not enforce the 0/1 meaning; any int value is stored.
	 */
	@DatabaseField(columnName = "isChecked")
	private int isChecked ;   //用来表示选中状态 0表示 未选中 1表示选中
	
	@DatabaseField(columnName = "menuPic")
	private String menuPic ;   //菜单图片
	
	/**
	 * The column name is spelled exactly as the field, and existing rows depend on that spelling.
	 */
	@DatabaseField(columnName = "identfy")
	private String identfy ;   //用来表示是否是固有菜单
	
	private boolean isShowRedPoint;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public long getFunctionId() {
		return functionId;
	}

	public void setFunctionId(long functionId) {
		this.functionId = functionId;
	}

	public String getFunctionTitle() {
		return functionTitle;
	}

	public void setFunctionTitle(String functionTitle) {
		this.functionTitle = functionTitle;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getRoleGroup() {
		return roleGroup;
	}

	public void setRoleGroup(String roleGroup) {
		this.roleGroup = roleGroup;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getIsHomeDisplay() {
		return isHomeDisplay;
	}

	public void setIsHomeDisplay(String isHomeDisplay) {
		this.isHomeDisplay = isHomeDisplay;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getCurrentRoleId() {
		return currentRoleId;
	}

	public void setCurrentRoleId(String currentRoleId) {
		this.currentRoleId = currentRoleId;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}

	public String getMenuPic() {
		return menuPic;
	}

	public void setMenuPic(String menuPic) {
		this.menuPic = menuPic;
	}

	public String getIdentfy() {
		return identfy;
	}

	public void setIdentfy(String identfy) {
		this.identfy = identfy;
	}

	public boolean isShowRedPoint() {
		return isShowRedPoint;
	}

	/**
	 * The setter drops the "is" prefix, while the getter is isShowRedPoint().
	 */
	public void setShowRedPoint(boolean showRedPoint) {
		isShowRedPoint = showRedPoint;
	}
}
