// Stand-in for the IM SDK's login parameters (the SDK is not served): account, app key and token,
// the login mode and the listeners the stand-in server calls back.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

import java.util.HashMap;

public class InitParams {

    public enum LoginMode {
        AUTO, FORCE_LOGIN
    }

    private final HashMap<String, String> params = new HashMap<String, String>();
    private LoginMode mode = LoginMode.AUTO;
    private OnChatReceiveListener chatReceiveListener;
    private ECSdk.OnConnectionListener connectionListener;

    /** The filled values by name: userid, appKey, token, pwd. */
    public HashMap<String, String> getInitParams() {
        return params;
    }

    /** Clears every value before a new login fills them. */
    public void reset() {
        params.clear();
        mode = LoginMode.AUTO;
    }

    public void setUserid(String userid) {
        params.put("userid", userid);
    }

    public String getUserid() {
        return params.get("userid");
    }

    public void setPwd(String pwd) {
        params.put("pwd", pwd);
    }

    public void setAppKey(String appKey) {
        params.put("appKey", appKey);
    }

    public void setToken(String token) {
        params.put("token", token);
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    public LoginMode getMode() {
        return mode;
    }

    public void setOnChatReceiveListener(OnChatReceiveListener listener) {
        this.chatReceiveListener = listener;
    }

    public OnChatReceiveListener getOnChatReceiveListener() {
        return chatReceiveListener;
    }

    public void setOnConnectionListener(ECSdk.OnConnectionListener listener) {
        this.connectionListener = listener;
    }

    public ECSdk.OnConnectionListener getOnConnectionListener() {
        return connectionListener;
    }

    /** Account, app key and token must all be there. */
    public boolean validate() {
        return !TextUtils.isEmpty(params.get("userid")) && !TextUtils.isEmpty(params.get("appKey"))
                && !TextUtils.isEmpty(params.get("token"));
    }
}
