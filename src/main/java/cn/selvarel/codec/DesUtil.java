/*
 * Encrypts and decrypts text with DES in CBC mode with PKCS5 padding, encoding ciphertext as
 * uppercase hex or Base32. Every cipher call goes through desCrypt, which first normalizes the key
 * to eight characters. The hex pair wraps desCrypt with HexUtil, and the Base32 pair goes through
 * encodeBase32WithKey and decodeBase32WithKey. Methods without a key argument use DEFAULT_KEY, and
 * the string-level methods return null on any exception.
 */
package cn.selvarel.codec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base32;

/**
 * DES加解密，结果以16进制或Base32编码
 */
public class DesUtil {

	/**
	 * Key used by every method that has no key parameter; it already has eight characters, so
	 * normalizeKey leaves it unchanged.
	 */
	final static String DEFAULT_KEY = "changeme";

	public static String encryptHex(String code) throws Exception {
		try {
			// PKCS5 padding makes ciphertext at least eight bytes, so toHexBytes never gets an
			// empty array here; a 15-byte input yields 16 bytes and 32 hex characters.
			byte[] encryptResultByte = HexUtil.toHexBytes(desCrypt(DEFAULT_KEY, code.getBytes(),true));
			return new String(encryptResultByte, "UTF-8");
		} catch (Exception e) {
		}
		return null;
	}

	public static String decryptHex(String code) throws Exception {
		try {
			// Hex is decoded before decryption; an odd length or non-hex characters throw, and the
			// method returns null.
			byte[] decryptResultByte = desCrypt(DEFAULT_KEY,HexUtil.fromHex(code.getBytes()), false);
			return new String(decryptResultByte, "UTF-8");
		} catch (Exception e) {
		}
		return null;
	}

	public static String encrypt(String code) throws Exception {
		try {
			return encryptWithKey(code,DEFAULT_KEY);
		} catch (Exception e) {
		}
		return null;
	}

	public static String decrypt(String code) throws Exception {
		try {
			return decryptWithKey(code,DEFAULT_KEY);
		} catch (Exception e) {
		}
		return null;
	}

	public static String encryptWithKey(String code,String key) throws Exception {
		try {
			// Plaintext is taken as UTF-8, and the Base32 output is padded with '='; for example,
			// 8 ciphertext bytes become 16 characters.
			return new String(encodeBase32WithKey(code.getBytes("UTF-8"),key), "UTF-8");
		} catch (Exception e) {
		}
		return null;
	}

	public static String decryptWithKey(String code,String key) throws Exception {
		try {
			return new String(decodeBase32WithKey(code.getBytes("UTF-8"),key), "UTF-8");
		} catch (Exception e) {
		}
		return null;
	}

	public static byte[] encodeBase32(byte[] data){
		return encodeBase32WithKey(data,DEFAULT_KEY);
	}

	public static byte[] encodeBase32WithKey(byte[] data,String key) {
		try {
			byte[] encryptResultByte = desCrypt(key,data,true);
			return new Base32().encode(encryptResultByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] decodeBase32(byte[] data){
		return decodeBase32WithKey(data,DEFAULT_KEY);
	}

	public static byte[] decodeBase32WithKey(byte[] data,String key)  {
		try {
			// A wrong key, altered text or bad padding makes doFinal throw, which gives null after
			// the stack trace is printed.
			return desCrypt(key,new Base32().decode(data),false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * DES加解密
	 * @param key key
	 * @param data 字节数组
	 * @param isEncrypt true为加密，false为解密
	 * @return 字节数组
	 */
	private static byte[] desCrypt(String key,byte[] data,boolean isEncrypt) throws Exception {
		// Runs before the key spec is built because DES uses an eight-byte key.
		key = normalizeKey(key);

		// Both modes use the same fixed IV, so ciphertext from encryption decrypts here without an
		// IV being stored alongside it.
		IvParameterSpec zeroIv = new IvParameterSpec(new byte[8]);
		SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(),"DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

		if(isEncrypt){
			cipher.init(Cipher.ENCRYPT_MODE, secretKey,zeroIv);
		}else{
			cipher.init(Cipher.DECRYPT_MODE, secretKey,zeroIv);
		}

		return cipher.doFinal(data);
	}

	private static String normalizeKey(String key){
		// For example, "123456789012345" becomes "2345678" and is then padded to "23456780"; a
		// short key "abc" becomes "abc00000".
		if(key.length()>8){
			// 超长的key截取第2到第8个字符，再补0到8位
			key = key.substring(1,8);
		}
		while(key.length()<8){
			key += "0";
		}
		return key;
	}

	/**
	 * Byte 字节数组转16进制字符串，空数组返回null
	 */
	public static String toHex(byte[] bytes) {
		StringBuffer buff = new StringBuffer("");
		if (bytes != null && bytes.length > 0) {
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xff maps negative bytes into 0–255, so -1 gives "FF" and 10 gives
				// "0A" after zero-padding.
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
	 * 16进制Byte字节数组 转成byte字节数组，空数组返回null
	 */
	public static byte[] fromHex(byte[] bytes) {
		if (bytes != null && bytes.length > 0) {
			if (bytes.length % 2 != 0) {
				throw new IllegalArgumentException("长度不是偶数");
			}
			byte[] b2 = new byte[bytes.length / 2];
			for (int n = 0; n < bytes.length; n += 2) {
				String item = new String(bytes, n, 2);
				// Each pair of characters is parsed as base 16 and narrowed to a byte, so "FF"
				// parses as 255 and is stored as -1.
				b2[n / 2] = (byte) Integer.parseInt(item, 16);
			}
			return b2;
		} else {
			return null;
		}
	}

	/**
	 * Demonstrates round trips through the hex path, the default-key Base32 path and the
	 * custom-key Base32 path, printing each result.
	 */
	public static void main(String[] args) {
		try {
			String KeyEncrypt = encryptHex("123456789012345");
			System.out.println("key加密后：" + KeyEncrypt);
			String KeyDecrypt = decryptHex(KeyEncrypt);
            System.out.println("key解密后："+KeyDecrypt);


			String text = "{name:'张三',sex:'男',age:2,saoheworuowqureowqrueowr:3ewo3204j0sdan}";
			String resultText;
			System.out.println("加密前："+text);
			resultText = encrypt(text);
			System.out.println("加密后："+resultText);
			String encryptedText = resultText;

			String shortText = "{name:'张三',sex:'男',age:5}";
			resultText = encrypt(shortText);
			System.out.println("加密后："+resultText);
			resultText = decrypt(encryptedText);
			System.out.println("解密后："+resultText);

			//动态Key加解密
			String KEY_DES = "123456789012345";
			// Inside desCrypt this 15-character key is normalized to "23456780".
			resultText = encryptWithKey(text,KEY_DES);
			System.out.println("动态key:"+KEY_DES+"加密后："+resultText);

			resultText = decryptWithKey(resultText,KEY_DES);
			System.out.println("动态key:"+KEY_DES+"解密后："+resultText);

			//再次加密
			text = "{name:'张三',sex:'男',age:2,saoheworuowqureowqrueowr:3ewo3204j0sdan}";
			resultText = encrypt(text);
			System.out.println("再次加密后："+resultText);

			text = "123456789012345";
			KeyEncrypt = encrypt(text);
			System.out.println("key加密后："+KeyEncrypt);
			KeyDecrypt = decrypt(KeyEncrypt);
			System.out.println("key解密后："+KeyDecrypt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
