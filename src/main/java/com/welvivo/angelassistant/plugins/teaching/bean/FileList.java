/*
 * Holds one attachment's id, name, type and location fields. Name and type can be changed, while
 * the rest are read-only.
 */
package com.welvivo.angelassistant.plugins.teaching.bean;

import java.io.Serializable;

/**
 * 附件: 文件id, 名称, 类型 (图片/文件/视频), 下载地址 (fileUrl, 或 filePath 加 fileNewName)
 */
public class FileList implements Serializable {

    private String id;
    private String fileName;
    private String fileType;
    /**
     * The location comes in two forms that this class does not combine, so a caller must pick one
     * and handle the other being null.
     */
    private String fileUrl;
    private String filePath;
    private String fileNewName;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Only name and type are settable, so a caller can relabel an attachment without changing
     * where it points.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileNewName() {
        return fileNewName;
    }
}
