/*
 * Pairs an original image path with a thumbnail path. The thumbnail has only a setter, so it
 * cannot be read back through this class.
 */
package com.welvivo.angelassistant.plugins.feedback.bean;

/**
 * 反馈图片: 原图和缩略图地址
 */
public class FeedImgEntity {

    private String originalPath;
    private String thumbnailPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
