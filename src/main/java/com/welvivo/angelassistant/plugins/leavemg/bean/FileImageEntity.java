/*
 * Holds one attachment image with settable id, URL and file name, so callers can build entries
 * themselves as well as read them.
 */
package com.welvivo.angelassistant.plugins.leavemg.bean;

/**
 * 附件图片: 文件id, 文件名, 以及文件地址 (完整地址或相对路径)
 */
public class FileImageEntity {

    private String id;
    private String fileUrl;
    private String fileName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * fileName can be set but has no getter, so nothing read through this class returns it.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
