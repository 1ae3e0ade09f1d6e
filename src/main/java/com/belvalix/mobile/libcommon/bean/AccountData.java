/*
 * Holds one SIP account's settings: text settings live in a map whose keys the constructor fixes,
 * while flags and ids are plain public fields.
 */
package com.belvalix.mobile.libcommon.bean;

import java.util.HashMap;

/**
 * define the account sip info.
 */

public class AccountData {
    public HashMap<String, String> stringMap;
    public boolean isOutboundProxy, isLineEnabled;
    public int encryptType, accountId;

    public AccountData(){
        // All fourteen keys are pre-inserted with null values, so keySet lists them before any
        // value is set, and a null from get means unset here.
        stringMap = new HashMap<String, String>();
        stringMap.put("RegName", null);
        stringMap.put("UserName", null);
        stringMap.put("Password", null);
        stringMap.put("DisplayName", null);
        stringMap.put("RegServerIP", null);
        stringMap.put("RegServerPort", null);
        stringMap.put("ProxyServerURL", null);
        stringMap.put("ProxyServerPort", null);
        stringMap.put("BindCode", null);
        stringMap.put("VideoRes", null);
        stringMap.put("VideoBitrate", null);
        stringMap.put("VideoStorageTime", null);
        stringMap.put("AccountUid", null);
        stringMap.put("TempKeyPermission", null);
    }

}
