package com.welvivo.angelassistant.plugins.onlinestudy.bean;

/**
 * A studio video (api/app/video/query, api/app/video/info). length and progress are whole
 * seconds; filePath is the video under the file server, logoPath its picture.
 */
public class StudioCourseEntity {

	private String id;
	private String name;
	private String length;
	private String progress;
	private String filePath;
	private String logoPath;
	private String remark;
	private String updateTime;
	private String viewNum;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLength() {
		return length;
	}

	public String getProgress() {
		return progress;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public String getRemark() {
		return remark;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setViewNum(String viewNum) {
		this.viewNum = viewNum;
	}
}
