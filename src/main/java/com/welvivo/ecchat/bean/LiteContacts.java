package com.welvivo.ecchat.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.welvivo.angelassistant.bean.ContactLevelEntity;

import java.io.Serializable;

/**
 * 通讯录联系人. The hospital server sends the JSON fields (parsed by Gson); contactid, token,
 * subAccount and subToken come from the couldMessageId JSON, and userId is the owner account.
 */
@DatabaseTable(tableName = "tb_LiteContacts")
public class LiteContacts implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private Integer _id;

	// 所属用户(当前VoIP账号)
	@DatabaseField(columnName = "userId")
	private String userId;

	// 联系人VoIP账号
	@DatabaseField(columnName = "contactid")
	private String contactid;

	@DatabaseField(columnName = "token")
	private String token;

	@DatabaseField(columnName = "subAccount")
	private String subAccount;

	@DatabaseField(columnName = "subToken")
	private String subToken;

	// myself / mycontact
	@DatabaseField(columnName = "remark")
	private String remark;

	@DatabaseField(columnName = "couldMessageId")
	private String couldMessageId;

	@DatabaseField(columnName = "name")
	private String name;

	@DatabaseField(columnName = "nickname")
	private String nickname;

	@DatabaseField(columnName = "sex")
	private String sex;

	@DatabaseField(columnName = "photo")
	private String photo;

	@DatabaseField(columnName = "mobile")
	private String mobile;

	@DatabaseField(columnName = "description")
	private String description;

	@DatabaseField(columnName = "hospitalId")
	private String hospitalId;

	@DatabaseField(columnName = "hospitalName")
	private String hospitalName;

	@DatabaseField(columnName = "hospitalDepartmentId")
	private String hospitalDepartmentId;

	@DatabaseField(columnName = "hospitalDepartmentName")
	private String hospitalDepartmentName;

	// 选择状态(不入库)
	private transient boolean checked;

	public LiteContacts() {
	}

	/**
	 * 由机构通讯录的人员条目构建; its employee id is the contact id
	 */
	public LiteContacts(ContactLevelEntity e) {
		this.contactid = String.valueOf(e.getEmpId());
		this.name = e.getEmpName();
		this.sex = e.getEmpSex();
		this.photo = e.getPhotoUrl();
		this.remark = "mycontact";
	}

	/**
	 * 可显示的名称: 姓名, 其次昵称, 最后账号
	 */
	public String getUsableName() {
		if (!TextUtils.isEmpty(name)) {
			return name;
		}
		if (!TextUtils.isEmpty(nickname)) {
			return nickname;
		}
		return contactid;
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

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSubAccount() {
		return subAccount;
	}

	public void setSubAccount(String subAccount) {
		this.subAccount = subAccount;
	}

	public String getSubToken() {
		return subToken;
	}

	public void setSubToken(String subToken) {
		this.subToken = subToken;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCouldMessageId() {
		return couldMessageId;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getPhoto() {
		return photo;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDescription() {
		return description;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getHospitalDepartmentId() {
		return hospitalDepartmentId;
	}

	public void setHospitalDepartmentId(String hospitalDepartmentId) {
		this.hospitalDepartmentId = hospitalDepartmentId;
	}

	public String getHospitalDepartmentName() {
		return hospitalDepartmentName;
	}

	public void setHospitalDepartmentName(String hospitalDepartmentName) {
		this.hospitalDepartmentName = hospitalDepartmentName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
