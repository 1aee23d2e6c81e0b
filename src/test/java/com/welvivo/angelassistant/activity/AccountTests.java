package com.welvivo.angelassistant.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** Small helpers shared by the account screens' tests. */
final class AccountTests {

    private AccountTests() {
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A logged request line ("METHOD /path?query body") with its form encoding undone. */
    static String decoded(String requestLine) {
        return requestLine == null ? null : URLDecoder.decode(requestLine, StandardCharsets.UTF_8);
    }

    /** The state the login leaves behind: the signed-in user, as the archive gives him, with his roles. */
    static UserEntity signIn(String name, String... roles) {
        StringBuilder roleList = new StringBuilder();
        for (String role : roles) {
            roleList.append(roleList.length() == 0 ? "" : ",").append("{\"identify\":\"").append(role).append("\"}");
        }
        AppUtils.current = new Gson().fromJson("{\"id\":7,\"name\":\"" + name + "\",\"token\":\"token-7\","
                + "\"auditStatus\":\"AUDIT_SUCCESS\",\"roleList\":[" + roleList + "]}", UserEntity.class);
        return AppUtils.current;
    }
}
