package com.welvivo.ecchat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录部门(科室字典). depContactList, checked and checkCount are screen state, not stored.
 */
@DatabaseTable(tableName = "tb_LiteDepartment")
public class LiteDepartment implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private Integer _id;

	@DatabaseField(columnName = "userId")
	private String userId;

	@DatabaseField(columnName = "departmentid")
	private String departmentid;

	@DatabaseField(columnName = "departmentName")
	private String departmentName;

	// 部门下的联系人
	public transient List<LiteContacts> depContactList = new ArrayList<LiteContacts>();

	private transient boolean checked;

	private transient int checkCount;

	public LiteDepartment() {
	}

	public LiteDepartment(String departmentid, String departmentName) {
		this.departmentid = departmentid;
		this.departmentName = departmentName;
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

	public String getDepartmentid() {
		return departmentid;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getCheckCount() {
		return checkCount;
	}

	public void setCheckCount(int checkCount) {
		this.checkCount = checkCount;
	}
}
