/*
 * Serializable pair of a reservation project's id and name; AddOrderProjectAdapter reads only the
 * name when drawing its rows.
 */
package com.welvivo.angelassistant.plugins.order.bean;

import java.io.Serializable;

public class AddOrderProjectEntity implements Serializable{
	
	private String reservationsId;
	
	private String reservationsName;
	
	public String getReservationsId() {
		return reservationsId;
	}

	public void setReservationsId(String reservationsId) {
		this.reservationsId = reservationsId;
	}

	public String getReservationsName() {
		return reservationsName;
	}

	public void setReservationsName(String reservationsName) {
		this.reservationsName = reservationsName;
	}

}
