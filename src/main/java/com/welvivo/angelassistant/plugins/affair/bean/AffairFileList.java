/*
 * Wraps a single attachment path string, which can be read only through its getter.
 */
package com.welvivo.angelassistant.plugins.affair.bean;

/**
 * 事务附件, fileName 为相对于文件服务器地址的路径
 */
public class AffairFileList {

    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
