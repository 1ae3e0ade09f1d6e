/*
 * Numeric codes for call history: record types, list filters, audio or video pattern, server-side
 * record types and tab positions.
 */
package com.belvalix.mobile.libcommon.defined;

public final class HistoryRecordDefined {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_DIALOUT = 1;
    public static final int TYPE_DIALIN = 2;
    public static final int TYPE_MISSED = 3;
    public static final int TYPE_FORWARD = 4;

    /**
     * The sets number the same idea differently. Dial-in is TYPE_DIALIN 2 locally but
     * HISTORY_SERVER_TYPE_DIALIN 0 from the server, and tabs start at 0 while the HISTORY_ALL
     * filters start at 1, so converting between sets needs an explicit mapping.
     */
    public static final int HISTORY_ALL = 1;
    public static final int HISTORY_INCOMING = 2;
    public static final int HISTORY_OUTGOING = 3;

    public static final int HISTORY_PATTERN_AUDIO = 0;
    public static final int HISTORY_PATTERN_VIDEO = 1;

    /** History server Type. */
    public static final int HISTORY_SERVER_TYPE_DIALIN = 0;
    public static final int HISTORY_SERVER_TYPE_DIALOUT = 1;
    public static final int HISTORY_SERVER_TYPE_MISSED = 2;

    public static final int HISTORY_TAB_ALL = 0;
    public static final int HISTORY_TAB_INCOMING = 1;
    public static final int HISTORY_TAB_OUTGOING = 2;
}
