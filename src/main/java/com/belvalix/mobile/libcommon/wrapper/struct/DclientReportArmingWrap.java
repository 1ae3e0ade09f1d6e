/*
 * Copies an arming report's mode and its two names out of the struct once; the getters return
 * those values unchanged.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLINET_WRAP_REPORT_ARMING;

/**
 * Java copy of an arming report (DCLINET_WRAP_REPORT_ARMING).
 */
public class DclientReportArmingWrap {
    /**
     * mode is the struct's raw long, passed through without any check.
     */
    private long mode;
    private String from_name;
    private String to_name;

    public DclientReportArmingWrap(DCLINET_WRAP_REPORT_ARMING info) {
        // A null report gives mode 0 and null names.
        if (info != null) {
            mode = info.getMode();
            from_name = info.getFrom_name();
            to_name = info.getTo_name();
        }
    }

    public long getMode() {
        return mode;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getTo_name() {
        return to_name;
    }
}
