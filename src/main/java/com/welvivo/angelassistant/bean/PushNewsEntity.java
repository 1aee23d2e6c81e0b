/*
 * Holds one pushed message. It implements Serializable with a fixed serialVersionUID, so it can be
 * passed in an Intent extra or a Bundle. selected is the only field with a setter; every other
 * field can only be read.
 */
package com.welvivo.angelassistant.bean;

import java.io.Serializable;

/**
 * A pushed message. redState "1" means unread, "0" read; recordId names the record it is about.
 */
public class PushNewsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jpushRecordId;
    private String recordId;
    private String title;
    private String content;
    private String model;
    private String createTime;
    /**
     * Compare with "1".equals(getRedState()) so that a null state counts as not unread instead of
     * throwing.
     */
    private String redState;
    /**
     * A boolean, so it defaults to false and a new message starts unselected. Unlike other local
     * state, it is part of the serialized form.
     */
    private boolean selected;

    public String getJpushRecordId() {
        return jpushRecordId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getModel() {
        return model;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRedState() {
        return redState;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
