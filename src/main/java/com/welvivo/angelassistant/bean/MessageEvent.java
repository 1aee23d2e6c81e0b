/*
 * Carries a payload of any type and an int code. Constructors without a code use NO_CODE (-1), and
 * the code-only constructor leaves the payload null. getType returns the code.
 */
package com.welvivo.angelassistant.bean;

public class MessageEvent<T> {

    public static final int NO_CODE = -1;

    public static final int PERMISSION_CAMERA = 10001;

    private int mCode;

    private T mMessage;


    public MessageEvent(T message) {
        mMessage = message;
        mCode = NO_CODE;
    }

    public MessageEvent(T message, int code) {
        mMessage = message;
        mCode = code;
    }

    public MessageEvent(int code) {
        mMessage = null;
        mCode = code;
    }

    public T getMessageBody() {
        return mMessage;
    }


    public int getType() {
        return mCode;
    }
}
