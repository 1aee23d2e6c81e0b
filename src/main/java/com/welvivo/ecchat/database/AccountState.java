/*
 * Reports whether a VoIP account is logged in: true only when the current user profile exists and
 * has a non-empty VoIP account.
 */
package com.welvivo.ecchat.database;

import android.content.Context;
import android.text.TextUtils;

import com.welvivo.angelassistant.config.AppUtils;

/**
 * VoIP 账号登录状态判断
 */
public class AccountState {

    public static boolean isVoipLoggedIn() {
        if (AppUtils.current == null) return false;
        return !TextUtils.isEmpty(AppUtils.current.getVoipAccount());
    }

    /**
     * Same check, but a null context returns false; the context is not otherwise used.
     */
    public static boolean isVoipLoggedIn(Context context) {
        if (context == null) return false;
        if (AppUtils.current == null) return false;
        return !TextUtils.isEmpty(AppUtils.current.getVoipAccount());
    }
}
