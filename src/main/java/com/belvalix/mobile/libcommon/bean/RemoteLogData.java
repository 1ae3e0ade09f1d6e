package com.belvalix.mobile.libcommon.bean;

/**
 * Define the remote log data.
 */

public class RemoteLogData {
    /**
     * Unset fields default to false, 0 or null, since there is no constructor.
     */
    public boolean isRemoteLogEnable, isLogEnable;
    public int logLevel, serverPort;
    public String serverAddress;
}
