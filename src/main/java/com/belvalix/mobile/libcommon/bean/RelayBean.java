/*
 * Mutable record of one relay, filled elsewhere; relay_id defaults to 0 and the strings to null.
 */
package com.belvalix.mobile.libcommon.bean;

/**
 * One door relay of a device: its id (sent to the opendoor request), the door name shown on the
 * relay button and the DTMF code that opens it during a call.
 */
public class RelayBean {
    public int relay_id;
    public String door_name;
    public String dtmf;
}
