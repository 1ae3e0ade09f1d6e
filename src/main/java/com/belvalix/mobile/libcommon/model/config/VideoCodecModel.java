/*
 * Stores video codec settings in the VideoCodec table, whose integer columns are taken from the
 * keys of VideoCodecData.intMap, and keeps an in-memory ArrayList copy. Building the singleton
 * creates the table, loads the cache and then seeds one preset codec row when needed. Every
 * successful insert, update or delete reloads the whole cache under mModelSelfLock. The
 * per-account getters then scan only that cache, matching on the AccountId and CodecId map
 * entries.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvalix.mobile.libcommon.bean.VideoCodecData;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.wrapper.struct.ProfileLevelWrap;

import java.util.ArrayList;

public class VideoCodecModel extends BaseConfigModel {
    private static VideoCodecModel mInstance;

    private String mTableName = "VideoCodec";
    /**
     * A column declared "rowid INTEGER PRIMARY KEY" becomes an alias for SQLite's built-in row id,
     * so inserts that leave it out get it assigned.
     */
    private String mColId = "rowid";
    private String mIsEnable= "IsEnable";
    private String mName = "Name";

    /**
     * Null until the first updateCachedData call. clearTable and deleteTable empty it in place.
     */
    private ArrayList<VideoCodecData> mVideoCodecDatas = null;

    private VideoCodecModel(Context context) {
        initModel(context);
    }

    public synchronized static VideoCodecModel getInstance(Context context) {
        if (mInstance == null)
            if (context != null)
                mInstance = new VideoCodecModel(context);
        return mInstance;
    }

    /**
     * The order matters: createTable fills the cache, and insertPresetCodecs reads that cache
     * through getData() to decide whether to seed.
     */
    protected int initModel(Context context) {
        super.initModel(context);

        createTable();
        insertPresetCodecs();
        return 0;
    }

    protected int deInitModel() {
        return super.deInitModel();
    }

    public void updateCachedData() {
        updateCachedData(null);
    }

    /**
     * A null whereData loads the whole table. Otherwise the filter uses the bean's non-null name
     * and intMap values. A null cursor leaves the previous cache as it was. Each row reads rowid,
     * Name and one integer for every intMap key of a fresh bean.
     */
    public void updateCachedData(VideoCodecData whereData) {
        synchronized (mModelSelfLock) {
            ArrayList<VideoCodecData> list = new ArrayList<VideoCodecData>();
            VideoCodecData data;
            Cursor cursor;
            if (whereData == null) {
                cursor = super.getData(mTableName);
            } else {
                cursor = super.getData(mTableName, convertDataToCV(whereData));
            }

            if (cursor == null) {
                return;
            }

            // moveToFirst() returns false for an empty result, so the cache becomes an empty list,
            // not null.
            if (!cursor.moveToFirst()) {
                cursor.close();
                mVideoCodecDatas = list;
                return;
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                data = new VideoCodecData();
                data.id = cursor.getInt(cursor.getColumnIndex(mColId));
                data.name = cursor.getString(cursor.getColumnIndex(mName));
                for (String key : data.intMap.keySet()) {
                    int colIdx = cursor.getColumnIndex(key);
                    data.intMap.put(key, cursor.getInt(colIdx));
                }

                list.add(data);
                cursor.moveToNext();
            }

            cursor.close();
            mVideoCodecDatas = list;
        }
    }

    public int createTable() {
        synchronized (mModelSelfLock) {
            // Adds "key INTEGER, " for each intMap key, then cuts the last two characters. With
            // keys A and B the string ends "A INTEGER, B INTEGER, ", which trims to "A INTEGER, B
            // INTEGER". With no keys it trims the ", " after Name VARCHAR.
            String columns = mColId + " INTEGER PRIMARY KEY, " + mName + " VARCHAR, ";
            VideoCodecData data = new VideoCodecData();
            for (String key : data.intMap.keySet()) {
                columns += key;
                columns += " INTEGER, ";
            }
            columns = columns.substring(0, columns.length() - 2);

            if (super.createTable(mTableName, columns) < 0) {
                return -1;
            }

            updateCachedData();
            return 0;
        }
    }

    public int insertData(VideoCodecData data) {
        synchronized (mModelSelfLock) {
            if (data == null) {
                return -1;
            }

            if (super.insertData(mTableName, mColId, convertDataToCV(data)) < 0) {
                return -1;
            }

            updateCachedData();
            return 0;
        }
    }

    /**
     * Deletes every row and empties the cache in place without a reload.
     */
    public int clearTable() {
        synchronized (mModelSelfLock) {
            if (super.deleteData(mTableName) < 0) {
                return -1;
            }

            if (mVideoCodecDatas != null) {
                mVideoCodecDatas.clear();
            }

            return 0;
        }
    }

    public int deleteTable() {
        synchronized (mModelSelfLock) {
            super.deleteTable(mTableName);
            if (mVideoCodecDatas != null) {
                mVideoCodecDatas.clear();
            }

            return 0;
        }
    }

    public int deleteData(int id) {
        synchronized (mModelSelfLock) {
            if (super.deleteData(mTableName, mColId, id) < 0) {
                return -1;
            }

            updateCachedData();
            return 0;
        }
    }

    public int getDataCounts() {
        return mVideoCodecDatas.size();
    }

    public ArrayList<VideoCodecData> getData() {
        return mVideoCodecDatas;
    }

    /**
     * Returns the rows matching the non-null fields of whereData; the shared cache is then
     * reloaded in full so later getData() and lookups see every row.
     */
    public ArrayList<VideoCodecData> getData(VideoCodecData whereData) {
        synchronized (mModelSelfLock) {
            updateCachedData(whereData);
            ArrayList<VideoCodecData> result = mVideoCodecDatas;
            updateCachedData();
            return result;
        }
    }

    /**
     * The row is matched on data.id as rowid, and only non-null fields are written. A result of
     * zero or less returns -1 and leaves the cache as it was.
     */
    public int updateData(VideoCodecData data) {
        synchronized (mModelSelfLock) {
            if (data == null) {
                return -1;
            }
            Log.i(data.id + " " + convertDataToCV(data).toString());
            if (super.updateData(data.id, mTableName, convertDataToCV(data), mColId) <= 0) {
                return -1;
            }

            updateCachedData();
            return 0;
        }
    }

    public int updateDataByAccountID(VideoCodecData data) {
        synchronized (mModelSelfLock) {
            if (data == null) {
                return -1;
            }

            // The match uses the bean's accountId field, while the AccountId value written comes
            // from intMap, so the two can differ.
            if (super.updateData(data.accountId, mTableName, convertDataToCV(data), "AccountId") <= 0) {
                return -1;
            }

            updateCachedData();
            return 0;
        }
    }

    private ContentValues convertDataToCV(VideoCodecData data) {
        if (data == null) {
            return null;
        }

        ContentValues cv = new ContentValues();
        if (data.name != null) {
            cv.put(mName, data.name);
        }
        for (String key : data.intMap.keySet()) {
            if (data.intMap.get(key) == null) {
                continue;
            }
            cv.put(key, data.intMap.get(key));
        }

        return cv;
    }

    /**
     * Negative ids return null at once. Otherwise it returns the first cached row whose AccountId
     * and CodecId map entries equal the arguments, or null when none does.
     */
    private VideoCodecData searchData(int accountId, int codecId) {
        VideoCodecData searchData = null;

        if (accountId < 0 || codecId < 0) {
            return searchData;
        }

        for (int i = 0; i < mVideoCodecDatas.size(); i++) {
            VideoCodecData data = mVideoCodecDatas.get(i);

            if (data.intMap.get("AccountId") == accountId
                    && data.intMap.get("CodecId") == codecId) {
                searchData = data;
                break;
            }
        }

        return searchData;
    }

    private int insertPresetCodecs() {
        // Seeding is skipped only when the cache holds exactly one row.
        if (getData().size() == 1) {
            Log.i("Codes already loaded");
            return -1;
        }

        int payloads[] = {104};
        String names[] = {"H264"};

        // The loop starts at the current row count, so an empty table gets one row with AccountId
        // 0 (i = 0). With one or more rows the start is already past the single payload, so
        // nothing is inserted.
        for (int i = getData().size(); i < payloads.length; i++) {
            VideoCodecData data = new VideoCodecData();
            data.name = names[0];
            data.intMap.put("IsEnable", 1);
            data.intMap.put("AccountId",  i);
            data.intMap.put("CodecId", 0);
            data.intMap.put("Priority", 0);
            data.intMap.put("Payload", payloads[i]);
            data.intMap.put("ProfileLevel", ProfileLevelWrap.PROFILE_LEVEL_VGA);
            data.intMap.put("MaxBR", 1024);
            data.intMap.put("PackageMode", 2);


            insertData(data);
        }

        return 0;
    }

    public boolean isVideoCodecEnable(int accountId, int codecId) {
        VideoCodecData data = searchData(accountId, codecId);
        if (data == null) {
            return false;
        }

        // Any non-zero IsEnable counts as enabled, and a missing codec reports false.
        return data.intMap.get("IsEnable") == 0 ? false : true;
    }

    public String getVideoCodecName(int accountId, int codecId) {
        VideoCodecData data = searchData(accountId, codecId);
        if (data == null) {
            return null;
        }

        return data.name;
    }

    /**
     * This getter and the ones below return -1 when no cached row matches, so -1 cannot be told
     * apart from a stored -1.
     */
    public int getVideoCodecPriority(int accountId, int codecId) {
        VideoCodecData data = searchData(accountId, codecId);
        if (data == null) {
            return -1;
        }

        return data.intMap.get("Priority");
    }

    public int getVideoCodecPayload(int accountId, int codecId) {
        VideoCodecData data = searchData(accountId, codecId);
        if (data == null) {
            return -1;
        }

        return data.intMap.get("Payload");
    }

    public int getVideoCodecProfileLevel(int accountId, int codecId) {
        VideoCodecData data = searchData(accountId, codecId);
        if (data == null) {
            return -1;
        }

        return data.intMap.get("ProfileLevel");
    }

    public int getVideoCodecPackageMode(int accountId, int codecId) {
        VideoCodecData data = searchData(accountId, codecId);
        if (data == null) {
            return -1;
        }

        return data.intMap.get("PackageMode");
    }

    public int getVideoCodecMaxBR(int accountId, int codecId) {
        VideoCodecData data = searchData(accountId, codecId);
        if (data == null) {
            return -1;
        }

        return data.intMap.get("MaxBR");
    }

    public int getVideoCodecBandwidth(int accountId, int codecId) {
        VideoCodecData data = searchData(accountId, codecId);
        if (data == null) {
            return -1;
        }

        return data.intMap.get("Bandwidth");
    }
}
