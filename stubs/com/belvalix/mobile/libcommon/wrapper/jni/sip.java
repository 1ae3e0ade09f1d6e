/*
 * Stand-in for the SWIG module class sip of the missing native SIP stack (libsip .so): the
 * rl_* logging entry points. The native UDP log sender is not rebuilt; the settings are kept
 * and the calls succeed.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class sip {
    private static volatile String sLogName = null;
    private static volatile int sLogMask = 0;
    private static volatile int sLogLevel = 0;
    private static volatile boolean sUdpEnable = false;
    private static volatile String sUdpServer = null;
    private static volatile int sUdpPort = 0;

    public static int rl_log_init(String name, int mask) {
        if (name == null) {
            return -1;
        }
        sLogName = name;
        sLogMask = mask;
        return 0;
    }

    public static int rl_log_reset_level(int level) {
        sLogLevel = level;
        return 0;
    }

    public static int rl_udp_log_reset_enable(boolean reset, boolean enable) {
        sUdpEnable = enable;
        return 0;
    }

    public static int rl_udp_log_reset_server(String server, int port) {
        sUdpServer = server;
        sUdpPort = port;
        return 0;
    }

    public static int rl_udp_log_deinit() {
        sUdpEnable = false;
        sUdpServer = null;
        sUdpPort = 0;
        return 0;
    }
}
