/*
 * Holds static shared state for API calls: one HttpClient2 instance, an error handler whose
 * handleError returns null for any error, and a cached base URL field.
 */
package com.welvivo.angelassistant.app;

import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpClient2;

public class ApiClient {

    private final static String TAG = "ApiClient";

    private static HttpClient2 httpClient = new HttpClient2();
    private static ErrorHandler errorHandler = new ErrorHandler() {
        @Override
        public String handleError(Throwable ex, String msg) {
            return null;
        }
    };
    private static String cachedBaseUrl;
}
