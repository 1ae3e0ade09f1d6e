/*
 * Holds one search result; the constructor puts display and number into the map as given, null
 * included, and leaves the ints at 0.
 */
package com.belvalix.mobile.libcommon.bean;

import java.util.HashMap;

/**
 * define the search data.
 */

public class SearchData {
    public int type, id, accountId;
    public HashMap<String, String> stringMap;
    public SearchData(String display, String number){
        stringMap = new HashMap<String, String>();
        stringMap.put("Display", display);
        stringMap.put("Number", number);
    }
}
