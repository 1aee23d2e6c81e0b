package com.welvivo.angelassistant.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.b.g;
import org.b.h;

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
        // One try block covers every read, so a g thrown on one key skips all keys after it. The
        // read order here differs from the field order, and reordering changes which fields
        // survive a partial reply.
        try {
            h obj = new h(json);
            entity.ret = obj.d("ret");
            entity.is_yellow_year_vip = obj.h("is_yellow_year_vip");
            entity.figureurl_qq_1 = obj.h("figureurl_qq_1");
            entity.figureurl_qq_2 = obj.h("figureurl_qq_2");
            entity.nickname = obj.h("nickname");
            entity.yellow_vip_level = obj.h("yellow_vip_level");
            entity.msg = obj.h("msg");
            entity.figureurl_1 = obj.h("figureurl_1");
            entity.vip = obj.h("vip");
            entity.level = obj.h("level");
            entity.figureurl_2 = obj.h("figureurl_2");
            entity.is_yellow_vip = obj.h("is_yellow_vip");
            entity.gender = obj.h("gender");
            entity.figureurl = obj.h("figureurl");
        } catch (g e) {
            e.printStackTrace();
        }
        return entity;
    }

}
