package com.welvivo.angelassistant.plugins.onlinestudy.bean;

import java.util.List;

/**
 * A medical atlas (api/app/atlas/query, api/app/atlas/info). Its pictures come in
 * atlasImgsDtoList, each with its image path and remark.
 */
public class MedicalChartEntity {

	private String id;
	private String title;
	private String img;
	private String remark;
	private List<MedicalChartEntity> atlasImgsDtoList;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getRemark() {
		return remark;
	}

	public List<MedicalChartEntity> getAtlasImgsDtoList() {
		return atlasImgsDtoList;
	}
}
