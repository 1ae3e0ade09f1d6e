/*
 * Stores call history in the HistoryRecord table and keeps up to 100 rows, ordered by Date, in
 * memory. Writes go through the base class and then reload the cache. insertData also reports each
 * call to a server with an asynchronous Volley POST, while insertCellgateData stores the call
 * locally only. A filtered read briefly swaps a filtered result into the cache and then restores
 * the full list. getInstance builds one shared instance and keeps the first context statically so
 * the server URL can be built.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.belvalix.mobile.libcommon.bean.HistoryData;
import com.belvalix.mobile.libcommon.defined.HistoryRecordDefined;
import com.belvalix.mobile.libcommon.utils.DateTools;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.libcommon.utils.VolleyRequestTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * History data
 */

public class HistoryModel extends BaseConfigModel {

    /**
     * Data member
     */
    private static HistoryModel mInstance = null;
    /**
     * Static and set only when the instance is first created; postHistoryToServer needs it to
     * build the request URL.
     */
    private static Context mContext;

    private String mTableName, mColId;
    /**
     * Holds at most 100 rows and is null until the first load. Each reload replaces it, while
     * clearTable and deleteTable clear it in place.
     */
    private ArrayList<HistoryData> mHistoryData = null;

    /**
     * Constructor
     * @param context
     */
    private HistoryModel(Context context){
        mTableName = "HistoryRecord";
        mColId = "id";
        initModel(context);
    }

    /**
     * Get instance
     * @param context
     * @return
     */
    public static synchronized HistoryModel getInstance(Context context){
        if(mInstance == null && context != null){
            mInstance = new HistoryModel(context);
            // Assigned only after the constructor returns, so nothing run during construction may
            // rely on mContext.
            mContext = context;
        }

        return mInstance;
    }
    /**
     * Convert history data to content values
     * @param historyData    history data
     * @return Content values
     */
    private ContentValues convertDataToCV(HistoryData historyData){
        if(historyData == null){
            return null;
        }

        ContentValues contentValues = new ContentValues();

        // Numeric fields are always written, zeros included, so they are also part of every filter
        // built from a HistoryData.
        contentValues.put("Type", historyData.type);
        contentValues.put("Account", historyData.accountId);
        contentValues.put("Date", historyData.date);
        contentValues.put("Pattern", historyData.pattern);
        contentValues.put("Duration", historyData.duration);
        //loop all string data
        for(String key : historyData.stringMap.keySet()){
            // Display and Number travel in stringMap. Null entries are skipped, so they are
            // neither written nor used as filter values.
            if(historyData.stringMap.get(key) != null){
                contentValues.put(key, historyData.stringMap.get(key));
            }
        }
        return contentValues;
    }
    /**
     * Initialize history Model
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

    public void updateCachedData(){
        updateCachedData(null);
    }

    /**
     * Update data cache
     */
    public void updateCachedData(HistoryData queryObject){
        ArrayList<HistoryData> historyDataArrayList = new ArrayList<>();
        Cursor cursor = null;
        if(queryObject == null){
            // The query is capped at 100 rows ordered by Date, with the flag true. Any further
            // rows stay in the table but not in the cache.
            cursor = super.getData(mTableName, "Date", true, 100);
        }else{
            ContentValues contentValues = convertDataToCV(queryObject);
            cursor = super.getData(mTableName, contentValues, "Date", true, 100);
        }

        //get all data
        if(cursor == null){
            // A null cursor keeps the previous cache.
            return;
        }
        // Emptiness is checked with getCount, and an empty result still installs an empty list
        // rather than null.
        if(cursor.getCount() == 0){
            //no data and release cursor
            cursor.close();
            mHistoryData = historyDataArrayList;
            return;
        }

        //Check the content
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            HistoryData historyData = new HistoryData();
            historyData.id = cursor.getInt(cursor.getColumnIndex(mColId));
            historyData.type = cursor.getInt(cursor.getColumnIndex("Type"));
            historyData.accountId = cursor.getInt(cursor.getColumnIndex("Account"));
            historyData.date = cursor.getLong(cursor.getColumnIndex("Date"));
            historyData.pattern = cursor.getInt(cursor.getColumnIndex("Pattern"));
            historyData.duration = cursor.getInt(cursor.getColumnIndex("Duration"));

            // Only string columns already present as keys in stringMap are read, and each must be
            // a column of the table.
            for(String key : historyData.stringMap.keySet()){
                int index = cursor.getColumnIndex(key);
                historyData.stringMap.put(key, cursor.getString(index));
            }

            //add to list
            historyDataArrayList.add(historyData);

            //move to next
            cursor.moveToNext();
        }

        //release cursor
        cursor.close();
        mHistoryData = historyDataArrayList;
    }

    /**
     * Create History Table
     * @return int
     */
    public int createTable(){
        synchronized (mModelSelfLock){
            // Display and Number have no typed field in HistoryData; they are reached only through
            // stringMap keys of the same names.
            String createStatement = mColId + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "Type TINYINT, Display VARCHAR, Number VARCHAR, Account TINYINT, " +
                    "Date TIMESTAMP, Pattern TINYINT, Duration INTEGER";

            if(super.createTable(mTableName, createStatement) < 0){
                return -1;
            }

            updateCachedData();
            return 0;
        }
    }

    /**
     * Insert data
     * @param historyData     history data
     * @return int      0--successful, -1--failed
     */
    public int insertData(HistoryData historyData){
        // Unlike the event model, inserts here take no lock.
        if(historyData == null){
            return -1;
        }
        // The server report is queued before the local insert and whatever its outcome. The POST
        // finishes later on Volley's callback, so a return of 0 says nothing about the server.
        postHistoryToServer(historyData);
        if(super.insertData(mTableName, mColId, convertDataToCV(historyData)) < 0){
            return -1;
        }

        updateCachedData();
        return 0;
    }

    /**
     * Same as insertData, except the record is stored locally only and no server report is sent.
     */
    public int insertCellgateData(HistoryData historyData){
        if(historyData == null){
            return -1;
        }

        //insert to table
        if(super.insertData(mTableName, mColId, convertDataToCV(historyData)) < 0){
            return -1;
        }

        updateCachedData();
        return 0;
    }
    /**
     * Get history record count
     * @return
     */
    public int getDataCounts(){
        // Counts cached rows, at most 100, not the whole table, and depends on the cache having
        // been loaded.
        return mHistoryData.size();
    }

    public ArrayList<HistoryData> getData(){
        return mHistoryData;
    }
    /**
     * Under the lock, this loads the filtered rows into the cache, keeps that list, then reloads
     * the unfiltered rows. The second call assigns a new list, so the filtered list held in result
     * is left intact and the cache ends as it began.
     */
    public ArrayList<HistoryData> getData(HistoryData historyData){
        synchronized (mModelSelfLock){
            updateCachedData(historyData);
            ArrayList<HistoryData> result = mHistoryData;
            updateCachedData();
            return result;
        }
    }
    /**
     * Clear History Data
     * @return
     */
    public int clearTable(){
        //delete data
        if(super.deleteData(mTableName) < 0){
            // Uses the base table-wide delete. On success the cache is cleared in place, not
            // reloaded.
            return -1;
        }

        if(mHistoryData != null){
            mHistoryData.clear();
        }

        return 0;
    }

    /**
     * Delete all data
     * @return int      0--successful, -1--failed
     */
    public int deleteTable(){
        // The base result is ignored and 0 is always returned.
        super.deleteTable(mTableName);
        if(mHistoryData != null){
            mHistoryData.clear();
        }

        return 0;
    }

    /**
     * Delete data
     * @param id
     * @return int      0--successful, -1--failed
     */
    public int deleteData(int id){
        //delete data
        if(super.deleteData(mTableName, mColId, id) < 0){
            // Reloads so the cache drops the deleted row.
            return -1;
        }

        updateCachedData();
        return 0;
    }

    private void postHistoryToServer(HistoryData historyData) {
        if (historyData == null) {
            Log.e("bad params");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Number or Display may be null when absent from stringMap; HashMap accepts null values.
        params.put("dev_sip", historyData.stringMap.get("Number"));
        params.put("dev_name", historyData.stringMap.get("Display"));
        // The local call type is mapped to a server code; an unknown type is sent as -1.
        params.put("type", String.valueOf(localTypeTransToServerType(historyData.type)));
        // The stored Unix timestamp is formatted with the given date pattern before sending.
        params.put("time", DateTools.getDateDescFromUnixTimeStamp(historyData.date, "yyyy-MM-dd HH:mm:ss"));


        String url = URLTools.getPostHistoryCallLogUrl(mContext);
        // URLTools returns the address Base64-encoded, so it is decoded before use, and the
        // decoded value also labels the callback.
        url = EncryptTools.Base64Decode(url);

        VolleyRequestTools.ResultCallback postHistoryStateCallback = new VolleyRequestTools.ResultCallback<String>(url) {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    Log.e("failure ,response is null");
                    return;
                }
                try {
                    JSONObject responseObj = new JSONObject(response);
                    String message = responseObj.getString("message");
                    // The result field arrives as text and is parsed to an int. A value of 0
                    // counts as accepted, and anything else is logged as a failure with the
                    // server's message.
                    int success = Integer.parseInt(responseObj.getString("result"));
                    if (success == 0) {
                        Log.e("success post  history" + message);
                        }else {
                        Log.e("failure post  history" + message);
                        }
                        } catch (JSONException e) {
                    // Malformed JSON or missing fields are only printed, and nothing is retried.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Exception e) {
                Log.e("failure = " + e.toString());
            }
        };
        // The outcome reaches only the log, through the callback above.
        VolleyRequestTools.post(url, postHistoryStateCallback, params, "3.0");
    }
    private int localTypeTransToServerType(int type) {
        // For example, TYPE_MISSED becomes HISTORY_SERVER_TYPE_MISSED; any type without a case
        // maps to -1.
        switch (type) {
            case HistoryRecordDefined.TYPE_DIALIN:
                return HistoryRecordDefined.HISTORY_SERVER_TYPE_DIALIN;
            case HistoryRecordDefined.TYPE_DIALOUT:
                return HistoryRecordDefined.HISTORY_SERVER_TYPE_DIALOUT;
            case HistoryRecordDefined.TYPE_MISSED:
                return HistoryRecordDefined.HISTORY_SERVER_TYPE_MISSED;
            default:
                return -1;
        }
    }
}
