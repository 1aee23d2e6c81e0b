package com.welvivo.angelassistant.http;

/**
 * The JSON callback of {@link HttpClient3}: bound to no screen, so a failure is only logged.
 */
public class HttpCallback3 extends HttpCallback2 {

    public HttpCallback3() {
        super(null, null, false);
    }
}
