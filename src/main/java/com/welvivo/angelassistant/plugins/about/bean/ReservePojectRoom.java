/*
 * Carries the room picked for a lecture booking: id names the booking's room record, while roomId
 * names the room itself, and roomNum can be read but has no setter.
 */
package com.welvivo.angelassistant.plugins.about.bean;

/**
 * 预约房间
 */
public class ReservePojectRoom {
	private String id;       //预约房间记录id
	private String roomId;   //房间id
	private String roomNum;  //房间号

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRoomId() {
		return roomId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public String getRoomNum() {
		return roomNum;
	}
}
