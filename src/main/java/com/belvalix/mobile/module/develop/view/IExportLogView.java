/*
 * Callback through which the log-export presenter hands loaded settings to its screen, which
 * returns 0 or -1.
 */
package com.belvalix.mobile.module.develop.view;

import com.belvalix.mobile.libcommon.params.ExportLogActivityParams;

public interface IExportLogView {
    public int showExportDir(ExportLogActivityParams exportLogActivityParams);
}
