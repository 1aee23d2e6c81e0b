// Stand-in for the IM SDK's text check (the SDK is not served).
package com.yuntongxun.ecsdk.core.message.send;

class TextChecker {

    static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }
}
