/*
 * Converts between raw bytes and uppercase hexadecimal text held as ASCII bytes, with two
 * characters per byte; DesUtil's hex encryption path uses toHexBytes and fromHex.
 */
package cn.selvarel.codec;

/**
 * 16进制工具类，支持16进制字节数组和byte字节数组转换
 */
public class HexUtil {
	/**
	 * Byte 字节数组转16进制字符串，空数组返回null
	 */
	public static String toHex(byte[] bytes) {
		StringBuffer buff = new StringBuffer("");
		if (bytes != null && bytes.length > 0) {
			for (int i = 0; i < bytes.length; i++) {
				String s = Integer.toHexString(bytes[i] & 0xff);
				if (s.length() < 2) {
					buff.append(0);
				}
				buff.append(s);
			}
			return buff.toString().toUpperCase();
		} else {
			return null;
		}
	}

	/**
	 * byte字节数组转换为16进制Byte数组
	 */
	public static byte[] toHexBytes(byte[] bytes) {
		// toHex returns null for null or empty input, so in that case this call throws
		// NullPointerException.
		return toHex(bytes).getBytes();
	}

	/**
	 * 16进制Byte字节数组 转成byte字节数组，空数组返回null
	 */
	public static byte[] fromHex(byte[] bytes) {
		if (bytes != null && bytes.length > 0) {
			if (bytes.length % 2 != 0) {
				throw new IllegalArgumentException("长度不是偶数");
			}
			byte[] b2 = new byte[bytes.length / 2];
			// Odd lengths are rejected above, so every pair is complete; a non-hex pair makes
			// parseInt throw NumberFormatException.
			for (int n = 0; n < bytes.length; n += 2) {
				String item = new String(bytes, n, 2);
				b2[n / 2] = (byte) Integer.parseInt(item, 16);
			}
			return b2;
		} else {
			return null;
		}
	}
}
