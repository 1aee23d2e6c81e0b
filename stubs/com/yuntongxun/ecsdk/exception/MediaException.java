// Stand-in for the IM SDK's media error (the SDK is not served).
package com.yuntongxun.ecsdk.exception;

public class MediaException extends Exception {

    public MediaException(String message) {
        super(message);
    }
}
