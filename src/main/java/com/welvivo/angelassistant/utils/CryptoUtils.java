package com.welvivo.angelassistant.utils;

import cn.selvarel.codec.DesUtil;

/**
 * Encrypts a password before it is sent when the server asks for terminal encryption
 * (pwdTerminalEncrypt), with the project's DES codec.
 */
public class CryptoUtils {

	/** The encrypted text, or null when it can't be encrypted. */
	public static String encrypt(String text) {
		try {
			return DesUtil.encrypt(text);
		} catch (Exception e) {
			return null;
		}
	}
}
