/*
 * Holds one notice for both the list row and the detail view, with its attachments typed by the
 * teaching module's FileList, and exposes only getters.
 */
package com.welvivo.angelassistant.plugins.offoce.bean;

import com.welvivo.angelassistant.plugins.teaching.bean.FileList;
import java.util.List;

/**
 * 通知公告: 列表项和详情
 */
public class OfficeEntity {

    private String id;
    private String title;
    private String publisher;
    private String publishDate;
    /**
     * The red, receipt and read flags are raw strings and not booleans, so they are compared as
     * text and never parsed here.
     */
    private String redState;
    private String isReceipt;
    private String isRead;
    /**
     * Only the detail response is expected to carry the body and attachments; in a list item these
     * may stay null.
     */
    private String content;
    private List<FileList> fileList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getRedState() {
        return redState;
    }

    public String getIsReceipt() {
        return isReceipt;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getContent() {
        return content;
    }

    public List<FileList> getFileList() {
        return fileList;
    }
}
