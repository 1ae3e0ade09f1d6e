/*
 * Holds the log position as the only key of a map, starting mapped to null.
 */
package com.belvalix.mobile.libcommon.bean;

import java.util.HashMap;

/**
 * define the log save position.
 */

public class LogData {
    public HashMap<String, String> stringMap;
    public LogData(){
        stringMap = new HashMap<String, String>();
        stringMap.put("LogPosition", null);
    }
}
