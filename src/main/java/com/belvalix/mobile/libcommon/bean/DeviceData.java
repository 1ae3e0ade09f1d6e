/*
 * Holds one device's settings for a scroll list: text settings sit in a map of nineteen keys
 * preloaded with null, and feature and relay switches are booleans. Relay data comes in three
 * numbered sets, 0 to 2, each with enable, home and taking flags plus name and DTMF keys in the
 * map.
 */
package com.belvalix.mobile.libcommon.bean;

import java.util.HashMap;

/**
 * define the device info.
 */

public class DeviceData extends ScrollItemData {

    public HashMap<String, String> stringMap;

    public int id;
    /**
     * These flags, other than isBinded, are never set by the constructor and so start false by
     * Java's default.
     */
    public boolean isUnlockEnable, isRtspEnable, isRtspVideoEnable, isRtspAudioEnable, isRtspUsageInIncoming,
        isRtspUsageInAudioTalk, isVideoPreview,isBinded;
    public boolean isRelay0Enable, isRelay1Enable, isRelay2Enable,
        isRelay0ShowHome, isRelay1ShowHome, isRelay2ShowHome,
        isRelay0ShowTaking, isRelay1ShowTaking, isRelay2ShowTaking;
    public String accountDisplayName;
    public int forceCallVideoMode;

    public DeviceData(){
        isBinded = false;
        isRelay0Enable = false;
        isRelay1Enable = false;
        isRelay2Enable = false;
        isRelay0ShowHome = false;
        isRelay1ShowHome= false;
        isRelay2ShowHome = false;
        isRelay0ShowTaking = false;
        isRelay1ShowTaking = false;
        isRelay2ShowTaking = false;
        // Starts at -1 rather than the 0 an unset int would hold.
        forceCallVideoMode = -1;

        stringMap = new HashMap<String, String>();
        // Keys are case-sensitive and mix styles, such as RTSP and RTSPIpv6 beside RtspPassWd, so
        // lookups must spell them exactly.
        stringMap.put("Account", null);
        stringMap.put("Name", null);
        stringMap.put("Number", null);
        stringMap.put("Type", null);
        stringMap.put("IsPublic", null);
        stringMap.put("UnlockDtmf", null);
        stringMap.put("Mac", null);
        stringMap.put("RTSP", null);
        stringMap.put("RtspPassWd", null);
        stringMap.put("RtspNonce", null);
        stringMap.put("RTSPIpv6", null);
        stringMap.put("Relay0Name", null);
        stringMap.put("Relay1Name", null);
        stringMap.put("Relay2Name", null);
        stringMap.put("Relay0Dtmf", null);
        stringMap.put("Relay1Dtmf", null);
        stringMap.put("Relay2Dtmf", null);
        stringMap.put("Firmware", null);
        // Stored as a String like every other map value; nothing here parses it.
        stringMap.put("RelayJSONArray", null);
    }
}
