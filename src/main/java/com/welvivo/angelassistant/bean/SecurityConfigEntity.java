/*
 * Holds four security settings as strings with getters and setters. Nothing here parses them, so
 * callers convert the day count, flags and time limit themselves.
 */
package com.welvivo.angelassistant.bean;

/**
 * @ClassName: SecurityConfigEntity
 * @Description:用来存贮安全配置信息
 */
public class SecurityConfigEntity {

    /**
     * Every value is a String, so an unset one is null and numeric use needs parsing by the
     * caller.
     */
    private String regCodePrePromptDay;//注册码到期前提示天数
    private String apiUrlSignOpen;// 是否开启加密解密
    private String apiUrlSignLimitTime;// 密文请求时间

    public String getRegCodePrePromptDay() {
        return regCodePrePromptDay;
    }

    public void setRegCodePrePromptDay(String regCodePrePromptDay) {
        this.regCodePrePromptDay = regCodePrePromptDay;
    }

    public String getPwdTerminalEncrypt() {
        return pwdTerminalEncrypt;
    }

    public void setPwdTerminalEncrypt(String pwdTerminalEncrypt) {
        this.pwdTerminalEncrypt = pwdTerminalEncrypt;
    }

    /**
     * This field is declared after its accessors; field order has no effect on behaviour here.
     */
    private String pwdTerminalEncrypt;//客户信息是否需要证书加密

    public String getApiUrlSignOpen() {
        return apiUrlSignOpen;
    }

    public void setApiUrlSignOpen(String apiUrlSignOpen) {
        this.apiUrlSignOpen = apiUrlSignOpen;
    }

    public String getApiUrlSignLimitTime() {
        return apiUrlSignLimitTime;
    }

    public void setApiUrlSignLimitTime(String apiUrlSignLimitTime) {
        this.apiUrlSignLimitTime = apiUrlSignLimitTime;
    }

}
