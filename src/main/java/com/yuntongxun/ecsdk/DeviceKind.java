package com.yuntongxun.ecsdk;

/**
 * The numbers in the comments equal ordinal(); keep the declaration order in step with them.
 */
public enum DeviceKind {
    /** 0: 异常或未知*/
    UN_KNOW,
    /** 1: android phone*/
    ANDROID_PHONE,
    /** 2: iPhone*/
    IPHONE,
    /** 3: iPad*/
    IPAD,
    /** 4: android pad*/
    ANDROID_PAD,
    /** 5: pc*/
    PC,
    /** 6: web*/
    WEB,
    /** 7: 座机*/
    ANDROID_LANDLINE;
}
