/*
 * Turns server JSON payloads into SDK model objects (PersonInfo, user states, multi-device states,
 * read-message members), and a PersonInfo into ContentValues for a database row. Each public list
 * parser parses the outer object, walks one array, and hands each element's JSON text to a private
 * single-item parser. Null or empty input, a missing array key, or a JSONException gives null. A
 * present key with an empty array gives an empty collection.
 */
package com.yuntongxun.ecsdk.core.util;

import android.content.ContentValues;

import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECReadMessageMember;
import com.yuntongxun.ecsdk.ECSubType;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.log.LogUtil;
import com.yuntongxun.ecsdk.core.setup.DeviceTypeMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MessageParser {

    private static final String logTag = LogUtil.getLogTag(MessageParser.class);

    /**
     * Returns null when there is no userId. It also changes the caller's object: a null sex is set
     * to MALE before its ordinal is stored.
     */
    public static ContentValues buildPersonValues(PersonInfo personInfo, String content) {
        if ((personInfo == null) || (StringUtil.isEmpty(personInfo.getUserId()))) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("userid", personInfo.getUserId());
        values.put("nickname", StringUtil.nullToEmpty(personInfo.getNickname()));
        values.put("birth", StringUtil.nullToEmpty(personInfo.getBirth()));
        values.put("sign", StringUtil.nullToEmpty(personInfo.getSign()));
        if (personInfo.getSex() == null) {
            personInfo.setSex(PersonInfo.Gender.MALE);
        }
        values.put("sex", Integer.valueOf(personInfo.getSex().ordinal()));
        values.put("version", Integer.valueOf(personInfo.getVersion()));
        // The content string is stored as passed, including null.
        values.put("providerContent", content);
        return values;
    }

    /**
     * Keys that are absent leave the PersonInfo defaults untouched. Null or empty text, or
     * malformed JSON, returns null.
     */
    public static PersonInfo parsePersonInfo(String json) {
        try {
            if (!StringUtil.isEmpty(json)) {
                PersonInfo personInfo = new PersonInfo();
                JSONObject jsonObject =
                        new JSONObject(json);

                if (jsonObject.has("version")) {
                    personInfo.setVersion(jsonObject.getInt("version"));
                }
                if (jsonObject.has("sex")) {
                    // Subtracting 1 treats the clamped value as one-based, so a clamped value of 1
                    // selects Gender.values()[0].
                    int tmp =
                            StringUtil.clamp(PersonInfo.Gender.values().length, jsonObject.getInt("sex"));
                    personInfo.setSex(PersonInfo.Gender.values()[(tmp - 1)]);
                }
                if (jsonObject.has("nickname")) {
                    personInfo.setNickname(jsonObject.getString("nickname"));
                }
                if (jsonObject.has("birth")) {
                    personInfo.setBirth(jsonObject.getString("birth"));
                }
                if (jsonObject.has("sign")) {
                    personInfo.setSign(jsonObject.getString("sign"));
                }
                return personInfo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.error(logTag, e, "get JSONException");
        }
        return null;
    }

    /**
     * key names the array to read. An element that is not a JSON object throws JSONException,
     * which is caught, so the whole call returns null rather than a partial list.
     */
    public static ArrayList<ECReadMessageMember> parseReadMembers(String json, String key) {
        if (!StringUtil.isEmpty(json)) {
            try {
                JSONObject jsonObject =
                        new JSONObject(json);

                if (jsonObject.has(key)) {
                    JSONArray jsonArray =
                            jsonObject.getJSONArray(key);

                    ArrayList list = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned back into text and parsed again by
                        // parseReadMember; null results are skipped.
                        ECReadMessageMember member = parseReadMember(jsonArray.getJSONObject(i).toString());
                        if (member != null) {
                            list.add(member);
                        }
                    }
                    return list;
                }
            } catch (JSONException e) {
                LogUtil.error(logTag, e, "get JSONException on parse message read or unread member");
            }
        }
        return null;
    }

    public static boolean hasKey(JSONObject jsonObject, String key) {
        return jsonObject.has(key);
    }

    /**
     * The guard accepts either key, but get picks which array is read: true reads "friends", false
     * reads "users". For example, get=true on {"users":[...]} passes the guard, then getJSONArray
     * throws, and the method logs and returns null. Unlike the list parsers, a null element result
     * stays in its array slot.
     */
    public static ECUserState[] parseUserStates(String json, boolean get) {
        if (!StringUtil.isEmpty(json)) {
            try {
                JSONObject jsonObject =
                        new JSONObject(json);
                JSONArray jsonArray;
                if ((jsonObject.has("users")) ||
                        (jsonObject.has("friends"))) {
                    jsonArray =
                            jsonObject.getJSONArray(get ? "friends" : "users");
                    ECUserState[] array = new ECUserState[jsonArray.length()];
                    for (int i = 0; i < array.length; i++) {
                        array[i] = parseUserState(jsonArray.getJSONObject(i).toString());
                    }
                    return array;
                }
            } catch (JSONException e) {
                LogUtil.error(logTag, e, "get JSONException");
            }
        }
        return null;
    }

    public static List<ECMultiDeviceState> parseMultiDevices(String json) {
        if (!StringUtil.isEmpty(json)) {
            try {
                JSONObject jsonObject =
                        new JSONObject(json);
                // Only the "devices" array is read; elements that parse to null are skipped.
                if (jsonObject.has("devices")) {
                    JSONArray jsonArray =
                            jsonObject.getJSONArray("devices");

                    List list = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ECMultiDeviceState state = parseDeviceState(jsonArray.getJSONObject(i).toString());
                        if (state != null) {
                            list.add(state);
                        }
                    }
                    return list;
                }
            } catch (JSONException e) {
                LogUtil.error(logTag, e, "get JSONException");
            }
        }
        return null;
    }

    /**
     * Every field is optional. A non-numeric network, state, device or subType value throws
     * JSONException, which makes this return null.
     */
    private static ECUserState parseUserState(String json) {
        if (!StringUtil.isEmpty(json)) {
            try {
                ECUserState state = new ECUserState();
                JSONObject jsonObject =
                        new JSONObject(json);
                if (jsonObject.has("useracc")) {
                    state.setUserAcc(jsonObject.getString("useracc"));
                }
                if (jsonObject.has("network")) {
                    state.setNetwork(NetworkTypes.fromValue(jsonObject.getInt("network")));
                }
                if (jsonObject.has("state")) {
                    // Only the value 1 counts as online; any other number means offline.
                    state.setOnline(jsonObject.getInt("state") == 1);
                }
                if (jsonObject.has("device")) {
                    state.setDeviceType(DeviceTypeMapper.fromValue(jsonObject.getInt("device")));
                }
                if (jsonObject.has("nickName")) {
                    state.setNickName(jsonObject.getString("nickName"));
                }
                if (jsonObject.has("timestamp")) {
                    state.setTimestamp(jsonObject.getString("timestamp"));
                }
                if (jsonObject.has("userdata")) {
                    state.setUserData(jsonObject.getString("userdata"));
                }
                if (jsonObject.has("subType")) {
                    // Same one-based mapping as sex in parsePersonInfo: a clamped value of 1
                    // selects the first ECSubType.
                    int tmp = StringUtil.clamp(ECSubType.values().length, jsonObject.getInt("subType"));
                    state.setSubType(ECSubType.values()[(tmp - 1)]);
                }
                return state;
            } catch (JSONException e) {
                LogUtil.error(logTag, e, "get JSONException");
            }
        }
        return null;
    }

    /**
     * Both useracc and time are read as strings; a missing key leaves that field unset.
     */
    private static ECReadMessageMember parseReadMember(String json) {
        if (!StringUtil.isEmpty(json)) {
            try {
                ECReadMessageMember member = new ECReadMessageMember();

                JSONObject jsonObject =
                        new JSONObject(json);
                if (jsonObject.has("useracc")) {
                    member.setUserAcc(jsonObject.getString("useracc"));
                }
                if (jsonObject.has("time")) {
                    member.setTime(jsonObject.getString("time"));
                }
                return member;
            } catch (JSONException e) {
                LogUtil.error(logTag, e, "get JSONException on toMessageFeedBack");
            }
        }
        return null;
    }

    private static ECMultiDeviceState parseDeviceState(String json) {
        if (!StringUtil.isEmpty(json)) {
            try {
                ECMultiDeviceState state = new ECMultiDeviceState();
                JSONObject jsonObject =
                        new JSONObject(json);

                if (jsonObject.has("deviceType")) {
                    // Same device-type mapping as the "device" key in parseUserState, read here
                    // from "deviceType".
                    state.setDeviceType(DeviceTypeMapper.fromValue(jsonObject.getInt("deviceType")));
                }
                if (jsonObject.has("state")) {
                    state.setOnline(jsonObject.getInt("state") == 1);
                }
                return state;
            } catch (JSONException e) {
                LogUtil.error(logTag, e, "get JSONException");
            }
        }
        return null;
    }
}
