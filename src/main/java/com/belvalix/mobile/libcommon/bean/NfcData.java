/*
 * Shared NFC card-emulation helpers: a fixed command reference, a static time of the last accepted
 * unlock, and hex conversion between byte arrays and text. The conversions are reached through a
 * lazily created singleton that keeps no state of its own.
 */
package com.belvalix.mobile.libcommon.bean;

import java.util.Locale;

/**
 * NFC card emulation state and hex helpers for ApduService.
 */
public class NfcData {
    /**
     * The SELECT-by-AID command a reader sends first: CLA 00, INS A4, P1 04, P2 00, Lc 07 and the
     * AID F0010203040506 registered in res/xml/apduservice.xml.
     */
    public static final byte[] FIRST_RECEIVE_DATA = {
            (byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x00, (byte) 0x07,
            (byte) 0xF0, (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04, (byte) 0x05, (byte) 0x06
    };
    /**
     * TimeControl time of the last accepted "OK" from a reader; 0 before the first one.
     */
    public static int m_last_time = 0;

    private static NfcData mInstance = null;

    private NfcData() {
    }

    /**
     * Synchronized so two threads asking at the same time still get one instance; the instance is
     * never released.
     */
    public static synchronized NfcData getinstance() {
        if (mInstance == null) {
            mInstance = new NfcData();
        }
        return mInstance;
    }

    /**
     * Upper-case hex, two digits per byte, no separators; null gives "".
     */
    public String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF turns a negative byte into 0..255, so (byte) -1 prints as "FF" and
            // not as a sign-extended value.
            sb.append(String.format(Locale.ROOT, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Parses hex text (either case, spaces ignored) into bytes; an odd trailing digit or a
     * non-hex character gives an empty array.
     */
    public byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // Only plain spaces are removed; tabs or other separators fail the digit check below and
        // give an empty array.
        String clean = hex.replace(" ", "");
        // For example, "0A1" has three digits and is rejected before any byte is built.
        if (clean.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] result = new byte[clean.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(clean.charAt(2 * i), 16);
            int low = Character.digit(clean.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return new byte[0];
            }
            // The high digit fills the top four bits: "3f" gives 3 << 4 | 15 = 63.
            result[i] = (byte) ((high << 4) | low);
        }
        return result;
    }
}
