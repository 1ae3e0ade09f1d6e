/*
 * Stand-in for the JNI class of the missing native NFC library libnfc_belvalix .so (card
 * emulation for NFC door unlock). Plain Java, no device: it keeps the RFID serial number the app
 * sets and answers reader APDUs (hex strings) with that number followed by status word 9000.
 * An empty answer means the command was not accepted.
 */
package com.belvalix.mobile.libcommon.jni;

import java.nio.charset.StandardCharsets;

public class nfc_belvalix {
    private static final String STATUS_OK = "9000";
    private static volatile String sSerialHex = null;

    public nfc_belvalix() {
    }

    /** Stores the first len characters of sn as the card serial number; 0 on success, -1 if invalid. */
    public static int nfc_set_rfid_sn(String sn, int len) {
        if (sn == null || len <= 0 || sn.length() < len) {
            return -1;
        }
        String serial = sn.substring(0, len);
        sSerialHex = isHex(serial) && serial.length() % 2 == 0
                ? serial.toUpperCase() : toHex(serial.getBytes(StandardCharsets.UTF_8));
        return 0;
    }

    /**
     * apdu is the hex text of the reader's command (len characters). The reader's "OK" is
     * acknowledged with 9000; any other command gets the serial number and 9000. Returns "" for
     * a malformed command or when no serial number has been set.
     */
    public static String nfc_process_apdu(String apdu, int len) {
        String serial = sSerialHex;
        if (apdu == null || serial == null || len <= 0 || len > apdu.length()) {
            return "";
        }
        String command = apdu.substring(0, len);
        if (command.length() % 2 != 0 || !isHex(command)) {
            return "";
        }
        if (toHex("OK".getBytes(StandardCharsets.US_ASCII)).equalsIgnoreCase(command)) {
            return STATUS_OK;
        }
        return serial + STATUS_OK;
    }

    private static boolean isHex(String s) {
        if (s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
