/*
 * Checks that DesUtil's Base32 and hex encryptions invert each other with the default key and
 * change the text, and that decrypting with a different key does not give back the plaintext.
 */
package cn.selvarel.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class DesUtilTest {

    @Test
    public void base32AndHexRoundTripWithTheDefaultKey() throws Exception {
        String base32 = DesUtil.encrypt("用户123");
        assertNotEquals("用户123", base32);
        assertEquals("用户123", DesUtil.decrypt(base32));
        assertEquals("abc", DesUtil.decryptHex(DesUtil.encryptHex("abc")));
    }

    @Test
    public void anotherKeyDoesNotDecrypt() throws Exception {
        String base32 = DesUtil.encryptWithKey("secret", "key-one1");
        assertNotEquals("secret", DesUtil.decryptWithKey(base32, "key-two2"));
    }
}
