/*
 * Holds the details of one lecture booking under review as a plain object with one getter and
 * setter per field and no logic of its own. The minimum class size and the capacity are kept as
 * strings. The room, the device list and the opening time are nested objects.
 */
package com.welvivo.angelassistant.plugins.about.bean;

import com.welvivo.angelassistant.plugins.orderonline.bean.SubmitOpenTime;

import java.util.List;

/**
 * 讲座审核详情
 */
public class AboutExamineDetail{
	private String id;              //讲座预约id
	private String name;            //讲座名称
	private String lecturerId;      //讲课老师
	private String lecturer;        //老师姓名
	private String userType;        //人员类型，全部及特定
	/**
	 * This is kept as text, so comparing it with bearingCapacity as numbers needs both values
	 * parsed first.
	 */
	private String minNum;         //最低开课人数
	private String summary;         //讲座简介
	private String roomRquirement;	//室内要求
	private String deviceRquirement; //设备要求
	private ReservePojectRoom reservePojectRoom; //预约房间
	/**
	 * Each element is one reserved device line with its type and count. The field stays null until
	 * a setter or deserializer fills it, so check it before iterating.
	 */
	private List<PojectDeviceList> reservePojectDeviceList; //设备清单
	private String bearingCapacity; //容纳人数
	/**
	 * The opening time uses the SubmitOpenTime type from the orderonline package.
	 */
	private SubmitOpenTime reserveOpenTimeDto;  //讲座开课时间
	private String status;      //状态
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLecturerId() {
		return lecturerId;
	}
	public void setLecturerId(String lecturerId) {
		this.lecturerId = lecturerId;
	}
	public String getLecturer() {
		return lecturer;
	}
	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getMinNum() {
		return minNum;
	}
	public void setMinNum(String minNum) {
		this.minNum = minNum;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getRoomRquirement() {
		return roomRquirement;
	}
	public void setRoomRquirement(String roomRquirement) {
		this.roomRquirement = roomRquirement;
	}
	public String getDeviceRquirement() {
		return deviceRquirement;
	}
	public void setDeviceRquirement(String deviceRquirement) {
		this.deviceRquirement = deviceRquirement;
	}
	public ReservePojectRoom getReservePojectRoom() {
		return reservePojectRoom;
	}
	public void setReservePojectRoom(ReservePojectRoom reservePojectRoom) {
		this.reservePojectRoom = reservePojectRoom;
	}
	/**
	 * This returns the stored list itself, so changes made through the returned list also change
	 * this object.
	 */
	public List<PojectDeviceList> getReservePojectDeviceList() {
		return reservePojectDeviceList;
	}
	public void setReservePojectDeviceList(List<PojectDeviceList> reservePojectDeviceList) {
		this.reservePojectDeviceList = reservePojectDeviceList;
	}
	public String getBearingCapacity() {
		return bearingCapacity;
	}
	public void setBearingCapacity(String bearingCapacity) {
		this.bearingCapacity = bearingCapacity;
	}
	public SubmitOpenTime getReserveOpenTimeDto() {
		return reserveOpenTimeDto;
	}
	public void setReserveOpenTimeDto(SubmitOpenTime reserveOpenTimeDto) {
		this.reserveOpenTimeDto = reserveOpenTimeDto;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
