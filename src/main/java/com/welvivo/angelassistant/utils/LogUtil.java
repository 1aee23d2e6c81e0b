package com.welvivo.angelassistant.utils;

/**
 * The log helpers under the name the chat screens use; they are LogUtils's.
 */
public class LogUtil extends LogUtils {
}
