/*
 * Holds one temporary private key for a scroll list: door mask, start and expiry dates, use
 * limits, and name, code, action, display and device number text in a map preloaded with null.
 */
package com.belvalix.mobile.libcommon.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * define the temp private key action info.
 */

public class TmpPrivateKeyData extends ScrollItemData implements Serializable{
    public int id, doorMask;
    public HashMap<String, String> stringMap;
    /**
     * Plain longs; nothing here checks that expiryDate comes after startDate.
     */
    public long startDate, expiryDate;
    public boolean isLimitTimes, isBinded;
    public int userTimes;

    public TmpPrivateKeyData(){
        stringMap = new HashMap<String, String>();
        stringMap.put("Name", null);
        stringMap.put("Code", null);
        stringMap.put("Action", null);
        stringMap.put("Display", null);
        stringMap.put("DeviceNumber", null);
    }
}
