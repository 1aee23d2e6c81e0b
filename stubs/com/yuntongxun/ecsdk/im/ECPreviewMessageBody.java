// Stand-in for the IM SDK's link preview body (the SDK is not served).
package com.yuntongxun.ecsdk.im;

public class ECPreviewMessageBody extends ECFileMessageBody {

    private String title;
    private String desc;
    private String url;
    private String imgPath;

    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getUrl() { return url; }
    public String getImgPath() { return imgPath; }
}
