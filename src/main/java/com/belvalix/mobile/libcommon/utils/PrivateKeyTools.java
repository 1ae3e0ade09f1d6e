/*
 * Converts temporary-key records between TmpPrivateKeyData and JSON. toJsonString nests the
 * record's fields in an object under the REQUEST_TMP_PRIVATE_KEY key and writes epoch-millisecond
 * dates as TIME_FORMAT text. parseJsonFormatToTmpPrivateKeyData reads the first element of an
 * array under that same key and turns the dates back into milliseconds with converToDate. Both
 * directions use TIME_FORMAT with the default locale, so only minute precision and a two-digit
 * year survive.
 */
package com.belvalix.mobile.libcommon.utils;

import com.belvalix.mobile.libcommon.bean.TmpPrivateKeyData;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PrivateKeyTools {

    /**
     * Seconds and milliseconds are not kept. A parsed value always falls on second 0 of its
     * minute.
     */
    public static final String TIME_FORMAT = "yy-MM-dd HH:mm";
    /**
     * Base64 of the MD5 of a fixed string, computed once at class initialisation and used as the
     * JSON key in both directions.
     */
    public static final String REQUEST_TMP_PRIVATE_KEY = md5("PrivateKeyTmpData");

    /**
     * Returns null, not an exception, when the text does not match TIME_FORMAT. SimpleDateFormat
     * is not thread-safe, so a new instance per call keeps concurrent callers apart.
     */
    public static Date converToDate(String date) {
        String inputTimeFormat = TIME_FORMAT;
        SimpleDateFormat facTime = new SimpleDateFormat(inputTimeFormat, Locale.getDefault());
        try {
            return facTime.parse(date);
        } catch (ParseException e) {
            return  null;
        }
    }

    /**
     * Formats epoch milliseconds in the device's default time zone.
     */
    private static String transferLongToDateString(Long timestamp) {
        String result = null;
        String inputTimeFormat = TIME_FORMAT;
        SimpleDateFormat facTime = new SimpleDateFormat(inputTimeFormat, Locale.getDefault());
        result = facTime.format(new Date(timestamp));
        return result;
    }

    /**
     * Hashes the string's bytes in the platform default charset. The 16-byte digest is returned
     * Base64-encoded, not as hex. MessageDigest matches algorithm names without regard to case. A
     * null str throws inside the try, so the method prints the stack trace and returns null.
     */
    public static String md5(String str) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            digest = md.digest(str.getBytes());

            String textMd5 = EncryptTools.Base64Encode(digest);
            return textMd5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

     /**
      * Returns null when Action is absent or empty, or on JSONException. A missing Name becomes
      * "". use_times is written as a string and door_mask as the raw field.
      */
     public static String toJsonString(TmpPrivateKeyData data) {

         String action = data.stringMap.get("Action");
         if (action == null || action.isEmpty()) {
             return null;
         }
         JSONObject jsonObject = new JSONObject();

         JSONObject temJsonObject1;
         JSONArray jsonArray = new JSONArray();
         try {
             temJsonObject1 = new JSONObject();
             // The inner object is attached before it is filled. The outer object holds the
             // reference, so the later puts still appear in the output.
             jsonObject.put(REQUEST_TMP_PRIVATE_KEY, temJsonObject1);

             String name = data.stringMap.get("Name");
             if (name != null) {
                 temJsonObject1.put("name", name);
             } else {
                 temJsonObject1.put("name", "");
             }
             Long  expiryDate= data.expiryDate;
             // For example, an expiryDate of 0 or -1 writes "" instead of an epoch date.
             if (expiryDate > 0) {
                 temJsonObject1.put("expiry_date", transferLongToDateString(expiryDate));
             } else {
                 temJsonObject1.put("expiry_date", "");
             }

             Long startDate = data.startDate;
             if (startDate > 0) {
                 temJsonObject1.put("start_date", transferLongToDateString(startDate));
             } else {
                 temJsonObject1.put("start_date", "");
             }

             temJsonObject1.put("use_times", String.valueOf(data.userTimes));

             temJsonObject1.put("action", action);
             temJsonObject1.put("door_mask", data.doorMask);

             jsonArray.put(temJsonObject1);
         } catch (JSONException ex) {

             return null;
         }

         return jsonObject.toString();
    }


     /**
      * If the key is missing or its value is not an array, JSONException is thrown and caught
      * below, and the method returns null. Each listed field must be present, or getString throws
      * the same way.
      */
     public static TmpPrivateKeyData parseJsonFormatToTmpPrivateKeyData(JSONObject jsonObject, String deviceNumber) {
         try {
             if(jsonObject.getJSONArray(REQUEST_TMP_PRIVATE_KEY) == null){
                 return null;
             }
             JSONObject tmpPrivateKeyJsonObject = jsonObject.getJSONArray(REQUEST_TMP_PRIVATE_KEY).getJSONObject(0);
             String name = tmpPrivateKeyJsonObject.getString("name");
             String code = tmpPrivateKeyJsonObject.getString("code");
             String expiryDateString = tmpPrivateKeyJsonObject.getString("expiry_date");
             String startDateString = tmpPrivateKeyJsonObject.getString("start_date");
             String action = tmpPrivateKeyJsonObject.getString("action");
             String doorMask = tmpPrivateKeyJsonObject.getString("door_mask");
             String use_times = tmpPrivateKeyJsonObject.getString("use_times");
             TmpPrivateKeyData data = new TmpPrivateKeyData();
             data.stringMap.put("Name", name);
             data.stringMap.put("Code", code);
             data.stringMap.put("Action", action);
             data.stringMap.put("DeviceNumber", deviceNumber);
             // DeviceNumber comes from the caller, not the JSON. Every parsed key is marked as
             // shown and as not bound.
             data.stringMap.put("Display", "show");
             data.userTimes = Integer.parseInt(use_times);
             // -100 means unlimited uses. Any other count, including 0, marks the key as limited.
             if(data.userTimes == -100){
                 data.isLimitTimes = false;
             }else{
                 data.isLimitTimes = true;
             }
             data.isBinded = false;
             // Only JSONException is caught. A date that converToDate cannot parse returns null;
             // a non-numeric use_times or door_mask leaves this method as a runtime exception.
             Date expiry = converToDate(expiryDateString);
             Date start = converToDate(startDateString);
             // If either date cannot be parsed, the whole record is rejected.
             if (expiry == null || start == null) {
                 return null;
             }
             data.expiryDate = expiry.getTime();
             data.startDate = start.getTime();
             data.doorMask = Integer.parseInt(doorMask);
             return data;

         } catch (JSONException e) {
             e.printStackTrace();
         }
        return null;
    }

    public static String getTime(long time) {
        return  DateTools.getDateDescFromUnixTimeStamp(time, "yyyy-MM-dd HH:mm");
    }
}
