/*
 * Keeps temporary key records in a SQLite table through the BaseConfigModel helpers, as a lazily
 * created singleton whose constructor makes sure the table exists. TmpPrivateKeyData beans become
 * ContentValues for inserts and updates, and cursor rows become beans again on reads. Lookups by
 * DeviceNumber or by IsBinded return either a raw cursor or a converted list. Each conversion also
 * replaces the cached list that getData() returns. Create, insert and update take mModelSelfLock,
 * while the read and delete methods run without it.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.TmpPrivateKeyData;

import java.util.LinkedList;
import java.util.List;

public class TmpPrivateKeyModel extends BaseConfigModel {
    private String mTableName = "TMPPRIVATEKEY";
    private String mColId = "Id";
    /**
     * Holds the list built by the last convertToTmpPrivateKeyData call. It is null until a
     * by-number or by-binding list read has run, and deleteTable empties it in place.
     */
    private LinkedList<TmpPrivateKeyData> mTmpPrivateKeyDatas = null;
    private static TmpPrivateKeyModel mInstance;

    private TmpPrivateKeyModel(Context context) {
        initModel(context);
    }

    /**
     * The context is used only when the singleton is first built. A null context at that point
     * returns null and leaves nothing built, so a later call with a context can still create the
     * instance.
     */
    public synchronized static TmpPrivateKeyModel getInstance(Context context) {
        if (mInstance == null)
            if (context != null)
                mInstance = new TmpPrivateKeyModel(context);
        return mInstance;
    }

    /**
     * Returns 0 whether or not createTable succeeded.
     */
    protected int initModel(Context context) {
        super.initModel(context);

        createTable();
        return 0;
    }
    protected int deInitModel() {
        return super.deInitModel();
    }

    /**
     * Returns null when the base query gives no cursor. Otherwise it returns the non-null,
     * non-empty DeviceNumber values in the cursor's order. The cached list is not touched.
     */
    public List<String> getAllNumbers(){
        String columns = "DeviceNumber";
        List<String> list = new LinkedList<>();

        Cursor cursor = super.getData(columns, "DeviceNumber","StartDate", mTableName);

        if (cursor == null) {
            return null;
        }
        // On an empty cursor isAfterLast() is already true, so the loop body never runs and an
        // empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The column index is looked up per row; -1 means the cursor has no DeviceNumber column
            // and the row is skipped.
            int colIdx = cursor.getColumnIndex("DeviceNumber");
            if (colIdx != -1) {
                String string = cursor.getString(colIdx);
                if (string != null && !string.isEmpty()) {
                    list.add(string);
                }
            }

            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }



    /**
     * The Id column is autoincremented, and convertDataToCV never supplies it. The VARCHAR columns
     * are filled from whichever stringMap keys match their names. Returns -1 only when the base
     * helper reports a negative result.
     */
    public int createTable() {
        synchronized (mModelSelfLock) {
            String columns = mColId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "Name" + " VARCHAR, "
                    + "Code" + " VARCHAR, "
                    + "Action" + " VARCHAR,"
                    + "Display" + " VARCHAR,"
                    + "DeviceNumber" + " VARCHAR,"
                    + "ExpiryDate" + " TIMESTAMP, "
                    + "StartDate" + " TIMESTAMP, "
                    + "DoorMask" + " TINYINT, "
                    + "UsegeTime" + " TINYINT, "
                    + "IsLimitTimes" + " SMALLINT,"
                    + "IsBinded" + " SMALLINT";

            if (super.createTable(mTableName, columns) < 0) {
                return -1;
            }

            return 0;
        }
    }

    public int insertData(TmpPrivateKeyData data) {
        synchronized (mModelSelfLock) {
            if (data == null) {
                return -1;
            }

            // No Id is in the values, so SQLite assigns the next one. The new row does not reach
            // the cached list until a later list read.
            if (super.insertData(mTableName, mColId, convertDataToCV(data)) < 0) {
                return -1;
            }

            return 0;
        }
    }

    public Cursor getTmpPrivateKeyCursorByNumber(String number) {
        if (number == null) {
            return null;
        }

        ContentValues whereClause = new ContentValues();
        whereClause.put("DeviceNumber", number);

        // Matches rows whose DeviceNumber equals the given number, ordered by Id. The caller owns
        // the returned cursor and must close it.
        return super.getData(mTableName, whereClause, "Id", true);
    }

    public Cursor getTmpPrivateKeyCursorByNumberShowOnly(String number) {
        if (number == null) {
            return null;
        }

        ContentValues whereClause = new ContentValues();
        whereClause.put("DeviceNumber", number);

        return super.getData(mTableName, whereClause, "Id", true);
    }

    /**
     * convertDataToCV stores isBinded as a Boolean, which SQLite keeps as 1 or 0, so this filter
     * matches rows saved with isBinded true.
     */
    public Cursor getTmpPrivateKeyCursorByIsBinded() {
        ContentValues whereClause = new ContentValues();
        whereClause.put("IsBinded", 1);

        return super.getData(mTableName, whereClause, "IsBinded", true);
    }

    public LinkedList<TmpPrivateKeyData> getDataByDeviceData(DeviceData data){
        // Reads the "Number" entry of the device bean's stringMap. A missing or null entry returns
        // null rather than an empty list.
        String number = (String) data.stringMap.get("Number");
        if(number==null){
            return null;
        }else {
            return getTmpPrivateKeyDataByNumber(number);
        }

    }

    public LinkedList<TmpPrivateKeyData> getTmpPrivateKeyDataByNumber(String number) {
        // Reads through the DeviceNumber-filtered query.
        Cursor cursor = getTmpPrivateKeyCursorByNumberShowOnly(number);
        if (cursor == null)
            return null;
        // Converting also overwrites the cached list, so getData() then reflects only this
        // device's rows.
        LinkedList<TmpPrivateKeyData> data = convertToTmpPrivateKeyData(cursor);
        cursor.close();
        return data;
    }

    public LinkedList<TmpPrivateKeyData> getTmpPrivateKeyDataByIsBinded() {
        Cursor cursor = getTmpPrivateKeyCursorByIsBinded();
        if (cursor == null)
            return null;
        LinkedList<TmpPrivateKeyData> data = convertToTmpPrivateKeyData(cursor);
        cursor.close();
        return data;
    }

    /**
     * Deletes by Id without taking the lock and without refreshing the cached list.
     */
    public int deleteData(int id) {
        if(super.deleteData(mTableName,mColId,id)<0){
            return -1;
        }
        return 0;
    }

    public int deleteTmpPrivateKeyByNumber(String number) {
        if(super.deleteData(mTableName,"DeviceNumber",number)<0){
            return -1;
        }
        return 0;
    }

    public int deleteTmpPrivateKeyByIsBind(int isBind) {
        if(super.deleteData(mTableName,"IsBinded",isBind)<0){
            return -1;
        }
        return 0;
    }

    /**
     * Each column is read only when the cursor has it, so absent columns keep the bean's defaults.
     * IsLimitTimes becomes true for any positive value, but IsBinded only for exactly 1. Text
     * columns are read only for keys already present in the bean's stringMap, so that key set
     * decides which strings load.
     */
    private LinkedList<TmpPrivateKeyData> convertToTmpPrivateKeyData(Cursor cursor) {
        LinkedList<TmpPrivateKeyData> list = new LinkedList<TmpPrivateKeyData>();
        if (cursor == null) {
            return null;
        }

        if (cursor.getCount() == 0) {
            // An empty result still replaces the cache, with an empty list rather than null.
            mTmpPrivateKeyDatas = list;
            return list;
        }

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            TmpPrivateKeyData data = new TmpPrivateKeyData();
            int colIdx;
            colIdx = cursor.getColumnIndex(mColId);
            if (colIdx != -1) {
                data.id = cursor.getInt(colIdx);
            }

            colIdx = cursor.getColumnIndex("DoorMask");
            if (colIdx != -1) {
                data.doorMask = cursor.getInt(colIdx);
            }

            colIdx = cursor.getColumnIndex("StartDate");
            if (colIdx != -1) {
                data.startDate = cursor.getLong(colIdx);
            }

            colIdx = cursor.getColumnIndex("ExpiryDate");
            if (colIdx != -1) {
                data.expiryDate = cursor.getLong(colIdx);
            }

            colIdx = cursor.getColumnIndex("UsegeTime");
            if (colIdx != -1) {
                data.userTimes = cursor.getInt(colIdx);
            }

            colIdx = cursor.getColumnIndex("IsLimitTimes");
            if (colIdx != -1) {
                data.isLimitTimes = cursor.getInt(colIdx)>0;
            }
            colIdx = cursor.getColumnIndex("IsBinded");
            if (colIdx != -1) {
                data.isBinded = cursor.getInt(colIdx)==1;
            }

            for (String key : data.stringMap.keySet()) {
                colIdx = cursor.getColumnIndex(key);
                if (colIdx != -1) {
                    data.stringMap.put(key, cursor.getString(colIdx));
                }
            }

            list.add(data);
            cursor.moveToNext();
        }

        mTmpPrivateKeyDatas = list;
        return list;

    }

    // Simply for get data, DO NOT update cache data when call this API
    public LinkedList<TmpPrivateKeyData> getData() {
        return mTmpPrivateKeyDatas;
    }

    /**
     * The numeric and boolean fields are always written, so an update overwrites them with
     * whatever the bean holds. Null string entries are skipped, which leaves those columns
     * unchanged on update. The Id is never included.
     */
    private ContentValues convertDataToCV(TmpPrivateKeyData data) {
        if (data == null) {
            return null;
        }

        ContentValues cv = new ContentValues();

        cv.put("DoorMask", data.doorMask);
        cv.put("StartDate", data.startDate);
        cv.put("ExpiryDate",data.expiryDate);
        cv.put("UsegeTime",data.userTimes);
        cv.put("IsLimitTimes",data.isLimitTimes);
        cv.put("IsBinded",data.isBinded);



        for (String key : data.stringMap.keySet()) {
            if (data.stringMap.get(key) == null) {
                continue;
            }
            cv.put(key, data.stringMap.get(key));
        }

        return cv;
    }

    /**
     * The base result is ignored and 0 is always returned. Clearing in place also empties any list
     * a caller got from getData().
     */
    public int deleteTable() {
        super.deleteTable(mTableName);
        if (mTmpPrivateKeyDatas != null) {
            mTmpPrivateKeyDatas.clear();
        }

        return 0;
    }

    public int getDataCounts() {
        return mTmpPrivateKeyDatas.size();
    }

    /**
     * Marks a row hidden by setting Display to "hide" instead of deleting it. A base result of 0
     * still returns 0 here, whereas the bean overload below treats 0 as failure.
     */
    public int updateData(int id){
        synchronized (mModelSelfLock) {
            if (id == -1) {
                return -1;
            }

            ContentValues cv = new ContentValues();
            cv.put("Display", "hide");

            if (super.updateData(id, mTableName, cv, mColId) < 0) {
                return -1;
            }

            return 0;
        }
    }

    public int updateData(TmpPrivateKeyData data) {
        synchronized (mModelSelfLock) {
            if (data == null) {
                return -1;
            }

            // Matches on data.id. A base result of zero or less returns -1.
            if (super.updateData(data.id, mTableName, convertDataToCV(data), mColId) <= 0) {
                return -1;
            }

            return 0;
        }
    }
}
