package com.welvivo.angelassistant.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters: names and values in the order they were put. A null value is left out, a
 * second put under one name replaces the first.
 */
public class RequestParams {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public RequestParams() {
    }

    public RequestParams(Map<String, ?> source) {
        if (source != null) {
            for (Map.Entry<String, ?> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Any value is sent as its String.valueOf text. */
    public void put(String key, Object value) {
        if (key != null && value != null) {
            values.put(key, String.valueOf(value));
        }
    }

    public void putAll(Map<String, String> source) {
        for (Map.Entry<String, String> entry : source.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /** A copy in the same order. */
    HashMap<String, String> toMap() {
        return new LinkedHashMap<String, String>(values);
    }

    /** The parameters as a UTF-8 url-encoded query string, e.g. "name=%E5%BC%A0&page=1". */
    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
