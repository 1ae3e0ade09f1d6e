/*
 * Builds EventData and ArmingData beans from two sources: a JSON object whose event array sits
 * under a key derived by md5, and the wrapped dclient alarm and arming structs. md5 hashes text
 * with MessageDigest and Base64-encodes the 16-byte digest through EncryptTools. RECEIVE_EVENT is
 * that value for a fixed name, computed once when the class loads.
 */
package com.belvalix.mobile.libcommon.utils;

import com.belvalix.mobile.libcommon.bean.ArmingData;
import com.belvalix.mobile.libcommon.bean.EventData;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientReportArmingWrap;

import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventTools {

    // event data key in json format
    public static final String RECEIVE_EVENT = md5("EventData");

    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * getBytes uses the platform default charset, and the 16 digest bytes encode to 24 characters
     * ending in "==". Any exception, a null argument included, gives null.
     */
    public static String md5(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] base64 = md.digest(data.getBytes());

            return EncryptTools.Base64Encode(base64);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static EventData parseJsonFormatToEventData(JSONObject dataInfo, String devNumber) {

        try {

            // getJSONArray throws JSONException when the key is missing or not an array, so that
            // case ends at the catch and returns null.
            JSONArray array = dataInfo.getJSONArray(RECEIVE_EVENT);

            if (array != null) {

                // Only the first element is read; an empty array throws JSONException and gives
                // null.
                JSONObject data = array.getJSONObject(0);

                String eventClass = data.getString("class");
                String time = data.getString("date");
                String eventTimeArea = data.getString("timezone");
                String content = data.getString("content");
                String address = data.getString("address");
                String type = data.getString("type");
                String priority = data.getString("priority");

                EventData mEventData = new EventData();
                mEventData.stringMap.put("EventContent", content);
                mEventData.stringMap.put("EventAddress", address);
                mEventData.stringMap.put("DeviceNumber", devNumber);

                // The numeric fields arrive as strings and are parsed here. A non-numeric value
                // throws NumberFormatException, which the JSONException catch does not handle, so
                // it reaches the caller.
                mEventData.eventClass = Integer.parseInt(eventClass);
                mEventData.date = Long.parseLong(time);
                mEventData.eventTimeArea = Integer.parseInt(eventTimeArea);
                mEventData.eventType = Integer.parseInt(type);
                mEventData.eventPriority = Integer.parseInt(priority);

                return mEventData;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static EventData parseDclientAlarmInfoToEventData(DclientAlarmInfoWrap data, String devNumber) {

        EventData mEventData = new EventData();

        // Alarm structs supply no class, time zone, type or priority, so those fields are set to
        // 0, and the alarm type text becomes the event content.
        mEventData.stringMap.put("EventContent", data.getAlarm_type());
        mEventData.stringMap.put("EventAddress", data.getAddress());
        mEventData.stringMap.put("DeviceNumber", devNumber);

        mEventData.eventClass = 0;
        mEventData.date = PrivateKeyTools.converToDate(data.getAlarm_time()).getTime();
        mEventData.eventTimeArea = 0;
        mEventData.eventType = 0;
        mEventData.eventPriority = 0;

        return mEventData;
    }

    public static ArmingData parseDclientArmingToArmingData(DclientReportArmingWrap data) {

        ArmingData mData = new ArmingData();

        mData.armingMode = (int) data.getMode();
        mData.armingFromName = data.getFrom_name();
        mData.armingToName = data.getTo_name();

        return mData;
    }
}
