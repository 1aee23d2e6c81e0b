package com.welvivo.angelassistant.bean;

/**
 * The "status" object of every answer: code "0" means success, msg the server's text.
 */
public class StateEntity {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
