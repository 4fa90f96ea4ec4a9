/*
 * Builds one random character by decoding two random bytes as GB2312.
 */
package com.syvavel.dzzq.utils;

import java.nio.charset.Charset;
import java.util.Random;

public class ChineseUtils {
    private static final Random RANDOM = new Random();

    /** A random GB2312 level-1 character (B0A1..D7F9). */
    public static char getRandomChar() {
        // hi falls in 0xB0..0xD7, which is 40 values.
        int hi = 0xB0 + RANDOM.nextInt(0xD7 - 0xB0 + 1);
        // lo spans 94 values from 0xA1, or only 89 values (0xA1..0xF9) when hi is 0xD7. This keeps
        // the pair within B0A1..D7F9.
        int lo = 0xA1 + RANDOM.nextInt(hi == 0xD7 ? 0xF9 - 0xA1 + 1 : 0xFE - 0xA1 + 1);
        return new String(new byte[]{(byte) hi, (byte) lo}, Charset.forName("GB2312")).charAt(0);
    }
}
