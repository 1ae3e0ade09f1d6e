/*
 * Maps a single DTMF key character to its numeric event code.
 */
package com.belvalix.mobile.libcommon.utils;

/**
 * DTMF key to RFC 2833 telephone-event code.
 */
public final class DtmfTools {

    private DtmfTools() {
    }

    /**
     * '0'-'9' give 0-9, '*' 10, '#' 11, 'A'-'D' 12-15 (either case); any other character -1.
     */
    public static int getDtmfId(char key) {
        if (key >= '0' && key <= '9') {
            // Character arithmetic: '7' - '0' gives 7.
            return key - '0';
        }
        // Upper and lower case letters share a case through fall-through, so 'b' and 'B' both give
        // 13.
        switch (key) {
            case '*':
                return 10;
            case '#':
                return 11;
            case 'A':
            case 'a':
                return 12;
            case 'B':
            case 'b':
                return 13;
            case 'C':
            case 'c':
                return 14;
            case 'D':
            case 'd':
                return 15;
            default:
                return -1;
        }
    }
}
