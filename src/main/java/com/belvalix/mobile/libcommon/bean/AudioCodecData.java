/*
 * Describes one audio codec entry: name and id in fields, numeric settings in a map whose five
 * keys start mapped to null, so unboxing one before it is set throws.
 */
package com.belvalix.mobile.libcommon.bean;

import java.util.HashMap;

/**
 * Audio codec data.
 */

public class AudioCodecData {
    public HashMap<String, Integer> intMap;

    public String name;

    public int id;

    public AudioCodecData(){
        intMap = new HashMap<String, Integer>();
        intMap.put("IsEnable", null);
        intMap.put("AccountId", null);
        intMap.put("CodecId", null);
        intMap.put("Priority", null);
        intMap.put("Payload", null);
    }

}
