/*
 * Pairs a local audio file name and path with a checked flag for selection. All three are mutable,
 * and checked is a primitive that starts false, so new entries begin unselected.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.bean;

/**
 * 本地音频文件
 */
public class AudioFileEntity {
    private String fileName;
    private String filePath;
    private boolean checked;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
