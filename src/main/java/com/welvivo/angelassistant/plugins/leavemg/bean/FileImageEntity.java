package com.welvivo.angelassistant.plugins.leavemg.bean;

/**
 * 附件图片: 文件id, 以及文件地址 (完整地址或相对路径)
 */
public class FileImageEntity {

    private String id;
    private String fileUrl;

    public String getId() {
        return id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
