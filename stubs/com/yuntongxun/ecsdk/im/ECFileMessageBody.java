// Stand-in for the IM SDK's file body (the SDK is not served): a file with its local and remote
// places.
package com.yuntongxun.ecsdk.im;

import java.io.File;

public class ECFileMessageBody extends ECMessageBody {

    private String fileName;
    private String fileExt;
    private String localUrl;
    private String remoteUrl;
    private long length;
    private boolean downloaded;

    public ECFileMessageBody() {
    }

    public ECFileMessageBody(File file) {
        setLocalUrl(file.getAbsolutePath());
        setFileName(file.getName());
        setLength(file.length());
        int dot = fileName.lastIndexOf('.');
        setFileExt(dot >= 0 ? fileName.substring(dot + 1) : "");
    }

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileExt() { return fileExt; }
    public void setFileExt(String fileExt) { this.fileExt = fileExt; }
    public String getLocalUrl() { return localUrl; }
    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
    public String getRemoteUrl() { return remoteUrl; }
    public void setRemoteUrl(String remoteUrl) { this.remoteUrl = remoteUrl; }
    public long getLength() { return length; }
    public void setLength(long length) { this.length = length; }
    public boolean isDownloaded() { return downloaded; }
    public void setDownloaded(boolean downloaded) { this.downloaded = downloaded; }
}
