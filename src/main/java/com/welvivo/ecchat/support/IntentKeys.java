/*
 * Shared int request codes and String intent key constants.
 */
package com.welvivo.ecchat.support;

public class IntentKeys {
	public static final int requestCodeSelect = 5050;
	public static final int requestCodeEdit = 5100;
	public static final String intentFlag = "IntentFlag";
	public static final String intentValue = "IntentValue";
	public static final String backValue = "BackValue";
}
