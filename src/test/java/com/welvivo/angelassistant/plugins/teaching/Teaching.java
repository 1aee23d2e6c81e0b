package com.welvivo.angelassistant.plugins.teaching;

import com.welvivo.angelassistant.plugins.Replies;
import android.os.Looper;

import com.google.gson.Gson;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.utils.CommonUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;


/** Answers in the shape the teaching screens parse, and small helpers for their tests. */
public final class Teaching extends Replies {

    private Teaching() {
    }

    /** One activity with the twelve keys that the lists read. */
    public static String activity(String id, String name, String state) {
        return "{\"activityId\":\"" + id + "\",\"activityName\":\"" + name + "\",\"activityType\":\"读片会\","
                + "\"hostUserName\":\"王老师\",\"hostUserId\":\"t9\",\"activitySite\":\"示教室\",\"activityTime\":\"2026-03-02\","
                + "\"recordTimes\":\"08:00-09:00\",\"activityUserCounts\":\"12\",\"activityTipsCounts\":\"3\","
                + "\"activityState\":\"" + state + "\",\"actuallyUserCount\":\"10\"}";
    }

    /** A user signed in, after the privacy protocol was accepted (which starts the SDKs, the image loader among them). */
    public static void signIn() {
        ((AppContext) RuntimeEnvironment.getApplication()).initSdks();
        AppUtils.current = new Gson().fromJson("{\"id\":7,\"name\":\"李雷\",\"token\":\"tk\"}", UserEntity.class);
    }

    /** As if a second had passed since the last tap: CommonUtils.isClickAllowed refuses a second tap within one. */
    public static void aMomentLater() {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastCallTime", 0L);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

}
