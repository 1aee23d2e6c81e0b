package com.welvivo.angelassistant.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.b.g;
import org.b.h;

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
     * Returns null only for null or empty input. Otherwise an entity is always returned.
     */
    public static QQUserEntity parse(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        QQUserEntity entity = new QQUserEntity();
        // All reads share one try block, so the first key that throws g leaves it and every later
        // field at null or 0.
        try {
            h obj = new h(json);
            entity.ret = obj.d("ret");
            entity.pay_token = obj.h("pay_token");
            entity.pf = obj.h("pf");
            entity.expires_in = obj.h("expires_in");
            entity.openid = obj.h("openid");
            entity.pfkey = obj.h("pfkey");
            entity.msg = obj.h("msg");
            entity.access_token = obj.h("access_token");
        } catch (g e) {
            e.printStackTrace();
        }
        return entity;
    }
}
