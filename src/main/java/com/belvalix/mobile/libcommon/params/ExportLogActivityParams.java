/*
 * Plain holder with public mutable fields and no checks; unset ones stay null, 0 or false.
 */
package com.belvalix.mobile.libcommon.params;

/**
 * What the export-log screen shows: where logs are exported and the remote (UDP) log settings.
 */
public class ExportLogActivityParams {
    public String logPosition;
    public int logLevel;
    public boolean logEnable;
    public String logServer;
    public int logPort;
}
