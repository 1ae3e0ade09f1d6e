/*
 * Keeps a one-row Log table that holds the directory for exported logs and caches that row as
 * mLogData. It also dumps logcat output to a text file, either synchronously or on a background
 * task. Loading the cache from an empty table inserts a preset row pointing at the app's external
 * log folder. After construction the table therefore normally holds just that row, which
 * updateData edits by rowid 1. ExportTask writes the file, judges success by the file's size and
 * posts a MessageEvent tagged ExportLogActivity, while getInstance shares one instance built from
 * the first non-null context.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.LogData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.simple.eventbus.EventBus;

/**
 * Log config data model
 */

public class LogModel extends BaseConfigModel {

    /**
     * Data member
     */
    private static LogModel mInstance = null;

    private String mTableName, mColId;
    /**
     * Cached copy of the single config row, holding only LogPosition; null when the table is empty
     * or after a clear or delete.
     */
    private LogData mLogData;
    /**
     * At most one export is tracked at a time, and a new request cancels the task held here.
     */
    private ExportTask mExportTask = null;

    /**
     * Constructor
     * @param context
     */
    public LogModel(Context context){
        mTableName = "Log";
        // The first row inserted into an empty table gets rowid 1, which updateData relies on.
        mColId = "rowid";
        mLogData = null;
        initModel(context);
    }

    /**
     * Get instance
     * @param context
     * @return
     */
    public static synchronized LogModel getInstance(Context context){
        if(mInstance == null && context != null){
            mInstance = new LogModel(context);
        }

        return mInstance;
    }


    /**
     * Initialize log model
     */
    protected  int initModel(Context context){
        super.initModel(context);

        //create table
        createTable();

        return 0;
    }

    /**
     * De init Model
     * @return
     */
    protected int deInitModel(){
        return super.deInitModel();
    }

    public int exportLogWhenCrashed(){

        // Writes to a fixed folder on external storage, not to the LogPosition stored in the
        // table.
        String outputDir = SystemTools.getSDCardPath() + "/VBell/VBellLog";

        Log.i("export log to " + outputDir);

        try{
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH_mm", Locale.getDefault());
            // The name is the current time to the minute plus _log.txt, so two exports within the
            // same minute get the same name.
            String fileName = dateFormat.format(SystemTools.getCurTime()) + "_log.txt";

            //create file
            File outputFile = SystemTools.createFile(outputDir, fileName);
            if(outputFile == null){
                return -1;
            }

            //cmd
            String cmd = "logcat -d -v threadtime -f " + outputFile.getAbsolutePath();
            SystemTools.execCommand(cmd);
        }catch (Exception e){
            // Exceptions are only logged and 0 is still returned; -1 comes only from failed file
            // creation.
            Log.e("Catch an exception " + e);
        }
        return 0;
    }

    /**
     * export log
     * @param outputDir   output directory
     * @return
     */
    public int exportLogAync(String outputDir){
        // A null or empty directory is refused with -1. Otherwise 0 returns at once, and the real
        // outcome arrives later over EventBus.
        if(outputDir == null || outputDir.isEmpty()){
            return -1;
        }

        //cancel ongoing task
        if(mExportTask != null){
            // cancel(true) asks the previous task to stop and may interrupt its thread; the
            // reference is dropped either way.
            mExportTask.cancel(true);
            mExportTask = null;
        }

        //set new task
        mExportTask = new ExportTask(outputDir);
        // Per AsyncTask rules, execute must be called on the main thread.
        mExportTask.execute();

        return 0;
    }

    public void updateCachedData(){
        updateCachedData(null);
    }
    /**
     * Update data cache
     */
    public void updateCachedData(LogData logData){
        Cursor cursor = null;
        if(logData == null){
            // Reads the whole table, but only the first row is used.
            cursor = super.getData(mTableName);
        }else{
            ContentValues contentValues = convertDataToCV(logData);
            cursor = super.getData(mTableName, contentValues);
        }

        //get all data
        if(cursor == null){
            return;
        }
        // An empty table sets the cache to null and inserts the preset row. insertData then calls
        // updateCachedData again, which finds that row and fills the cache. If the insert fails,
        // the recursion stops with mLogData still null.
        if(!cursor.moveToFirst()){
            //no data and release cursor
            cursor.close();
            mLogData = null;
            //insert default data
            insertPresetData();
            return;
        }

        //Check the data
        LogData tempLogData = new LogData();

        // Only LogPosition is read, and any rows after the first are ignored.
        int index = cursor.getColumnIndex("LogPosition");
        tempLogData.stringMap.put("LogPosition", cursor.getString(index));

        //release
        cursor.close();

        //assign to mLogData
        mLogData = tempLogData;
    }

    /**
     * Create log table
     * @return int
     */
    public int createTable(){
        synchronized (mModelSelfLock){
            String createStatement = mColId + " INTEGER PRIMARY KEY AUTOINCREMENT, LogPosition VARCHAR ";

            if(super.createTable(mTableName, createStatement) < 0){
                return -1;
            }

            // On an empty table, this load also inserts the preset row.
            updateCachedData();
            return 0;
        }
    }
    /**
     * Insert data
     * @param logData     Log data
     * @return int      0--successful, -1--failed
     */
    public int insertData(LogData logData){
        // Java monitors are reentrant, so this lock is taken again without blocking when reached
        // from createTable through updateCachedData and insertPresetData.
        synchronized (mModelSelfLock){
            if(logData == null){
                return -1;
            }

            //insert to table
            if(super.insertData(mTableName, mColId, convertDataToCV(logData)) < 0){
                return -1;
            }

            updateCachedData();
            return 0;
        }
    }

    /**
     * Get log data
     * @return
     */
    public LogData getData(){
        synchronized (mModelSelfLock){
            return mLogData;
        }
    }

    /**
     * Update log config (first row)
     * @param logData   Log data
     * @return int      0--successful, -1--failed
     */
    public int updateData(LogData logData){
        synchronized (mModelSelfLock){
            if(logData == null){
                return -1;
            }

            //update data
            if(super.updateData(1, mTableName, convertDataToCV(logData),
                    mColId) <= 0){
                return -1;
            }

            updateCachedData();
            return 0;
        }
    }

    /**
     * Clear All Data
     * @return
     */
    public int clearTable(){
        synchronized (mModelSelfLock){
            // On success the cache becomes null and is not reloaded, so no preset row is
            // re-inserted until the next updateCachedData.
            if(super.deleteData(mTableName) < 0){
                return -1;
            }

            if(mLogData != null){
                mLogData = null;
            }

            return 0;
        }
    }

    /**
     * Delete All Data
     * @return
     */
    public int deleteTable(){
        synchronized (mModelSelfLock){
            // The base result is ignored and 0 is always returned.
            super.deleteTable(mTableName);
            if(mLogData != null){
                mLogData = null;
            }

            return 0;
        }
    }

    /**
     * Delete data
     * @param id
     * @return int      0--successful, -1--failed
     */
    public int deleteData(int id){
        synchronized (mModelSelfLock){
            //delete data
            if(super.deleteData(mTableName, mColId, id) < 0){
                return -1;
            }

            // Deleting the only row and reloading re-inserts the preset row.
            updateCachedData();
            return 0;
        }
    }

    /**
     * Insert default preset data data
     * @return int
     */
    private int insertPresetData(){
        LogData logData = new LogData();
        // mContext comes from the base model; getExternalFilesDir("log") gives the app's external
        // files folder named log.
        logData.stringMap.put("LogPosition", "" + mContext.getExternalFilesDir("log"));
        insertData(logData);
        return 0;
    }

    /**
     * Convert logData data to content values
     * @param logData    log config data
     * @return Content values
     */
    private ContentValues convertDataToCV(LogData logData){
        if(logData == null){
            return null;
        }

        //get string data
        ContentValues contentValues = new ContentValues();

        //loop all string data
        for(String key : logData.stringMap.keySet()){
            // Only stringMap entries are converted, and null values are skipped.
            if(logData.stringMap.get(key) != null){
                contentValues.put(key, logData.stringMap.get(key));
            }
        }

        return contentValues;
    }

    /**
     * Carries its own path and result. doInBackground runs on AsyncTask's background executor, and
     * the finish event is posted from that same thread.
     */
    private class ExportTask extends AsyncTask<Void, Void, Integer>{

        private String mExportLogPath;
        /**
         * Starts as failure and becomes 0 only when the exported file is non-empty.
         */
        private int mExportResult = -1;
        private String mExportResultReason = null;

        public ExportTask(String logPath){
            mExportLogPath = logPath;
            Log.i("export log to " + mExportLogPath);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            //resource not ready
            if(mResources == null){
                // mResources comes from the base model. Without it the task ends early and posts
                // no finish event.
                return null;
            }

            //create file
            try {
                //get file name
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH_mm", Locale.getDefault());
                String fileName = dateFormat.format(SystemTools.getCurTime()) + "_log.txt";

                //create file
                File outputFile = SystemTools.createFile(mExportLogPath, fileName);
                if(outputFile == null){
                    mExportResult = -1;
                    mExportResultReason = mResources.getString(R.string.common_create_file_failed);
                    return null;
                }

                //cmd
                String cmd = "logcat -d -v threadtime -r 20480 -t 5000 -f " + outputFile.getAbsolutePath();
                SystemTools.execCommand(cmd);

                //check output file
                if(outputFile.length() > 0){
                    mExportResult = 0;
                    mExportResultReason = mResources.getString(R.string.common_export_successful);
                }else{
                    mExportResult = -1;
                    mExportResultReason = mResources.getString(R.string.common_export_failed);
                }
            } catch (Exception e) {
                mExportResult = -1;
                mExportResultReason = e.toString();
            }

            //notify export result
            MessageEvent event = new MessageEvent();
            event.id = BaseMessageDefined.CTRL_CFG_EXPORT_LOG_FINISHED;
            event.arg1 = mExportResult;
            event.arg2 = 0;
            event.object = mExportResultReason;
            // arg1 carries 0 or -1 and object carries the reason text. Only subscribers registered
            // under the tag ExportLogActivity receive it.
            EventBus.getDefault().post(event, "ExportLogActivity");

            return null;
        }
    }
}
