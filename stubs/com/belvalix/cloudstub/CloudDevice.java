/* Stand-in for the intercom cloud (which can't be had): one device (door phone, indoor unit ...)
 * bound to an account in the replacement server's in-memory data. */
package com.belvalix.cloudstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudDevice {
    /** One relay (door) of the device; relayId is what the app posts to /opendoor as "relay". */
    public static class Relay {
        public final int relayId;
        public String doorName;
        public String dtmf;
        public boolean enabled = true;
        public boolean showHome = true;
        public boolean showTalking = true;

        public Relay(int relayId, String doorName, String dtmf) {
            this.relayId = relayId;
            this.doorName = doorName;
            this.dtmf = dtmf;
        }

        Map<String, Object> toJson() {
            return Json.obj("relay_id", relayId, "door_name", doorName, "dtmf", dtmf,
                    "enable", enabled ? 1 : 0, "show_home", showHome ? 1 : 0,
                    "show_talking", showTalking ? 1 : 0);
        }
    }

    /** 12 upper-case hex digits. */
    public final String mac;
    public String location;
    /** The device's SIP number, the one the app calls. */
    public String sip;
    /** "0"/"1" door phones (RTSP preview on incoming calls), other values indoor units. */
    public String devType;
    public String rtspPassword;
    public String rtspNonce;
    /** Unlock DTMF ([0-9*#]{1,8}), or null when the device has no DTMF unlock. */
    public String dtmf;
    public boolean isPublic;
    public String firmware = "1.0.0.1";
    public final List<Relay> relays = new ArrayList<>();

    public CloudDevice(String mac, String location, String sip, String devType) {
        this.mac = normaliseMac(mac);
        this.location = location;
        this.sip = sip;
        this.devType = devType;
    }

    public Relay addRelay(int relayId, String doorName, String dtmf) {
        Relay relay = new Relay(relayId, doorName, dtmf);
        relays.add(relay);
        return relay;
    }

    Relay findRelay(int relayId) {
        for (Relay r : relays) {
            if (r.relayId == relayId) {
                return r;
            }
        }
        return null;
    }

    Map<String, Object> toJson() {
        Map<String, Object> m = Json.obj("mac", mac, "location", location, "sip", sip,
                "dev_type", devType, "rtsp_pwd", rtspPassword, "is_public", isPublic ? "1" : "0");
        if (rtspNonce != null) {
            m.put("rtsp_nonce", rtspNonce);
        }
        if (dtmf != null) {
            m.put("dtmf", dtmf);
        }
        if (!relays.isEmpty()) {
            List<Object> list = new ArrayList<>();
            for (Relay r : relays) {
                list.add(r.toJson());
            }
            m.put("relay", list);
        }
        if (firmware != null) {
            m.put("firmware", firmware);
        }
        return m;
    }

    /** Upper-case hex without separators, or null when it is not 12 hex digits. */
    static String normaliseMac(String mac) {
        if (mac == null) {
            return null;
        }
        String m = mac.trim().replace(":", "").replace("-", "").toUpperCase(java.util.Locale.ROOT);
        return m.matches("[0-9A-F]{12}") ? m : null;
    }
}
