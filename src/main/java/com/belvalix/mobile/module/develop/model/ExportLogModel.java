/*
 * Backs the log export screen with one shared instance bridging LogModel, SipModel, MediaModel and
 * the remote_log_data preferences file. getLogInfo joins the log position from LogModel with UDP
 * log settings from preferences; saveLogData and exportLog hand work to LogModel;
 * saveUdpLogSetting writes the same keys getLogInfo reads, then tells the SIP and media models to
 * apply UDP logging. Methods return 0 on success and -1 when a needed model or argument is
 * missing.
 */
package com.belvalix.mobile.module.develop.model;

import android.content.Context;

import com.belvalix.mobile.libcommon.bean.LogData;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.config.LogModel;
import com.belvalix.mobile.libcommon.model.media.MediaModel;
import com.belvalix.mobile.libcommon.params.ExportLogActivityParams;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;

public class ExportLogModel implements IExportLogModel {
    private static ExportLogModel mInstance = null;

    private Context mContext = null;
    private String mTag = null;

    private LogModel mLogModel = null;
    private SipModel mSipModel = null;
    private MediaModel mMediaModel = null;


    /**
     * Dereferences context at once to fetch the three shared models, so a null context throws
     * here.
     */
    private ExportLogModel(Context context, String tag) {
        mContext = context;
        mTag = tag;

        mLogModel = LogModel.getInstance(mContext.getApplicationContext());
        mSipModel = SipModel.getInstance(mContext.getApplicationContext());
        mMediaModel = MediaModel.getInstance(mContext.getApplicationContext());
    }

    /**
     * Only the first call builds the instance; later context and tag arguments are ignored.
     */
    public static synchronized ExportLogModel getInstance(Context context, String tag) {
        if (null == mInstance) {
            mInstance = new ExportLogModel(context, tag);
        }

        return mInstance;
    }


    @Override
    public ExportLogActivityParams getLogInfo() {
        if (null == mLogModel) {
            return null;
        }
        LogData logData = mLogModel.getData();

        return buildExportLogActivityParams(logData);
    }


    @Override
    public int saveLogData(String position) {
        if (null == mLogModel) {
            return -1;
        }

        LogData logData = new LogData();
        // Only the LogPosition entry is set on a fresh LogData before it is handed to LogModel.
        logData.stringMap.put("LogPosition", position);
        mLogModel.updateData(logData);
        return 0;
    }


    @Override
    public int exportLog(String account) {
        if (null == mLogModel) {
            return -1;
        }

        // 0 only means the export was handed to LogModel.
        mLogModel.exportLogAync(account);
        return 0;
    }

    @Override
    public int saveUdpLogSetting(int level, boolean enable, String server, int port) {
        // Checks run before any write, so a null server leaves all four stored values unchanged.
        if (null == mSipModel || null == mMediaModel || null == server) {
            return -1;
        }
        SharedPreferencesTools.putInt(mContext, "remote_log_data", "log_level", level);
        SharedPreferencesTools.putBoolean(mContext, "remote_log_data", "log_enable", enable);
        SharedPreferencesTools.putString(mContext, "remote_log_data", "log_server", server);
        SharedPreferencesTools.putInt(mContext, "remote_log_data", "log_port", port);

        // Both models are told only after all four values are stored.
        mSipModel.setUdpLog();
        mMediaModel.setUdpLog();
        return 0;
    }


    /**
     * Missing preferences fall back to level 3, disabled, port 106 and an empty server; a null
     * LogData yields null rather than params built from preferences alone.
     */
    private ExportLogActivityParams buildExportLogActivityParams(LogData logData) {
        if (null == logData) {
            return null;
        }

        ExportLogActivityParams exportLogActivityParams = new ExportLogActivityParams();
        exportLogActivityParams.logPosition = logData.stringMap.get("LogPosition");

        exportLogActivityParams.logLevel = SharedPreferencesTools.
                getInt(mContext, "remote_log_data", "log_level", 3);
        exportLogActivityParams.logEnable = SharedPreferencesTools.
                getBoolean(mContext, "remote_log_data", "log_enable", false);
        exportLogActivityParams.logPort = SharedPreferencesTools.
                getInt(mContext, "remote_log_data", "log_port", 106);
        exportLogActivityParams.logServer = SharedPreferencesTools.
                getString(mContext, "remote_log_data", "log_server", "");

        return exportLogActivityParams;
    }
}
