package com.welvivo.angelassistant.plugins.researchwork.bean;

import java.io.Serializable;

/**
 * An uploaded file of a log or an application; a log detail page shows one each.
 */
public class FileEntity implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
