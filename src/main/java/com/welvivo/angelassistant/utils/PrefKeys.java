package com.welvivo.angelassistant.utils;

/**
 * sharedPreference相关key存放
 */
public class PrefKeys {

    // 协议是否显示过
    public static String PROTOCOL_SHOW_KEY = "sp_protocol_show";
    /**
     * 首页协议是否显示过
     */
    public static final String AGREEMENT_HOME_SHOWN_KEY = "agreement_home_is_show";

    // 推送相关的消息
    public static String PUSH_KEY = "push";

}
