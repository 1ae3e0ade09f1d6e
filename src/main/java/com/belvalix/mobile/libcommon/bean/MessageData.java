/*
 * Holds one message with id, long date, status and type fields; number, content, address and port
 * are strings in a map preloaded with null values.
 */
package com.belvalix.mobile.libcommon.bean;

import java.io.Serializable;
import java.util.HashMap;

public class MessageData implements Serializable {
    public int id;
    public HashMap<String, String> stringMap;
    public long date;
    public int status, type;

    public MessageData(){
        stringMap = new HashMap<String, String>();
        stringMap.put("Number", null);
        stringMap.put("Content", null);
        stringMap.put("Addr", null);
        stringMap.put("Port", null);
    }
}
