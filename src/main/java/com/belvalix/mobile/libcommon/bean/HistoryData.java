/*
 * Holds one call history entry: ids, type, pattern, duration and date fields, with display and
 * number text in a map preloaded with null.
 */
package com.belvalix.mobile.libcommon.bean;

import java.util.HashMap;

/**
 * define the history info.
 */

public class HistoryData extends ScrollItemData {
    public int id, type, accountId;
    public int pattern;
    public long duration, date;
    public String deviceType = "";
    public HashMap<String, String> stringMap;
    public HistoryData(){
        stringMap = new HashMap<String, String>();
        stringMap.put("Display", null);
        stringMap.put("Number", null);
    }
}
