/*
 * Holds the custom permission name for receiving push messages.
 */
package com.welvivo.anhuiapp;

public final class PermissionConstants {

    public static final class PushPermission {

        public static final String MESSAGE = "com.welvivo.anhuiapp.permission.JPUSH_MESSAGE";
    }

}
