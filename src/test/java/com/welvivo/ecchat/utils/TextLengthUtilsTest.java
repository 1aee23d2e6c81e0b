/*
 * Checks TextLengthUtils' length measures and its file-name helpers on fixed inputs.
 */
package com.welvivo.ecchat.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextLengthUtilsTest {

    @Test
    public void asciiCountsHalfAndOtherCharactersOne() {
        // The group-name filter lets one more ASCII character through at 127.5 of 128.
        assertEquals(3.5f, TextLengthUtils.calculateLength("群ab聊c"), 0f);
        assertEquals(TextLengthUtils.calculateLength("群ab聊c"), TextLengthUtils.getTextLength("群ab聊c"), 0f);
        assertEquals(0, TextLengthUtils.getLength("   "));
    }

    @Test
    public void fileNamePartsComeFromTheLastSegment() {
        assertEquals("amr", TextLengthUtils.getFileExtension("/sdcard/voice.v1/abc.amr"));
        // A path with no dot in its last segment yields an empty extension, even though one of its
        // directory names contains a dot.
        assertEquals("", TextLengthUtils.getFileExtension("/sdcard/voice.v1/abc"));
        assertEquals("abc.amr", TextLengthUtils.getFileName("/sdcard/voice.v1/abc.amr"));
    }
}
