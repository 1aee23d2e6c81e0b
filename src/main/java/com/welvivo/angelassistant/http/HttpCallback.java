package com.welvivo.angelassistant.http;

/**
 * Receives the outcome of one request sent by {@link HttpClient2}. Every method is called on the
 * main thread: onStart, then onSuccess with the body of a 2xx answer or onFailure, then onFinish.
 */
public abstract class HttpCallback {

    public void onStart() {
    }

    public abstract void onSuccess(String content);

    /**
     * @param error   the failure, its message the text for the user; an HTTP status other
     *                than 2xx comes as {@link HttpClient2.StatusException}
     * @param content the body of the answer, or null when none came
     */
    public abstract void onFailure(Throwable error, String content);

    public void onFinish() {
    }
}
