/*
 * Gathers a booking review decision to send. It exposes only setters and no getters, so its fields
 * can be read back only by reflection.
 */
package com.welvivo.angelassistant.plugins.about.bean;

import com.welvivo.angelassistant.plugins.orderonline.bean.ModelEntity;

import java.util.List;

/**
 * 预约审核提交内容
 */
public class SubmitAboutEntity {
	private String id;
	/**
	 * Any string is accepted here; nothing limits it to the two codes.
	 */
	private String status;      //ADOPT 通过, REJECT 驳回
	private String opinion;     //审核意见
	private ReservePojectRoom reservePojectRoom;
	/**
	 * The list reference is stored as given, so later changes to that list show up in this object.
	 */
	private List<ModelEntity> deviceList;

	public void setId(String id) {
		this.id = id;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
	public void setReservePojectRoom(ReservePojectRoom reservePojectRoom) {
		this.reservePojectRoom = reservePojectRoom;
	}
	public void setDeviceList(List<ModelEntity> deviceList) {
		this.deviceList = deviceList;
	}
}
