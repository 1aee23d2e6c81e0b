package com.welvivo.angelassistant.plugins.onlinestudy.bean;

/**
 * One item of the course quality evaluation: its title and remark, the scores of the four
 * ratings (great, good, average, bad) and the score picked (point), all as whole-number strings.
 */
public class CourseQualityEvaluateEntity {

	private String title;
	private String remark;
	private String great;
	private String good;
	private String avg;
	private String bad;
	private String point;

	public String getTitle() {
		return title;
	}

	public String getRemark() {
		return remark;
	}

	public String getGreat() {
		return great;
	}

	public String getGood() {
		return good;
	}

	public String getAvg() {
		return avg;
	}

	public String getBad() {
		return bad;
	}

	public String getPoint() {
		return point;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setGreat(String great) {
		this.great = great;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public void setAvg(String avg) {
		this.avg = avg;
	}

	public void setBad(String bad) {
		this.bad = bad;
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
