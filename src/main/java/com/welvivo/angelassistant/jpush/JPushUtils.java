package com.welvivo.angelassistant.jpush;

/**
 * Helpers for the texts that push messages carry.
 */
public class JPushUtils {

    /** Whether the text is null or only blanks. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
