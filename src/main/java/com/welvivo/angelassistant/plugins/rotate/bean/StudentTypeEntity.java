/*
 * Holds four int counters, sxs, zyy, jxs and yjs, each starting at 0, with plain accessors and no
 * check on range or sign.
 */
package com.welvivo.angelassistant.plugins.rotate.bean;

public class StudentTypeEntity {


	private int sxs;
	private int zyy;
	private int jxs;
	private int yjs;
	public int getSxs() {
		return sxs;
	}
	public void setSxs(int sxs) {
		this.sxs = sxs;
	}
	public int getZyy() {
		return zyy;
	}
	public void setZyy(int zyy) {
		this.zyy = zyy;
	}
	public int getJxs() {
		return jxs;
	}
	public void setJxs(int jxs) {
		this.jxs = jxs;
	}
	public int getYjs() {
		return yjs;
	}
	public void setYjs(int yjs) {
		this.yjs = yjs;
	}
}
