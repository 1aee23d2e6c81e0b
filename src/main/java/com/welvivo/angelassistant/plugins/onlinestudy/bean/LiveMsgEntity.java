package com.welvivo.angelassistant.plugins.onlinestudy.bean;

/**
 * A message of the live comment room: who sent it and what.
 */
public class LiveMsgEntity {

	private String name;
	private String msg;

	public String getName() {
		return name;
	}

	public String getMsg() {
		return msg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
