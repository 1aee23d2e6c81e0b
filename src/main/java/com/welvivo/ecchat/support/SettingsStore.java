package com.welvivo.ecchat.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvivo.angelassistant.app.AppContext;

import java.io.InvalidClassException;

/**
 * 聊天设置存储 in the app's "chat_settings" preferences.
 */
public class SettingsStore {

	private static SharedPreferences prefs() {
		return AppContext.instance.getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
	}

	/**
	 * Stores a value; commit writes at once, otherwise in the background.
	 *
	 * @throws InvalidClassException when the value's type is not the key's
	 */
	public static void put(SettingKey key, Object value, boolean commit) throws InvalidClassException {
		Object def = key.getDefaultValue();
		if (value == null || !def.getClass().isInstance(value)) {
			throw new InvalidClassException(key.name(), "needs " + def.getClass().getSimpleName());
		}
		SharedPreferences.Editor editor = prefs().edit().putString(key.getId(), value.toString());
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
