/*
 * Connects the log-export screen to a shared ExportLogModel. It fetches log settings from the
 * model and pushes them to the view, and it forwards log saving, UDP log settings and export
 * requests to the model. Each method returns -1 when the model is absent and 0 otherwise, except
 * saveUdpLogSetting, which returns the model's result.
 */
package com.belvalix.mobile.module.develop.presenter;

import android.content.Context;

import com.belvalix.mobile.libcommon.params.ExportLogActivityParams;
import com.belvalix.mobile.module.develop.model.ExportLogModel;
import com.belvalix.mobile.module.develop.model.IExportLogModel;
import com.belvalix.mobile.module.develop.view.IExportLogView;

public class ExportLogPresenter {
    public IExportLogModel mExportLogModel = null;
    public IExportLogView mExportLogView = null;
    private ExportLogActivityParams mExportLogActivityParams = null;

    public ExportLogPresenter(IExportLogView view, String tag, Context context) {
        mExportLogModel = ExportLogModel.getInstance(context, tag);
        mExportLogView = view;
    }

    /**
     * Pushes the model's settings into the view before caching them; a null result or a missing
     * view yields -1 and leaves the cached params unchanged.
     */
    public int getLogInfo() {
        if (mExportLogModel == null) {
            return -1;
        }
        ExportLogActivityParams activityParams = mExportLogModel.getLogInfo();
        if (activityParams == null || mExportLogView == null) {
            return -1;
        }
        mExportLogView.showExportDir(activityParams);
        mExportLogActivityParams = activityParams;
        return 0;
    }

    public int saveLogData(String data) {
        if (mExportLogModel == null) {
            return -1;
        }
        mExportLogModel.saveLogData(data);
        return 0;
    }

    public int saveUdpLogSetting(
            int logLevel, boolean logEnable, String logServer, int logPort) {
        // A null server is rejected here, before the model sees it.
        if (mExportLogModel == null || logServer == null) {
            return -1;
        }
        return mExportLogModel.saveUdpLogSetting(
                logLevel, logEnable, logServer, logPort);
    }

    public int exportLog(String target) {
        if (mExportLogModel == null) {
            return -1;
        }
        mExportLogModel.exportLog(target);
        return 0;
    }
}
