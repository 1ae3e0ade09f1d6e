/*
 * Base64-style encoding and decoding over a 64-character table whose last two symbols are '+' and
 * '-', with '=' padding. Encoding turns each group of three bytes into four table characters.
 * Decoding maps characters back to their indexes through toInt, rebuilds the bytes and returns
 * them as a String in the default charset.
 */
package com.belvalix.mobile.libcommon.utils;

import java.io.UnsupportedEncodingException;

public final class EncryptTools {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+-".toCharArray();
    /**
     * toInt is the reverse of ALPHABET, indexed by character code; characters outside the table,
     * '=' included, map to 0.
     */
    private static int[] toInt = new int[128];

    static {
        for (int i = 0; i < ALPHABET.length; i++) {
            toInt[ALPHABET[i]] = i;
        }
    }

    /**
     * Base64 encode function
     */
    public static String Base64Encode(String data) {
        if (null == data) return null;

        byte[] entity;
        try {
            entity = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        return Base64Encode(entity);
    }

    /**
     * Base64 decode function
     */
    public static String Base64Decode(String data) {
        if (null == data) return null;

        boolean endsWithDoubleEquals = data.endsWith("==");
        boolean endsWithEquals = data.endsWith("=");

        int shift = 0;

        if (endsWithDoubleEquals) {
            shift = 2;
        } else if (endsWithEquals) {
            shift = 1;
        }

        // The output length is three bytes per four characters minus the padding, e.g. an
        // 8-character input ending in "==" gives 8*3/4 - 2 = 4 bytes.
        int tri = (data.length() * 3 / 4) - shift;

        byte[] info = new byte[tri];

        int cc = 0;

        for (int ii = 0; ii < data.length(); ii += 4) {
            // characters are read only as far as the output length needs them
            int c0 = toInt[data.charAt(ii)];
            int c1 = toInt[data.charAt(ii + 1)];

            // The first byte takes c0's six bits and c1's top two: c0 = 19 and c1 = 16 give 76 | 1
            // = 77. The early returns stop once the last real byte is written.
            info[cc++] = (byte) ((c0 << 2 | c1 >> 4) & 0xFF);
            if (cc >= tri) return new String(info);
            int c2 = toInt[data.charAt(ii + 2)];
            info[cc++] = (byte) ((c1 << 4 | c2 >> 2) & 0xFF);
            if (cc >= tri) return new String(info);
            info[cc++] = (byte) ((c2 << 6 | toInt[data.charAt(ii + 3)]) & 0xFF);
        }

        return new String(info);
    }

    /**
     * Base64 encode function
     */
    public static String Base64Encode(byte[] in) {
        if (null == in) return null;

        int iLen = in.length;
        // The output is rounded up to whole four-character groups: 1 or 2 bytes give 4 characters,
        // and 4 bytes give 8.
        int oDataLen = (iLen + 2) / 3 * 4;
        char[] out = new char[oDataLen];
        int ip = 0;
        int op = 0;

        while (ip < iLen) {
            int i0 = in[ip++];
            int i1 = ip < iLen ? in[ip++] : 0;
            int i2 = ip < iLen ? in[ip++] : 0;

            // Bytes are signed, so every index is masked to six bits, and i1 and i2 are masked to
            // 0xFF before any right shift.
            int o0 = i0 >> 2 & 0x3F;
            int o1 = (i0 << 4 | (i1 & 0xFF) >> 4) & 0x3F;
            int o2 = (i1 << 2 | (i2 & 0xFF) >> 6) & 0x3F;
            int o3 = i2 & 0x3F;

            out[op++] = ALPHABET[o0];
            out[op++] = ALPHABET[o1];
            out[op++] = ALPHABET[o2];
            out[op++] = ALPHABET[o3];
        }

        // Missing bytes in the last group were treated as 0. One leftover byte keeps two real
        // characters and gets two '='; two leftover bytes keep three and get one '='.
        int fill = iLen % 3;
        switch (fill) {
            case 1:
                out[--op] = '=';
                out[--op] = '=';
                break;
            case 2:
                out[--op] = '=';
                break;
        }

        return new String(out);
    }
}
