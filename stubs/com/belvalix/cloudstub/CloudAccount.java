/* Stand-in for the intercom cloud (which can't be had): one user account of the replacement
 * server, with its SIP account, devices, alarms, motion alerts, call logs, videos and the settings
 * the app sends. The server guards every access with its own lock. */
package com.belvalix.cloudstub;

import java.util.ArrayList;
import java.util.List;

public class CloudAccount {
    public static class Alarm {
        public final String id;
        public final String mac;
        public final String description;
        public final long time;
        public boolean dealt;

        Alarm(String id, String mac, String description, long time) {
            this.id = id;
            this.mac = mac;
            this.description = description;
            this.time = time;
        }
    }

    public static class Motion {
        public final String id;
        public final String mac;
        public final long time;
        public boolean read;

        Motion(String id, String mac, long time) {
            this.id = id;
            this.mac = mac;
            this.time = time;
        }
    }

    /** A call-history entry the app posted to /calllog. */
    public static class CallLog {
        public final String devSip;
        public final String devName;
        /** 0 incoming, 1 outgoing, 2 missed, -1 other. */
        public final int type;
        public final String time;

        CallLog(String devSip, String devName, int type, String time) {
            this.devSip = devSip;
            this.devName = devName;
            this.type = type;
            this.time = time;
        }
    }

    /** A door opening the app asked for through /opendoor. */
    public static class DoorOpening {
        public final String mac;
        public final int relay;
        public final long time;

        DoorOpening(String mac, int relay, long time) {
            this.mac = mac;
            this.relay = relay;
            this.time = time;
        }
    }

    /** A recorded video; its uid is the last path part of its url. */
    public static class Video {
        public final String uid;
        public final String title;
        public final String mac;
        public final long time;

        Video(String uid, String title, String mac, long time) {
            this.uid = uid;
            this.title = title;
            this.mac = mac;
            this.time = time;
        }
    }

    public final String user;
    /** Kept in plain text only so that the server can make a login QR code for the account. */
    String password;
    /** md5hex(md5hex(password)), what the app sends as passwd. */
    String passwordHash;
    /** "10"/"20" master accounts, other values subordinate users. */
    public String role;
    public String email;

    /** Set by the operator (see CloudStub.activate); a new account is not activated. */
    public boolean activated;
    public boolean disabled;
    /** Epoch ms after which the account is expired; 0 means no service period at all. */
    public long expiresAt;
    /** Preferences done ("is_init" 1); a signed-up account does them on its first login. */
    public boolean initialized;

    public String sip;
    public String sipPassword;
    public String displayName;
    public final String uid;
    public String videoRes = "4";
    public String videoBitrate = "2048";
    public String videoStorageTime = "7";
    public int motionAlert;
    public String transType = "0";
    public String codec = "0,8";

    public int callType;
    public boolean callTypeShowPhone = true;
    public boolean nfcEnabled;
    public String nfcCode = "";
    public boolean bleEnabled;
    public String bleCode = "";

    public final List<CloudDevice> devices = new ArrayList<>();
    public final List<Alarm> alarms = new ArrayList<>();
    public final List<Motion> motions = new ArrayList<>();
    public final List<CallLog> callLogs = new ArrayList<>();
    public final List<DoorOpening> doorOpenings = new ArrayList<>();
    public final List<Video> videos = new ArrayList<>();
    public int passwordResetRequests;

    CloudAccount(String user, String password, String role, String uid) {
        this.user = user;
        this.role = role;
        this.uid = uid;
        this.displayName = user;
        setPassword(password);
    }

    void setPassword(String password) {
        this.password = password;
        this.passwordHash = CloudCipher.md5Hex(CloudCipher.md5Hex(password));
    }

    /**
     * The login result for an account whose password matched: 0 usable, 3 expired, 4 not
     * activated, 5 disabled.
     */
    int serviceState(long now) {
        if (disabled) {
            return 5;
        }
        if (!activated) {
            return 4;
        }
        if (expiresAt <= now) {
            return 3;
        }
        return 0;
    }

    boolean hasPublicDevice() {
        for (CloudDevice d : devices) {
            if (d.isPublic) {
                return true;
            }
        }
        return false;
    }

    CloudDevice findDevice(String mac) {
        String m = CloudDevice.normaliseMac(mac);
        for (CloudDevice d : devices) {
            if (d.mac.equals(m)) {
                return d;
            }
        }
        return null;
    }

    int undealtAlarmCount() {
        int n = 0;
        for (Alarm a : alarms) {
            if (!a.dealt) {
                n++;
            }
        }
        return n;
    }
}
