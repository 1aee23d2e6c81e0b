package com.welvivo.angelassistant.http;

/**
 * A client whose owner picks the text shown for its failed requests: handleError gives that text,
 * or null to keep the client's own text for the status or failure.
 */
public abstract class ErrorHandler extends HttpClient2 {

    public abstract String handleError(Throwable error, String content);

    @Override
    protected String errorMessage(Throwable error, String content) {
        String message = handleError(error, content);
        return message != null ? message : super.errorMessage(error, content);
    }
}
