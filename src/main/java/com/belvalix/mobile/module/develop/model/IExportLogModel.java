/*
 * Declares log export operations: saving the log position, exporting for an account, storing UDP
 * log settings, and reading them back.
 */
package com.belvalix.mobile.module.develop.model;

import com.belvalix.mobile.libcommon.params.ExportLogActivityParams;

public interface IExportLogModel {
    int saveLogData(String position);
    int exportLog(String account);
    int saveUdpLogSetting(int level, boolean enable, String server, int port);
    ExportLogActivityParams getLogInfo();
}
