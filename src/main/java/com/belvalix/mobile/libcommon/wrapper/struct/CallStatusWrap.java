/*
 * Seven int values for a call's state, 0 through 6. IDLE is 0, the default of an unset int field,
 * so a new CallDataWrap's status reads as idle.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * State of one call.
 */
public final class CallStatusWrap {
    public static final int CALL_STATUS_IDLE = 0;
    public static final int CALL_STATUS_INCOMING = 1;
    public static final int CALL_STATUS_TRYING = 2;
    public static final int CALL_STATUS_RINGBACK = 3;
    public static final int CALL_STATUS_TALKING = 4;
    public static final int CALL_STATUS_HOLD = 5;
    public static final int CALL_STATUS_HELD = 6;

    private CallStatusWrap() {
    }
}
