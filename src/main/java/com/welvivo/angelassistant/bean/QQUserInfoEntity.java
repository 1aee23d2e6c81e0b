package com.welvivo.angelassistant.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: QQUserInfoEntity
 * @Description:qq用户信息
 */
public class QQUserInfoEntity implements Serializable {
    public int ret;
    public String is_yellow_year_vip;
    public String figureurl_qq_1;
    public String msg;
    public String yellow_vip_level;
    public String nickname;
    public String figureurl_2;
    public String vip;
    public String level;
    public String is_yellow_vip;
    public String gender;
    public String figureurl;
    public String figureurl_1;
    public String figureurl_qq_2;


    /**
     * Returns null only for null or empty input. Otherwise an entity is always returned, possibly
     * only partly filled.
     */
    public static QQUserInfoEntity parse(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        QQUserInfoEntity entity = new QQUserInfoEntity();
        // One try block covers every read, so a JSONException thrown on one key skips all keys after it. The
        // read order here differs from the field order, and reordering changes which fields
        // survive a partial reply.
        try {
            JSONObject obj = new JSONObject(json);
            entity.ret = obj.getInt("ret");
            entity.is_yellow_year_vip = obj.getString("is_yellow_year_vip");
            entity.figureurl_qq_1 = obj.getString("figureurl_qq_1");
            entity.figureurl_qq_2 = obj.getString("figureurl_qq_2");
            entity.nickname = obj.getString("nickname");
            entity.yellow_vip_level = obj.getString("yellow_vip_level");
            entity.msg = obj.getString("msg");
            entity.figureurl_1 = obj.getString("figureurl_1");
            entity.vip = obj.getString("vip");
            entity.level = obj.getString("level");
            entity.figureurl_2 = obj.getString("figureurl_2");
            entity.is_yellow_vip = obj.getString("is_yellow_vip");
            entity.gender = obj.getString("gender");
            entity.figureurl = obj.getString("figureurl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

}
