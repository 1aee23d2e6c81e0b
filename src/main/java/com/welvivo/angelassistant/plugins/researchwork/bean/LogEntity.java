/*
 * Holds one research log for both list and detail views: id, title, edit time, author name, state,
 * year and its uploaded files, all read through getters only.
 */
package com.welvivo.angelassistant.plugins.researchwork.bean;

import java.util.List;

/**
 * A research log as the log list and detail requests return it.
 */
public class LogEntity {

    private String id;
    private String logTitle;
    private String editTime;
    private String userName;
    private String state;
    private String year;
    /**
     * Shares FileEntity with the application records; not initialized here, so it is null until
     * filled.
     */
    private List<FileEntity> fileList;

    public String getId() {
        return id;
    }

    public String getLogTitle() {
        return logTitle;
    }

    public String getEditTime() {
        return editTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getState() {
        return state;
    }

    public String getYear() {
        return year;
    }

    public List<FileEntity> getFileList() {
        return fileList;
    }
}
