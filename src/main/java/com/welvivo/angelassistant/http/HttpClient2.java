/*
 * Runs every HTTP exchange of the app's screens. The public overloads lead into send, which signs
 * the parameters and puts them in the query string or a body; the prebuilt-entity overload goes
 * straight to execute. execute reads the user's token, runs the exchange on a shared daemon thread
 * pool and turns the status or exception into a result, which deliverStart and deliverResult hand
 * to the callback on the main thread. errorMessage is the one place that picks the user's text,
 * and subclasses override it. serverAddress lets a system property send all requests to another
 * origin.
 */
package com.welvivo.angelassistant.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.utils.ApiSigner;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Asynchronous HTTP client. Each call returns at once; the request runs on a background thread and
 * the callback hears of it on the main thread. Every request carries the user's token in the
 * "token" header (empty without one), and its parameters are signed when the server asks for
 * signing (ApiSigner). Parameters of a GET go into the query string, those of the other methods
 * into a UTF-8 form body. The context parameter names the calling screen; null is allowed.
 */
public class HttpClient2 {

    private static final String TAG = "HttpClient2";

    /** The Java system property that, when set, names the origin every request goes to. */
    public static final String SERVER_PROPERTY = "anhuiapp.server";

    /**
     * The content type of the form body that send builds when no content type is given; its
     * charset matches the UTF-8 bytes that are written.
     */
    private static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";
    /**
     * A request waits at most 15 s to connect and 30 s for each read. Running out of either ends
     * in a SocketTimeoutException, which gets the timeout text.
     */
    private static final int CONNECT_TIMEOUT_MS = 15 * 1000;
    private static final int READ_TIMEOUT_MS = 30 * 1000;

    /**
     * A cached pool makes a thread when none is idle and reuses it later, so requests never wait
     * behind each other. The threads are daemons, so they do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "http-request");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    // ---- POST ----

    public void request(Context context, String url, RequestParams params, HttpCallback callback) {
        post(context, url, params, null, callback);
    }

    public void request(Context context, String url, HttpCallback callback) {
        // The cast picks the RequestParams overload, because a bare null would match both
        // five-argument post methods.
        post(context, url, (RequestParams) null, null, callback);
    }

    public void request(Context context, String url, RequestParams params, String contentType,
                        HttpCallback callback) {
        post(context, url, params, contentType, callback);
    }

    public void post(String url, HttpCallback callback) {
        post(null, url, (RequestParams) null, null, callback);
    }

    public void post(Context context, String url, RequestParams params, HttpCallback callback) {
        post(context, url, params, null, callback);
    }

    /**
     * @param contentType null for a form body; "application/json" sends the parameters as one JSON
     *                    object
     */
    public void post(Context context, String url, RequestParams params, String contentType,
                     HttpCallback callback) {
        send("POST", url, params, contentType, callback);
    }

    /** Sends the entity as it is, unsigned; contentType, when given, replaces its content type. */
    public void post(Context context, String url, HttpEntity entity, String contentType,
                     HttpCallback callback) {
        // The entity is written into memory first so its bytes can be sent from the worker thread.
        // If writing fails, the callback still gets onStart and then onFailure, and nothing is
        // sent.
        byte[] body = null;
        if (entity != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                entity.writeTo(out);
                body = out.toByteArray();
            } catch (IOException e) {
                deliverStart(callback);
                deliverResult(callback, null, new IOException(errorMessage(e, null), e));
                return;
            }
            // The entity's own content type is used only when the caller passes none.
            if (contentType == null && entity.getContentType() != null) {
                contentType = entity.getContentType().getValue();
            }
        }
        execute("POST", url, body, contentType, callback);
    }

    // ---- GET, PUT, DELETE ----

    public void get(String url, HttpCallback callback) {
        get(null, url, null, callback);
    }

    public void get(Context context, String url, HttpCallback callback) {
        get(context, url, null, callback);
    }

    public void get(Context context, String url, RequestParams params, HttpCallback callback) {
        send("GET", url, params, null, callback);
    }

    public void put(Context context, String url, RequestParams params, HttpCallback callback) {
        send("PUT", url, params, null, callback);
    }

    public void delete(String url, HttpCallback callback) {
        delete(null, url, callback);
    }

    public void delete(Context context, String url, HttpCallback callback) {
        send("DELETE", url, null, null, callback);
    }

    // ---- the request path ----

    private void send(String method, String url, RequestParams params, String contentType,
                      HttpCallback callback) {
        // A null params becomes an empty map, so signing and encoding always get a map, and the
        // LinkedHashMap keeps the order of the parameters.
        HashMap<String, String> values = params == null
                ? new LinkedHashMap<String, String>() : params.toMap();
        // The map that ApiSigner.signParams returns, not the one passed in, is what gets encoded
        // and sent.
        values = ApiSigner.signParams(url, values, contentType);
        String encoded = new RequestParams(values).toString();
        byte[] body = null;
        // Only POST and PUT carry a body. With no content type the body is the form encoding; with
        // any other content type it is the parameters as one JSON object, whatever that type says.
        if (method.equals("POST") || method.equals("PUT")) {
            if (contentType == null) {
                contentType = FORM;
                body = encoded.getBytes(StandardCharsets.UTF_8);
            } else {
                body = new JSONObject(values).toString().getBytes(StandardCharsets.UTF_8);
            }
        } else if (!encoded.isEmpty()) {
            // GET and DELETE append the parameters, using '&' when the url already holds '?', so
            // "list?a=1" with "b=2" becomes "list?a=1&b=2". With no parameters the url is left as
            // it is.
            url = url + (url.contains("?") ? "&" : "?") + encoded;
        }
        execute(method, url, body, contentType, callback);
    }

    /** Every request passes here: address, token header, then the exchange off the main thread. */
    private void execute(final String method, final String url, final byte[] body,
                         final String contentType, final HttpCallback callback) {
        // onStart is delivered before the task is queued. On the main thread it runs right here,
        // and from another thread it is posted first, so it always comes before the result, which
        // is posted later.
        deliverStart(callback);
        // The token is read once on the calling thread, so a request keeps the token it started
        // with even if the user changes while it runs.
        final String token = AppUtils.current == null ? null : AppUtils.current.token;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String content = null;
                Throwable error = null;
                HttpURLConnection connection = null;
                try {
                    // The address goes through serverAddress and then asciiAddress, so what is
                    // opened is the redirected address in ASCII only.
                    connection = (HttpURLConnection) new URL(asciiAddress(serverAddress(url))).openConnection();
                    connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                    connection.setReadTimeout(READ_TIMEOUT_MS);
                    connection.setRequestMethod(method);
                    connection.setRequestProperty("token", token == null ? "" : token);
                    // Output is enabled only when there is a body, so GET and DELETE go without
                    // one.
                    if (body != null) {
                        connection.setDoOutput(true);
                        if (contentType != null) {
                            connection.setRequestProperty("Content-Type", contentType);
                        }
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int status = connection.getResponseCode();
                    // For a status of 400 or above, getInputStream throws, so the body is read
                    // from the error stream, which may be null and then leaves content null.
                    InputStream in = status >= 400
                            ? connection.getErrorStream() : connection.getInputStream();
                    content = in == null ? null : read(in);
                    // Any status outside 200..299 fails, 1xx and 3xx included. The first
                    // StatusException carries the server's reason phrase for errorMessage to look
                    // at, and the delivered one carries the user text instead; for example, 404
                    // gives the missing-address text unless a subclass picks another.
                    if (status < 200 || status >= 300) {
                        StatusException failure = new StatusException(status,
                                connection.getResponseMessage());
                        error = new StatusException(status, errorMessage(failure, content));
                    }
                } catch (Exception e) {
                    Log.w(TAG, "request failed: " + url, e);
                    error = new IOException(errorMessage(e, null), e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Every path reaches this line, so each callback gets exactly one result.
                deliverResult(callback, content, error);
            }
        });
    }

    /**
     * Reads to the end in 8 KB chunks and decodes the bytes as UTF-8 whatever charset the server
     * declares. The stream is closed even when reading fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** Percent-encodes what is not ASCII in an address, as Android's client does before sending. */
    static String asciiAddress(String url) {
        // Works on the UTF-8 bytes. Each byte above 0x7F and each space becomes %XX in upper-case
        // hex, so a Chinese character of three bytes gives three triplets and a space gives %20.
        // '%' and all other ASCII stay as they are, so escapes already in the url are kept.
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c > 0x7f || c == ' ') {
                out.append(String.format("%%%02X", c));
            } else {
                out.append((char) c);
            }
        }
        return out.toString();
    }

    /**
     * The address a request goes to: url itself, or, when the system property anhuiapp.server is
     * set (e.g. "http://127.0.0.1:34567"), that origin followed by the path and query of url.
     */
    public static String serverAddress(String url) {
        // With no property, an empty property, a null url or a url without "://", the url comes
        // back unchanged.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        // The path starts at the first '/' or '?' after the host, whichever comes first. With
        // neither, rest is "/", and a query right after the host, as in host?a=1, gets a '/' in
        // front and becomes /?a=1.
        int path = url.indexOf('/', scheme + 3);
        int query = url.indexOf('?', scheme + 3);
        int start = path < 0 ? query : (query < 0 ? path : Math.min(path, query));
        String rest = start < 0 ? "/" : url.substring(start);
        if (rest.startsWith("?")) {
            rest = "/" + rest;
        }
        // Trailing slashes are dropped from the origin so that joining it to rest, which starts
        // with '/', leaves a single slash.
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + rest;
    }

    /**
     * The text a user sees for a failed request, chosen by its HTTP status or by the kind of
     * failure.
     */
    protected String errorMessage(Throwable error, String content) {
        // 401 and 403 give the login-expired text, 404 the missing-address text and 500 and above
        // the server-error text. Any other status gives the generic text with its number, so 400
        // gives 请求失败(400).
        if (error instanceof StatusException) {
            int status = ((StatusException) error).getStatusCode();
            if (status == 401 || status == 403) {
                return "登录已失效，请重新登录";
            } else if (status == 404) {
                return "请求的地址不存在";
            } else if (status >= 500) {
                return "服务器异常，请稍后重试";
            }
            return "请求失败(" + status + ")";
        }
        // For failures without a status, a timeout gets its own text and anything else gets the
        // check-your-network text.
        if (error instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        return "请检查您的信息或网络连接!";
    }

    /** A failure carrying the HTTP status of an answer other than 2xx. */
    public static class StatusException extends IOException {

        private final int statusCode;

        public StatusException(int statusCode, String message) {
            super(message);
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    private static void deliverStart(final HttpCallback callback) {
        if (callback == null) {
            return;
        }
        // When called on the main thread, onStart runs at once; from any other thread it is posted
        // to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
    }

    private static void deliverResult(final HttpCallback callback, final String content,
                                      final Throwable error) {
        if (callback == null) {
            return;
        }
        // The result is always posted, never run inline, so onSuccess or onFailure runs only after
        // the caller's request call has returned. onFinish sits in finally, so it runs even when
        // the handler throws.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (error == null) {
                        callback.onSuccess(content);
                    } else {
                        callback.onFailure(error, content);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}
