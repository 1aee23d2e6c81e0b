/*
 * Describes one picture: local thumbnail and source paths, a selection flag, and fields for a
 * stored file such as an id, URL, relative path and static URL. Callers use the public fields
 * directly or go through getters and setters. isSelected and isModify start false.
 */
package com.welvivo.angelassistant.bean;

import java.io.Serializable;

/**
 * 照片Bean
 */
public class ImageItem implements Serializable {
	/**
	 * Fixed version id that serialized copies are checked against.
	 */
	private static final long serialVersionUID = -7188270558443739436L;

	public ImageItem() {

	}
	/**
	 * Sets only id, thumbnail, source path and selection. imageName, originalPath and the private
	 * file fields stay null.
	 */
	public ImageItem(String imageId, String thumbnailPath, String sourcePath,
			boolean isSelected) {
		super();
		this.imageId = imageId;
		this.thumbnailPath = thumbnailPath;
		this.sourcePath = sourcePath;
		this.isSelected = isSelected;
	}

	public String imageId;
	public String imageName;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;

	public String originalPath;
	private String fielId;
	private String FileUrl;
	private boolean isModify = false;
	private String relativePathFile;
	private String staticUrl;

	public String getFielId() {
		return fielId;
	}

	public void setFielId(String fielId) {
		this.fielId = fielId;
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getRelativePathFile() {
		return relativePathFile;
	}

	public void setRelativePathFile(String relativePathFile) {
		this.relativePathFile = relativePathFile;
	}

	public String getStaticUrl() {
		return staticUrl;
	}

	public void setStaticUrl(String staticUrl) {
		this.staticUrl = staticUrl;
	}

	/**
	 * Reads the public field of the same name, so direct writes to that field and setSelected stay
	 * consistent.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isModify() {
		return isModify;
	}

	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}
	
	@Override
	public String toString() {
		// Only thumbnailPath and originalPath appear here, not sourcePath or any id.
		return "{thumbnailPath:"+thumbnailPath+", originalPath:"+originalPath+"}";
	}

	/**
	 * Returns the class constant, which is the same for every instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
