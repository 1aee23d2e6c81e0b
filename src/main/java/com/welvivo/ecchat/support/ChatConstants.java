/*
 * Holds the chat module's shared constants (broadcast action strings, intent extra keys and dialog
 * titles) and its mutable static state: contact, group and session id lists, unread counts, and
 * the current session and tab. Other classes read and write these fields directly, with no
 * accessor in between.
 */
package com.welvivo.ecchat.support;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatConstants {
	public static final String actionLogout = "com.ambuf.witcuredoctor.Logout";
	public static final String actionUpdateConnect = "com.ambuf.witcuredoctor.UpdateConnect";
	public static final String actionUpdateContacts = "com.ambuf.witcuredoctor.UpdateContacts";
	public static final String actionUpdateSession = "com.ambuf.witcuredoctor.UpdateSession";
	public static final String actionUpdateMsgCount = "com.ambuf.witcure.UpdateMsgCount";
	/**
	 * Static and mutable, with no guard here; any class may add, remove or clear entries, so the
	 * contents are whatever the last writer left.
	 */
	public static List<String> contactIds = new ArrayList<>();

	public static List<String> groupIds = new ArrayList<>();
	public static List<String> sessionIds = new ArrayList<>();

	public static Map<String, Integer> unreadCounts = new HashMap<>();
	/**
	 * Starts as null until some caller assigns a session id.
	 */
	public static String currentSessionId = null;

	public static final String keyUiTitle = "UITitle";
	public static final String keyDefaultData = "DefaultData";
	public static final String actionGroupDelete = "com.ambuf.witcure.ActionGroupDelete";
	public static final String actionKickOff = "com.ambuf.witcure.ACTION_KICK_OFF";
	public static final String actionSyncGroup = "com.ambuf.witcure.ACTION_SYNC_GROUP";
	public static final String actionGroupDel = "com.ambuf.witcure.ACTION_GROUP_DEL";

	/**
	 * Starts at -1, which is not a valid list position, until a caller sets a tab.
	 */
	public static int currentTabIndex = -1;
	public static int unreadTotal = 0;
	public static final String editGroupNameText = "编辑群名称";
	public static final String editGroupNoticeText = "编辑群公告";
	
	/**
	 * Keyed by int, unlike the String-keyed unreadCounts map above.
	 */
	public static SparseArray<String> sessionNames = new SparseArray<>();
}
