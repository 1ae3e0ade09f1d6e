package com.belvalix.mobile.libcommon.utils;

import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.RelayBean;
import com.belvalix.mobile.libcommon.defined.JsonNameDefine;
import com.belvalix.mobile.libcommon.params.UnlockParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Builds the unlock choices of one device: which relays (doors) may be opened from where, with
 * their names and DTMF codes.
 */
public final class UnlockParamsTools {
    private static final int LEGACY_RELAY_COUNT = 3;

    private UnlockParamsTools() {
    }

    /**
     * Relays come from the server's relay list (stringMap "RelayJSONArray"), else from the stored
     * per-relay columns, else the device's single unlock DTMF becomes relay 0.
     *
     * @param deviceData   the device; null gives null
     * @param isShowTalking keep only relays offered during a call; these need a DTMF code, since
     *                      the call unlocks by sending it
     * @param isShowHome    keep only relays offered on the home page (opened over HTTP by MAC and
     *                      relay id)
     * @return params with deviceMac, relayList and unlockCount = relayList size
     */
    public static UnlockParams buildUnlockParams(DeviceData deviceData, boolean isShowTalking,
                                                 boolean isShowHome) {
        if (deviceData == null || deviceData.stringMap == null) {
            Log.e("UnlockInfo", "device data is null");
            return null;
        }

        ArrayList<RelayBean> relays = parseRelayJson(deviceData, isShowTalking, isShowHome);
        if (relays == null) {
            relays = buildLegacyRelays(deviceData, isShowTalking, isShowHome);
        }
        if (relays.isEmpty() && deviceData.isUnlockEnable
                && !SystemTools.isEmpty(deviceData.stringMap.get("UnlockDtmf"))) {
            RelayBean relay = new RelayBean();
            relay.relay_id = 0;
            relay.door_name = defaultDoorName(deviceData, 0);
            relay.dtmf = deviceData.stringMap.get("UnlockDtmf");
            relays.add(relay);
        }

        UnlockParams params = new UnlockParams();
        params.deviceMac = deviceData.stringMap.get("Mac");
        params.relayList = relays;
        params.unlockCount = relays.size();
        return params;
    }

    /**
     * Null when the device has no relay list, so the caller falls back; an empty list when it has
     * one but nothing passes the filters.
     */
    private static ArrayList<RelayBean> parseRelayJson(DeviceData deviceData, boolean isShowTalking,
                                                       boolean isShowHome) {
        String relayJson = deviceData.stringMap.get("RelayJSONArray");
        if (SystemTools.isEmpty(relayJson)) {
            return null;
        }
        JSONArray array;
        try {
            array = new JSONArray(relayJson);
        } catch (JSONException e) {
            Log.e("UnlockInfo", "bad relay json: " + e);
            return null;
        }

        ArrayList<RelayBean> relays = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            if (!readFlag(item, JsonNameDefine.JSON_NAME_RELAY_ENABLE)
                    || (isShowTalking && !readFlag(item, JsonNameDefine.JSON_NAME_RELAY_SHOW_TALKING))
                    || (isShowHome && !readFlag(item, JsonNameDefine.JSON_NAME_RELAY_SHOW_HOME))) {
                continue;
            }
            RelayBean relay = new RelayBean();
            relay.relay_id = readInt(item, JsonNameDefine.JSON_NAME_RELAY_ID, i);
            relay.dtmf = item.optString(JsonNameDefine.JSON_NAME_RELAY_DTMF, "");
            String name = item.optString(JsonNameDefine.JSON_NAME_RELAY_NAME, "");
            relay.door_name = SystemTools.isEmpty(name) ? defaultDoorName(deviceData, relay.relay_id) : name;
            if (isShowTalking && SystemTools.isEmpty(relay.dtmf)) {
                continue;
            }
            relays.add(relay);
        }
        return relays;
    }

    private static ArrayList<RelayBean> buildLegacyRelays(DeviceData deviceData, boolean isShowTalking,
                                                          boolean isShowHome) {
        boolean[] enable = {deviceData.isRelay0Enable, deviceData.isRelay1Enable, deviceData.isRelay2Enable};
        boolean[] showHome = {deviceData.isRelay0ShowHome, deviceData.isRelay1ShowHome,
                deviceData.isRelay2ShowHome};
        boolean[] showTalking = {deviceData.isRelay0ShowTaking, deviceData.isRelay1ShowTaking,
                deviceData.isRelay2ShowTaking};

        ArrayList<RelayBean> relays = new ArrayList<>();
        for (int i = 0; i < LEGACY_RELAY_COUNT; i++) {
            if (!enable[i] || (isShowTalking && !showTalking[i]) || (isShowHome && !showHome[i])) {
                continue;
            }
            RelayBean relay = new RelayBean();
            relay.relay_id = i;
            relay.dtmf = deviceData.stringMap.get("Relay" + i + "Dtmf");
            String name = deviceData.stringMap.get("Relay" + i + "Name");
            relay.door_name = SystemTools.isEmpty(name) ? defaultDoorName(deviceData, i) : name;
            if (isShowTalking && SystemTools.isEmpty(relay.dtmf)) {
                continue;
            }
            relays.add(relay);
        }
        return relays;
    }

    private static String defaultDoorName(DeviceData deviceData, int relayId) {
        String deviceName = deviceData.stringMap.get("Name");
        String number = String.valueOf(relayId + 1);
        return SystemTools.isEmpty(deviceName) ? number : deviceName + " " + number;
    }

    /**
     * A missing flag counts as set; "1", 1 and true are set, anything else is not.
     */
    private static boolean readFlag(JSONObject item, String key) {
        if (!item.has(key) || item.isNull(key)) {
            return true;
        }
        Object value = item.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = String.valueOf(value).trim();
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    private static int readInt(JSONObject item, String key, int defValue) {
        if (!item.has(key) || item.isNull(key)) {
            return defValue;
        }
        Object value = item.opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
