/*
 * Plain mutable record of one department's ids, name, head count and flags. DepList maps lists of
 * it to and from JSON through Gson, which by default uses these field names as the JSON keys, so
 * renaming a field changes the JSON it reads and writes.
 */
package com.welvivo.angelassistant.plugins.rotate.bean;

public class DepartmentInfoEntity {

	private int depId;
	private String depName;
	private int hosDepId;
	private int hospitalid;
	/**
	 * directorId is the only long here; the other ids are int, so only this field can hold values
	 * above Integer.MAX_VALUE.
	 */
	private long directorId;
	private int peopleNum;
	private int depIsZi;
	/**
	 * checked starts false and is carried through DepList's JSON conversion like every other
	 * field.
	 */
	private boolean checked;
	public int getDepId() {
		return depId;
	}
	public void setDepId(int depId) {
		this.depId = depId;
	}
	public String getDepName() {
		return depName;
	}
	public void setDepName(String depName) {
		this.depName = depName;
	}
	public int getPeopleNum() {
		return peopleNum;
	}
	public void setPeopleNum(int peopleNum) {
		this.peopleNum = peopleNum;
	}
	public long getDirectorId() {
		return directorId;
	}
	public void setDirectorId(long directorId) {
		this.directorId = directorId;
	}
	public int getHospitalid() {
		return hospitalid;
	}
	public void setHospitalid(int hospitalid) {
		this.hospitalid = hospitalid;
	}
	public int getHosDepId() {
		return hosDepId;
	}
	public void setHosDepId(int hosDepId) {
		this.hosDepId = hosDepId;
	}
	public int getDepIsZi() {
		return depIsZi;
	}
	public void setDepIsZi(int depIsZi) {
		this.depIsZi = depIsZi;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
