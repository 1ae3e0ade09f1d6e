/*
 * Persists application and call settings in the Setting table and serves them through getters that
 * read the cached SettingData. Construction creates the table, and createTable then loads the
 * cache; when the table has no row, updateCachedData inserts preset values through
 * insertPresetData, whose insertData call runs updateCachedData again to load the new row.
 * Successful writes through insertData and updateData reload the cache, while clearTable and
 * deleteTable drop it, after which getters fall back to their defaults. Many getters further down
 * return constants and never consult the table.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.bean.SettingData;
import com.belvalix.mobile.libcommon.utils.SystemTools;

/**
 * Single-row settings table cached in mSettingData. updateData targets the rowid of the cached row.
 */
public class SettingModel extends BaseConfigModel {
    private String mTableName = "Setting";
    private String mColId = "rowid";
    private static SettingModel mInstance = null;

    /**
     * Null until a row has been read and again after clearTable or deleteTable; each getter checks
     * it and returns its own default.
     */
    private SettingData mSettingData = null;
    /**
     * Key of the cached row, taken from rowid on each load; stays 1 until the first load.
     */
    private int mRowId = 1;

    private SettingModel(Context context) {
        initModel(context);
    }

    /**
     * Returns null while no instance exists and context is null; later contexts are ignored once
     * the instance is created.
     */
    synchronized public static SettingModel getInstance(Context context) {
        if (mInstance == null && context != null) {
            mInstance = new SettingModel(context);
        }

        return mInstance;
    }


    @Override protected int initModel(Context context) {
        super.initModel(context);
        // createTable also loads the cache, so settings, or freshly inserted presets, are
        // available when the constructor returns.
        createTable();
        return 0;
    }

    @Override protected int deInitModel() {
        return super.deInitModel();
    }

    @Override protected int updateData(int id, String tableName, ContentValues contentValues,
                                       String colId) {
        return super.updateData(id, tableName, contentValues, colId);
    }

    /**
     * Reads only the first row the cursor returns. An empty table calls insertPresetData, which
     * inserts a row and reloads through insertData, re-entering this method. A null cursor leaves
     * the existing cache untouched.
     */
    public void updateCachedData() {
        SettingData settingData = new SettingData();
        Cursor cursor = super.getData(mTableName);
        if (cursor == null) {
            return;
        }

        boolean success = cursor.moveToFirst();
        if (!success) {
            insertPresetData();
            return;
        }

        settingData.logLevel =
                cursor.getInt(cursor.getColumnIndex("LogLevel"));
        settingData.autoRotation = cursor.getInt(
                cursor.getColumnIndex("AutoRotation"));
        settingData.autoServerIp = cursor.getString(
                cursor.getColumnIndex("AutoServerIp"));
        settingData.autoServerPort = cursor.getInt(
                cursor.getColumnIndex("AutoServerPort"));
        // Booleans written by convertDataToCV are stored as 1 or 0, so any value above 0 reads
        // back as true.
        settingData.isHangupCallAfterUnlock = cursor.getInt(
                cursor.getColumnIndex("HangupCallAfterUnlock"))
                > 0;

        settingData.fcmToken =
                cursor.getString(cursor.getColumnIndex("FcmToken"));
        settingData.isMotionAlertEnable = cursor.getInt(
                cursor.getColumnIndex("IsMotionAlertEnable")) > 0;

        settingData.transType =
                cursor.getInt(cursor.getColumnIndex("TransType"));

        settingData.callType =
                cursor.getInt(cursor.getColumnIndex("CallType"));

        settingData.isNfcUnlock = cursor
                .getInt(cursor.getColumnIndex("IsNfcUnlock")) > 0;

        settingData.nfcCode =
                cursor.getString(cursor.getColumnIndex("NfcCode"));
        settingData.isBleUnlock = cursor
                .getInt(cursor.getColumnIndex("IsBleUnlock")) > 0;
        settingData.bleCode =
                cursor.getString(cursor.getColumnIndex("BleCode"));

        settingData.isCallTypeShowPhone = cursor.getInt(
                cursor.getColumnIndex("IsCallTypeShowPhone")) > 0;


        // Capturing the row key here lets updateData edit the same row that was read.
        mRowId = cursor.getInt(cursor.getColumnIndex(mColId));
        cursor.close();
        // The cache reference is set only after all columns have been read.
        mSettingData = settingData;
    }

    /**
     * Column names must stay identical here, in updateCachedData and in convertDataToCV, which
     * address columns only by these strings.
     */
    public int createTable() {
        synchronized (mModelSelfLock) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(mColId);
            stringBuilder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            stringBuilder.append("LogLevel")
                    .append(" INTEGER, ");
            stringBuilder.append("AutoRotation")
                    .append(" INTEGER, ");
            stringBuilder.append("AutoServerIp")
                    .append(" VARCHAR, ");
            stringBuilder.append("AutoServerPort")
                    .append(" INTEGER, ");
            stringBuilder.append("HangupCallAfterUnlock")
                    .append(" SMALLINT, ");
            stringBuilder.append("FcmToken").append(" VARCHAR, ");
            stringBuilder.append("IsMotionAlertEnable")
                    .append(" INTEGER, ");
            stringBuilder.append("TransType").append(" INTEGER, ");
            stringBuilder.append("CallType").append(" INTEGER, ");
            stringBuilder.append("IsNfcUnlock")
                    .append(" SMALLINT, ");
            stringBuilder.append("NfcCode").append(" VARCHAR, ");
            stringBuilder.append("IsBleUnlock")
                    .append(" SMALLINT, ");
            stringBuilder.append("BleCode").append(" VARCHAR, ");
            stringBuilder.append("IsCallTypeShowPhone")
                    .append(" INTEGER ");

            String stringArgs = stringBuilder.toString();
            int result = super.createTable(mTableName, stringArgs);
            if (result < 0) {
                return -1;
            }

            // Loading right after creation also seeds the preset row when the table is empty.
            updateCachedData();

            return 0;
        }

    }

    /**
     * Adds a new row rather than replacing the existing one; the cache then reloads from whichever
     * row the table query returns first.
     */
    public int insertData(SettingData SettingData) {
        synchronized (mModelSelfLock) {
            if (SettingData == null) {
                return -1;
            }
            ContentValues contentValues = convertDataToCV(SettingData);
            int result = super.insertData(mTableName, mColId, contentValues);
            if (result < 0) {
                return -1;
            }

            updateCachedData();

            return 0;
        }

    }

    /**
     * Deletes all rows but keeps the table; mRowId still holds the old key, so updateData fails
     * until a later insert reloads and sets a new one.
     */
    public int clearTable() {

        synchronized (mModelSelfLock) {
            int result = super.deleteData(mTableName);
            if (result < 0) {
                return -1;
            }
            mSettingData = null;
            return 0;
        }
    }

    /**
     * Drops the table and the cache; the table is not recreated here, so later writes need
     * createTable to run again.
     */
    public int deleteTable() {
        synchronized (mModelSelfLock) {
            super.deleteTable(mTableName);
            mSettingData = null;
            return 0;
        }
    }

    public SettingData getData() {
        return mSettingData;
    }

    public int updateData(SettingData settingData) {
        synchronized (mModelSelfLock) {
            if (settingData == null) {
                return -1;
            }
            ContentValues contentValues = convertDataToCV(settingData);
            // Only the row last loaded into the cache is updated. If no row matches, the call
            // returns -1 and the cache is not refreshed.
            int result = super.updateData(mRowId, mTableName, contentValues, mColId);
            if (result <= 0) {
                return -1;
            }

            updateCachedData();

            return 0;
        }

    }

    /**
     * Every SettingData field is written, including null strings, so an update replaces all stored
     * settings of the row; rowid is not part of the values.
     */
    private ContentValues convertDataToCV(SettingData settingData) {
        ContentValues contentValues = null;

        if (settingData == null) {
            return null;
        }

        contentValues = new ContentValues();

        contentValues
                .put("LogLevel", settingData.logLevel);

        contentValues
                .put("AutoRotation", settingData.autoRotation);

        contentValues
                .put("AutoServerIp", settingData.autoServerIp);

        contentValues
                .put("AutoServerPort", settingData.autoServerPort);

        contentValues.put("HangupCallAfterUnlock",
                settingData.isHangupCallAfterUnlock);
        contentValues.put("FcmToken", settingData.fcmToken);

        contentValues.put("IsMotionAlertEnable",
                settingData.isMotionAlertEnable);

        contentValues.put("TransType", settingData.transType);

        contentValues.put("CallType", settingData.callType);

        contentValues.put("IsNfcUnlock", settingData.isNfcUnlock);

        contentValues.put("NfcCode", settingData.nfcCode);

        contentValues.put("IsBleUnlock", settingData.isBleUnlock);
        contentValues.put("BleCode", settingData.bleCode);

        contentValues.put("IsCallTypeShowPhone",
                settingData.isCallTypeShowPhone);

        return contentValues;
    }

    /**
     * Sets only logLevel to 7 and the hangup flag from the app resources; other fields keep
     * SettingData's initial values. Returns 0 even if insertData fails, and -1 only when there is
     * no context.
     */
    private int insertPresetData() {
        if (mContext == null) {
            return -1;
        }

        SettingData settingData = new SettingData();

        settingData.logLevel = 7;

        settingData.isHangupCallAfterUnlock =
                mContext.getResources().getBoolean(R.bool.commonIsHangupCallAfterUnlockDefault);

        insertData(settingData);
        return 0;
    }

    /**
     * Returns 7 whether or not a row is cached, the same value insertPresetData stores.
     */
    public int getLogLevel() {
        synchronized (mModelSelfLock) {
            if (mSettingData == null) {
                return 7;
            }
            return 7;
        }

    }

    public boolean isMotionAlert() {
        synchronized (mModelSelfLock) {
            if (mSettingData == null) {
                return false;
            }

            return mSettingData.isMotionAlertEnable;
        }
    }

    public int getServerPort() {
        synchronized (mModelSelfLock) {
            if (mSettingData == null) {
                return 0;
            }

            return mSettingData.autoServerPort;
        }
    }

    public String getServerIp() {
        synchronized (mModelSelfLock) {
            if (mSettingData == null) {
                return null;
            }
            return mSettingData.autoServerIp;
        }
    }

    public boolean isHangupCallAfterUnlock() {
        synchronized (mModelSelfLock) {
            if (mSettingData == null) {
                return false;
            }

            return mSettingData.isHangupCallAfterUnlock;
        }
    }

    public int getTransType() {
        synchronized (mModelSelfLock) {
            if (mSettingData == null) {
                return 0;
            }

            return mSettingData.transType;
        }
    }

    public int getCallType() {
        synchronized (mModelSelfLock) {
            if (mSettingData == null) {
                return 0;
            }

            return mSettingData.callType;
        }
    }

    /**
     * Unlike the other flags, this one defaults to true when nothing is cached.
     */
    public boolean isCallTypeShowPhone() {
        if (mSettingData == null) {
            return true;
        }

        return mSettingData.isCallTypeShowPhone;
    }

    /**
     * The methods from here down return fixed values and are not backed by the Setting table,
     * apart from those that derive a string from the context.
     */
    public boolean isStarEscapedEnable() {
        return false;
    }

    public boolean isCallWaitingEnable() {
        return false;
    }

    public int getAcceptTrusted() {
        return 0;
    }

    public int getSipConnectingTimeout() {
        return 180;
    }

    public String getUserAgent() {
        return SystemTools.getUserAgent(mContext);
    }

    public float getSipDefaultT1() {
        return 0.5f;
    }

    public float getSipDefaultT2() {
        return 4.0f;
    }

    public boolean isPortReserved() {
        return false;
    }

    public boolean isDirectIpEnable() {
        return true;
    }

    /**
     * Directory path ending in a slash under the app's private files directory; an empty string
     * when there is no context.
     */
    public String getStringCACertPath() {
        if (mContext == null) {
            return "";
        }

        return mContext.getFilesDir().getAbsolutePath() + "/certs/";
    }

    /**
     * Full path of the client certificate file inside the same certs directory that
     * getStringCACertPath returns.
     */
    public String getStringClientCertPath() {
        if (mContext == null) {
            return "";
        }
        return mContext.getFilesDir().getAbsolutePath() + "/certs/client" + ".pem";
    }

    public int getDnsCacheLevel() {
        return 0;
    }
}
