/*
 * Holds one picture attachment of a large case record as an id and a file URL; nothing in the
 * class writes either field.
 */
package com.welvivo.angelassistant.plugins.largecase.bean;

import java.io.Serializable;

/**
 * 大病历的一个附件 (图片)
 */
public class CaseFileList implements Serializable {

    private String id;
    private String fileUrl;

    public String getId() {
        return id;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
