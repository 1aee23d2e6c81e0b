// Stand-in for the IM SDK's native call result (the SDK is not served): a code and an id.
package com.yuntongxun.ecsdk.core;

public class IMResult {

    public int code;
    public String id;

    /** "code|id", as the stand-in native interface answers; anything else is code -1. */
    public static IMResult parse(String text) {
        IMResult result = new IMResult();
        result.code = -1;
        if (text != null) {
            String[] parts = text.split("\\|", 2);
            try {
                result.code = Integer.parseInt(parts[0].trim());
            } catch (NumberFormatException e) {
                result.code = -1;
            }
            result.id = parts.length > 1 ? parts[1] : null;
        }
        return result;
    }
}
