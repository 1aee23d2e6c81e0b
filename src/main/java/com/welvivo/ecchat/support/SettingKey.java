package com.welvivo.ecchat.support;

/**
 * 聊天设置项: each key with its preference name and default value; a stored value must have the
 * default's type.
 */
public enum SettingKey {

	/** 自动登录的账号, empty when it must not log in by itself */
	SETTINGS_REGIST_AUTO("com.welvivo.ecchat.regist_auto", "");

	private final String id;
	private final Object defaultValue;

	SettingKey(String id, Object defaultValue) {
		this.id = id;
		this.defaultValue = defaultValue;
	}

	public String getId() {
		return id;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}
}
