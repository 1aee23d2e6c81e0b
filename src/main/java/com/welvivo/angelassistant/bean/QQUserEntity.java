/*
 * Parses the QQ login reply into public fields.
 */
package com.welvivo.angelassistant.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: QQUserEntity
 * @Description:QQ登录后的返回信息
 */
public class QQUserEntity implements Serializable {
    public String pay_token;
    public int ret;
    public String pf;
    public String expires_in;
    public String openid;
    public String pfkey;
    public String msg;
    public String access_token;


    /**
     * Null or empty text returns null. Any other input returns a new entity, even when parsing
     * fails partway. A non-null result therefore does not prove that every key was read, and after
     * a failure ret can still be 0.
     */
    public static QQUserEntity parse(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        QQUserEntity entity = new QQUserEntity();
        // All reads share one try block, so the first key that throws JSONException leaves it and
        // every later field at null or 0.
        try {
            // Malformed text throws here before ret is read, so the entity comes back with every
            // field null or 0.
            JSONObject obj = new JSONObject(json);
            entity.ret = obj.getInt("ret");
            entity.pay_token = obj.getString("pay_token");
            entity.pf = obj.getString("pf");
            entity.expires_in = obj.getString("expires_in");
            entity.openid = obj.getString("openid");
            entity.pfkey = obj.getString("pfkey");
            entity.msg = obj.getString("msg");
            entity.access_token = obj.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
