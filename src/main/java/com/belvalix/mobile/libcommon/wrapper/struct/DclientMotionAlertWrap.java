/*
 * Motion alert snapshot, either copied from the struct in one pass or built empty and then given
 * only a MAC through setMac.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLINET_WRAP_MOTION_ALERT;

/**
 * Java copy of a motion alert (DCLINET_WRAP_MOTION_ALERT); push receivers build one from a MAC alone.
 */
public class DclientMotionAlertWrap {
    private String mac;
    private long capture_id;
    private String time;

    /**
     * Leaves capture_id at 0 and time null; mac is the only field a caller can fill in afterwards.
     */
    public DclientMotionAlertWrap() {
    }

    public DclientMotionAlertWrap(DCLINET_WRAP_MOTION_ALERT info) {
        if (info != null) {
            mac = info.getMac();
            capture_id = info.getCapture_id();
            time = info.getTime();
        }
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getCapture_id() {
        return capture_id;
    }

    public String getTime() {
        return time;
    }
}
