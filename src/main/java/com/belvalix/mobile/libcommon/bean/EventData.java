/*
 * Holds one event entry for a scroll list: numeric type, class, priority and time fields, a long
 * date, and text in a map of three null-valued keys.
 */
package com.belvalix.mobile.libcommon.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * define the event info.
 */

public class EventData extends ScrollItemData implements Serializable {
    public int id;
    public String deviceType = "";
    public int eventType, eventClass, eventPriority, eventTimeArea;
    public long date;
    public HashMap<String, String> stringMap;

    public EventData(){
        stringMap = new HashMap<String, String>();
        stringMap.put("EventContent", null);
        stringMap.put("EventAddress", null);
        stringMap.put("DeviceNumber", null);
    }

}
