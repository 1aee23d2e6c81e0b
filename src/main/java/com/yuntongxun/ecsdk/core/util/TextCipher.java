/*
 * Produces text from a Base64 string by a byte-wise substitution pass keyed from a second string.
 * transform folds the characters of input into an 8-slot key, decodes input2, widens each byte to
 * an unsigned int and runs processBlocks over blocks of eight. Each output byte is the
 * nibble-substituted mix of key and data, XORed with the data byte at the same position in the
 * previous block, and written in reverse order within its block. The resulting bytes become a
 * String in the platform default charset.
 */
package com.yuntongxun.ecsdk.core.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class TextCipher {

    private static final int[] sboxTable = {11, 4, 15, 6, 1, 10, 3, 9, 13, 7, 5, 0, 14, 8, 12, 2};

    private static final int[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0};

    public static String transform(String input, String input2) {
        // input supplies the key material; input2 is the Base64 payload.
        char[] input2Ch = input.toCharArray();
        int[] input2ChInt = new int[input2Ch.length];
        int pos = 0;
        for (pos = 0; pos < input2Ch.length; ++pos) {
            input2ChInt[pos] = input2Ch[pos];
        }

        int[] targetParts = input2ChInt;

        int[] masks = {128, 64, 32, 16, 8, 4, 2, 1};

        int[] UnderTarget = {0, 0, 0, 0, 0, 0, 0, 0};

        CipherState txtCipherState = new CipherState();

        txtCipherState.setKey(new int[]{0, 0, 0, 0, 0, 0, 0, 0});
        txtCipherState.setIv(new int[]{0, 0, 0, 0, 0, 0, 0, 0});

        // fold the input characters into eight slots
        for (int index0 = 0; index0 < targetParts.length; ++index0) {
            // Character i is XORed into slot i mod 8. For "abcdefghi", slot 0 gets 'a' ^ 'i' = 97
            // ^ 105 = 8.
            UnderTarget[index0 & 7] ^= targetParts[index0];
        }

        for (int index0 = 0; index0 < 8; ++index0) {
            // As index1 runs 0..7, (index0 + index1) & 7 visits every slot once. So each key slot
            // becomes the OR of (slot k & masks[k]) over all k, and all eight slots get the same
            // value: slot 0 contributes only its 128 bit and slot 7 only its 1 bit.
            for (int index1 = 0; index1 < 8; ++index1) {
                txtCipherState.getKey()[index0] = (txtCipherState.getKey()[index0]
                        | (UnderTarget[(index0 + index1) & 7] & masks[((index0 + index1) & 7)]));
            }
        }

        // toBytes returns null when Base64Util.decode throws.
        byte[] ecDoc = toBytes(input2);

        int count = ecDoc.length;

        int[] encyByte = packWords(txtCipherState, ecDoc, count);
        byte[] encyBytes = new byte[encyByte.length];
        pos = 0;
        while (pos < encyByte.length) {
            encyBytes[pos] = (byte) encyByte[pos];
            ++pos;
        }
        return new String(encyBytes);
    }

    private static byte[] toBytes(String input) {
        byte[] encBytes = null;
        try {
            encBytes = Base64Util.decode(input);
        } catch (Exception e) {
            encBytes = null;
            e.printStackTrace();
        }
        return encBytes;
    }

    /**
     * Reading {0,0,0,b} with readInt yields b & 0xFF, so byte -1 becomes 255. Values stay within
     * 0..255, which keeps both nibble indices into sboxTable within 0..15.
     */
    private static int[] packWords(CipherState txtCipherState, byte[] input, int since) {
        int[] intEcc = new int[input.length];
        int index = 0;
        while (index < input.length) {
            ByteArrayInputStream bais;
            try {
                byte[] word = new byte[]{0, 0, 0, input[index]};
                bais = new ByteArrayInputStream(word);
                intEcc[index] = new DataInputStream(bais).readInt();
            } catch (Exception e) {
                intEcc[index] = 0;
                e.printStackTrace();
            }
            ++index;
        }
        return processBlocks(txtCipherState, intEcc, since);
    }

    /**
     * since is the number of bytes to produce. wordIn has eight spare slots so a final partial
     * block can be written in full before the output is cut to since. structIn holds the derived
     * key and structOut starts as the IV, then carries the previous block's data bytes.
     */
    private static int[] processBlocks(CipherState txtCipherState, int[] data, int since) {
        int dataStart = 0;
        int trandStart = 0;

        int[] wordIn = new int[since + 8];
        int[] structMid = new int[8];
        int[] structIn = new int[8];
        int[] structOut = new int[8];

        System.arraycopy(txtCipherState.getKey(), 0, structIn, 0, txtCipherState.getKey().length);
        System.arraycopy(txtCipherState.getIv(), 0, structOut, 0, txtCipherState.getIv().length);
        int count = since;

        while (count > 0) {
            int index = 0;
            while (index < 8) {
                if (data.length > (dataStart + index)) {
                    // The high nibble's substitute goes into the low four bits and the low
                    // nibble's into the high four. For structMid 0x12, the substitute of 1 lands
                    // low and the substitute of 2 lands high. That result is then XORed with the
                    // previous block's byte and stored at the mirrored position trandStart + 7 -
                    // index.
                    structMid[index] = (data[(dataStart + index)] ^ structIn[index] ^ keyBytes[index]);
                    wordIn[(trandStart + 7 - index)] = (structOut[index]
                            ^ (sboxTable[(structMid[index] >> 4)] + (sboxTable[(structMid[index] & 0xF)] << 4)));
                    structOut[index] = data[(dataStart + index)];
                } else {
                    structMid[index] = (structIn[index] ^ 0 ^ keyBytes[index]);
                    wordIn[(trandStart + 7 - index)] = (structOut[index]
                            ^ (sboxTable[(structMid[index] >> 4)] + (sboxTable[(structMid[index] & 0xF)] << 4)));
                    structOut[index] = 0;
                }
                ++index;
            }
            count -= 8;
            dataStart += 8;
            trandStart += 8;
        }
        int[] output = new int[since];
        System.arraycopy(wordIn, 0, output, 0, since);
        return output;
    }
}
