/*
 * Describes one device line within a booking: the line id, the device type's id and name, a
 * description and the reserved quantity. All of them are strings with plain getters and setters.
 */
package com.welvivo.angelassistant.plugins.about.bean;

public class PojectDeviceList {
	private String reservePojectDeviceId;
	private String deviceTypeId;
	private String deviceTypeName;
	private String describes;
	private String reserveNum;
	public String getReservePojectDeviceId() {
		return reservePojectDeviceId;
	}
	public void setReservePojectDeviceId(String reservePojectDeviceId) {
		this.reservePojectDeviceId = reservePojectDeviceId;
	}
	public String getDeviceTypeId() {
		return deviceTypeId;
	}
	public void setDeviceTypeId(String deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}
	public String getDeviceTypeName() {
		return deviceTypeName;
	}
	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}
	public String getDescribes() {
		return describes;
	}
	public void setDescribes(String describes) {
		this.describes = describes;
	}
	public String getReserveNum() {
		return reserveNum;
	}
	public void setReserveNum(String reserveNum) {
		this.reserveNum = reserveNum;
	}
	public PojectDeviceList() {
		super();
	}
	@Override
	public String toString() {
		return "PojectDeviceList [deviceTypeId=" + deviceTypeId + ", reserveNum="
				+ reserveNum + "]";
	}
}
