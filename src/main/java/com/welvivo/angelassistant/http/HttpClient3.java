package com.welvivo.angelassistant.http;

import android.content.Context;

import com.welvivo.angelassistant.utils.CommonUtils;

import java.util.Map;

/**
 * Static requests to the exam interfaces, which take their parameters as one form field,
 * "dbParams", holding them as JSON (CommonUtils.buildFormEntity).
 */
public class HttpClient3 {

    private static final HttpClient2 CLIENT = new HttpClient2();

    public static void request(String url, Context context, Map<String, Object> params,
                               HttpCallback3 callback) {
        post(url, context, params, callback);
    }

    public static void post(String url, Context context, Map<String, Object> params,
                            HttpCallback3 callback) {
        CLIENT.post(context, url, CommonUtils.buildFormEntity(context, params), null, callback);
    }
}
