package com.welvivo.angelassistant.plugins.appraising.bean;

/**
 * A file attached to an appraising project.
 */
public class AppraisingFileEntity {

    private String fileName;//文件名称

    public String getFileName() {
        return fileName;
    }
}
