/*
 * Describes one video codec entry: name, id and account id in fields, numeric settings in a map
 * preloaded with nine null-valued keys.
 */
package com.belvalix.mobile.libcommon.bean;

import java.util.HashMap;

public class VideoCodecData {
    public int id, accountId;
    public String name;
    public HashMap<String, Integer> intMap;

    public VideoCodecData(){
        intMap = new HashMap<String, Integer>();
        // The AccountId key is separate from the accountId field, and unboxing a still-null entry
        // such as Priority into an int throws NullPointerException.
        intMap.put("IsEnable", null);
        intMap.put("AccountId", null);
        intMap.put("CodecId", null);
        intMap.put("Priority", null);
        intMap.put("Payload", null);
        intMap.put("ProfileLevel", null);
        intMap.put("PackageMode", null);
        intMap.put("MaxBR", null);
        intMap.put("Bandwidth", null);
    }
}
