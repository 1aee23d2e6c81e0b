/*
 * Holds one video path, exposed only through a getter.
 */
package com.welvivo.angelassistant.plugins.device.bean;

/**
 * 设备视频
 */
public class VideoList {
    private String path;    // 视频路径，接在服务地址之后

    public String getPath() {
        return path;
    }
}
