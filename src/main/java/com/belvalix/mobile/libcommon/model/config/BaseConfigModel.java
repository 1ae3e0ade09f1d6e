/*
 * Keeps configuration data in an SQLite file named Config.db at schema version 39, through a
 * private SQLiteOpenHelper subclass that builds SQL strings and runs them on the writable
 * database. initModel creates that helper, and the protected methods check their arguments,
 * returning -1 or null on a bad one before they delegate to it. The helper creates no tables on
 * its own: subclasses call createTable for that. The helper also caches the handle handed to its
 * open callbacks, so the upgrade steps can reuse the same table methods while the open is still in
 * progress. Opening an older file runs every upgrade step from the stored version up to 39 in
 * sequence, and any downgrade drops the known tables. mDatabaseHelper stays null until initModel
 * runs, and closeDb is the only method that checks for that.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.model.BaseModel;
import com.belvalix.mobile.libcommon.utils.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseConfigModel extends BaseModel {
    /**
     * One instance per model. SQLiteOpenHelper opens the file lazily on the first
     * getWritableDatabase call, and that call is what triggers onCreate, onUpgrade or onDowngrade
     * when the stored version differs from the one given to the constructor.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Holds the handle passed to the most recent open callback. It stays null when the file
         * already has the current version, because then no callback runs; getWritableDatabase then
         * falls back to the superclass on every call.
         */
        private SQLiteDatabase mDefaultWritableDatabase = null;

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public SQLiteDatabase getWritableDatabase() {
            // Inside onCreate, onUpgrade and onDowngrade, SQLiteOpenHelper is still opening the
            // database, and calling super.getWritableDatabase() there throws because the call is
            // recursive. The cached handle lets the table helpers below run from within those
            // callbacks. Once set, it is returned for every later call until close clears it.
            SQLiteDatabase db = mDefaultWritableDatabase;

            // With no cached handle, the superclass opens the file on the first call and returns
            // the same open database on later calls.
            if (null == db) {
                db = super.getWritableDatabase();
            }

            return db;
        }

        @Override
        public synchronized void close() {
            // The order matters: the superclass closes first, then the cached handle is cleared.
            // The next getWritableDatabase call therefore reopens the file through the superclass
            // instead of returning a closed handle.
            super.close();
            mDefaultWritableDatabase = null;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only the handle is cached here, so a brand-new file starts with no tables until
            // subclasses call createTable. Because createTable uses "if not exists", calling it on
            // every start is harmless.
            mDefaultWritableDatabase = db;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Cache the handle first: the steps below use mDefaultWritableDatabase directly, and
            // they reach getData and updateData through getWritableDatabase. SQLiteOpenHelper runs
            // this callback inside one transaction and stores the new version only if it returns
            // normally. An exception from any step therefore rolls back all of them, and the next
            // open retries from the old version.
            mDefaultWritableDatabase = db;

            Log.i("onUpgrade, oldVersion " + oldVersion + " -> newVersion " + newVersion);

            // Each case falls through so every later upgrade step runs in order.
            switch (oldVersion) {
                // Example: a file stored at version 36 enters case 36 and runs 36to37, 37to38 and
                // 38to39, then leaves the switch. A stored version outside 1 to 38 matches no
                // case, so no step runs.
                case 1: {
                    onUpgrade1to2();
                }

                case 2: {
                    onUpgrade2to3();
                }

                case 3: {
                    onUpgrade3to4();
                }

                case 4: {
                    onUpgrade4to5();
                }

                case 5: {
                    onUpgrade5to6();
                }

                case 6: {
                    onUpgrade6to7();
                }

                case 7: {
                    onUpgrade7to8();
                }

                case 8: {
                    onUpgrade8to9();
                }

                case 9: {
                    onUpgrade9to10();
                }

                case 10: {
                    onUpgrade10to11();
                }

                case 11: {
                    onUpgrade11to12();
                }
                case 12: {
                    onUpgrade12to13();
                }
                case 13: {
                    onUpgrade13to14();
                }
                case 14: {
                    onUpgrade14to15();
                }
                case 15: {
                    onUpgrade15to16();
                }
                case 16: {
                    onUpgrade16to17();
                }
                case 17: {
                    onUpgrade17to18();
                }
                case 18: {
                    onUpgrade18to19();
                }
                case 19: {
                    onUpgrade19to20();
                }
                case 20: {
                    onUpgrade20to21();
                }
                case 21: {
                    onUpgrade21to22();
                }
                case 22: {
                    onUpgrade22to23();
                }
                case 23: {
                    onUpgrade23to24();
                }
                case 24: {
                    onUpgrade24to25();
                }
                case 25: {
                    onUpgrade25to26();
                }
                case 26: {
                    onUpgrade26to27();
                }
                case 27: {
                    onUpgrade27to28();
                }
                case 28: {
                    onUpgrade28to29();
                }
                case 29: {
                    onUpgrade29to30();
                }
                case 30: {
                    onUpgrade30to31();
                }
                case 31: {
                    onUpgrade31to32();
                }
                case 32: {
                    onUpgrade32to33();
                }
                case 33: {
                    onUpgrade33to34();
                }
                case 34: {
                    onUpgrade34to35();
                }
                case 35: {
                    onUpgrade35to36();
                }
                case 36: {
                    onUpgrade36to37();
                }
                case 37: {
                    onUpgrade37to38();
                }
                // The last step ends at 39, the version passed to the constructor in initModel. A
                // later version needs its own case after this one and a matching constructor
                // version.
                case 38: {
                    onUpgrade38to39();
                }
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The cache is set before the drops because deleteTable reaches the database through
            // getWritableDatabase.
            mDefaultWritableDatabase = db;
            Log.e("onDowngrade, oldVersion " + oldVersion + " -> newVersion " + newVersion);
            // Drops all eleven named tables whatever the two versions are, so every row in them is
            // lost on any downgrade.
            deleteTable("Device");
            deleteTable("Account");
            deleteTable("AudioCodec");
            deleteTable("VideoCodec");
            deleteTable("HistoryRecord");
            deleteTable("Message");
            deleteTable("Audio");
            deleteTable("Video");
            deleteTable("Setting");
            deleteTable("TMPPRIVATEKEY");
            deleteTable("Event");

            // onCreate only re-caches the handle, so the dropped tables come back only when
            // subclasses call createTable again.
            onCreate(db);
        }

        /**
         * options is pasted as the column list. Example: createTable("Audio", "IsCancellation
         * SMALLINT") runs "CREATE TABLE if not exists Audio (IsCancellation SMALLINT )". The
         * method always returns 0; an SQL error comes out as an exception from execSQL.
         */
        public int createTable(String tableName, String options) {
            String query = "CREATE TABLE if not exists " + tableName + " ("
                    + options
                    + " )";
            getWritableDatabase().execSQL(query);
            return 0;
        }

        public int insertData(String tableName, String nullColumnHack, ContentValues values) {
            // insert reports the new row id as a long, or -1 when the insert fails, and that value
            // is narrowed to int here.
            return (int) getWritableDatabase().insert(tableName, nullColumnHack, values);
        }

        public int deleteTable(String tableName) {
            String query = "DROP TABLE IF EXISTS " + tableName;
            getWritableDatabase().execSQL(query);
            return 0;
        }

        public int deleteData(String tableName, String idName, String idValue) {
            // The value is bound as a parameter, not pasted in. The result is the number of rows
            // the delete removed.
            return getWritableDatabase().delete(tableName, idName + " = ?", new String[] {
                idValue
            });
        }

        public int deleteData(String tableName, String idName, int idValue) {
            // The int id is turned into text so it can be bound in the same way as the String
            // overload.
            return getWritableDatabase().delete(tableName, idName + " = ?", new String[] {
                Integer.toString(idValue)
            });
        }

        public int deleteData(String tableName) {
            // A null where clause deletes every row in the table.
            return getWritableDatabase().delete(tableName, null, null);
        }

        /**
         * Example: ("Account", "id", true) builds "SELECT * FROM Account ORDER BY id DESC". With
         * orderColumn null and isDesc false it builds a plain "SELECT * FROM Account".
         */
        public Cursor getData(String tableName, String orderColumn, boolean isDesc) {
            String query = "SELECT * FROM " + tableName;

            if (null != orderColumn) {
                query = query + " ORDER BY " + orderColumn;
            }

            if (isDesc) {
                query = query + " DESC";
            }

            Cursor cursor = getWritableDatabase().rawQuery(query, null);

            return cursor;
        }

        /**
         * Returns one row per group, holding that group's largest value, largest first. Example:
         * ("a", "a", "b", "t") builds "SELECT a, max(b) as 'b'  FROM t GROUP BY a ORDER BY b
         * DESC". With maxItem null, neither the max column nor the ORDER BY is added.
         */
        public Cursor getData(String colmuns, String groupByItem, String maxItem, String tableName) {
            String query = "SELECT " + colmuns;

            if (null != maxItem) {
                query = query + ", max(" + maxItem + ") as '" + maxItem + "' ";
            }

            query = query + " FROM " + tableName;

            if (null != groupByItem) {
                query = query + " GROUP BY " + groupByItem;
            }

            if (null != maxItem) {
                query = query + " ORDER BY " + maxItem + " ";
                query = query + " DESC";
            }

            Cursor cursor = getWritableDatabase().rawQuery(query, null);

            return cursor;
        }

        public Cursor getData(String tableName, String orderColumn, boolean isDesc, int Limit) {
            String query = "SELECT * FROM " + tableName;

            if (null != orderColumn) {
                query = query + " ORDER BY " + orderColumn;
            }

            if (isDesc) {
                query = query + " DESC";

                // LIMIT is appended only inside the descending branch. Ascending queries, or a
                // Limit of zero or less, return every row. Example: ("t", "b", true, 5) builds
                // "SELECT * FROM t ORDER BY b DESC LIMIT 5".
                if (Limit > 0) {
                    query = query + " LIMIT " + Limit;
                }
            }

            Cursor cursor = getWritableDatabase().rawQuery(query, null);

            return cursor;
        }

        public Cursor getData(String tableName, ContentValues conditionValues, String orderColumn,
                              boolean isDesc, int Limit) {
            if (null == conditionValues) {
                // A null map falls back to the unconditioned query, and Limit is dropped on that
                // path.
                return getData(tableName, orderColumn, isDesc);
            }

            String query = "SELECT * FROM " + tableName + " WHERE ";
            List<String> args = new ArrayList<>();

            // Values equal to "-1" are treated as "no condition".
            for (String key : conditionValues.keySet()) {
                String value = conditionValues.getAsString(key);

                // Each condition key and value is logged at error level, on every call.
                Log.e(key + "   " + value);

                if (value != null && !value.equals("-1")) {
                    query = query + key + "=? AND ";
                    args.add(value);
                }
            }

            // Strip the trailing " AND ".
            query = query.substring(0, query.length() - 5);

            if (null != orderColumn) {
                query = query + " ORDER BY " + orderColumn;
            }

            if (isDesc) {
                query = query + " DESC";

                if (Limit > 0) {
                    query = query + " LIMIT " + Limit;
                }
            }

            // Only the condition values are bound. The table name, order column and limit are
            // already part of the SQL text.
            Cursor cursor = getWritableDatabase().rawQuery(query, args.toArray(new String[0]));

            return cursor;
        }

        public int updateData(int rowid, String tableName, ContentValues updateValues,
                              String tagColume) {
            // The row number is formatted straight into the where clause. Example: updateData(1,
            // "Video", v, "rowid") updates WHERE rowid = 1. The upgrade steps use this to change
            // only the first row of a table. The result is the number of rows changed.
            return getWritableDatabase().update(tableName, updateValues, tagColume + " = "
                    + Integer.toString(rowid), null);
        }

        //RTSP
        private int onUpgrade1to2() {
            // Most steps are ALTER TABLE ADD COLUMN statements. Existing rows hold null in a new
            // column until a step writes it, and a step whose table does not exist throws, which
            // aborts the whole upgrade.
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN RTSP VARCHAR");
            return 0;
        }

        //AccountId
        private int onUpgrade2to3() {
            // Both codec tables are dropped here. That is why 25to26 checks whether VideoCodec
            // exists before writing to it.
            deleteTable("AudioCodec");
            deleteTable("VideoCodec");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Account ADD COLUMN AccountId INTEGER");

            // Update account's Id.
            ContentValues updateValues = new ContentValues();
            updateValues.put("AccountId", 0);
            // Only the Account row whose id column is 1 gets AccountId 0; any other rows keep
            // null.
            updateData(1, "Account", updateValues, "id");
            return 0;
        }

        //HistoryRecord
        private int onUpgrade3to4() {
            // After this drop, HistoryRecord exists again only if a subclass recreates it. That is
            // why 20to21 checks for the table before altering it.
            deleteTable("HistoryRecord");
            return 0;
        }

        //outbound
        private int onUpgrade4to5() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Account ADD COLUMN IsOutboundProxy SMALLINT");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Account ADD COLUMN ProxyServerURL VARCHAR");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Account ADD COLUMN ProxyServerPort VARCHAR");
            return 0;
        }

        //IsRTSPEnable
        private int onUpgrade5to6() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN IsRTSPEnable SMALLINT");
            return 0;
        }

        //AudioCodec
        private int onUpgrade6to7() {
            deleteTable("AudioCodec");
            return 0;
        }

        //IsCancellation
        private int onUpgrade7to8() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Audio ADD COLUMN IsCancellation SMALLINT");

            ContentValues updateValues = new ContentValues();
            // ContentValues binds a Boolean as 1 or 0, so this stores 1. 35to36 later rewrites
            // that 1 to 0.
            updateValues.put("IsCancellation", true);
            updateData(1, "Audio", updateValues, "rowid");
            return 0;
        }

        //Video
        private int onUpgrade8to9() {
            mDefaultWritableDatabase
                    .execSQL("ALTER TABLE Video ADD COLUMN IsIpDirectVideoPreview SMALLINT");
            mDefaultWritableDatabase
                    .execSQL("ALTER TABLE Video ADD COLUMN IpDirectResolution VARCHAR");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Video ADD COLUMN RtspCaching SMALLINT");

            // The defaults come from the first Setting row, while the write goes to Video rowid 1.
            // The Setting table is only read, never changed.
            Cursor cursor = getData("Setting", null, false);

            // The found-row branch returns early, so the fallback below runs only when the query
            // gives no cursor or an empty one. Both paths close the cursor before updating.
            if (cursor == null || !cursor.moveToFirst()) {
                if (null != cursor) {
                    cursor.close();
                }
            } else {
                ContentValues updateValues = new ContentValues();
                // Example: an IPDirectVideoProfileLevel of 3 gives IsIpDirectVideoPreview true and
                // IpDirectResolution "3". A level of 0 gives false and "0".
                updateValues.put("IsIpDirectVideoPreview",
                        (cursor.getInt(cursor.getColumnIndex("IPDirectVideoProfileLevel")) > 0));
                updateValues.put("IpDirectResolution",
                        cursor.getString(cursor.getColumnIndex("IPDirectVideoProfileLevel")));
                updateValues.put("RtspCaching", 300);
                cursor.close();

                updateData(1, "Video", updateValues, "rowid");

                return 0;
            }

            // Without a Setting row, preview is switched on and the resolution is set to "4CIF".
            // Both paths set RtspCaching to 300.
            ContentValues updateValues = new ContentValues();
            updateValues.put("IsIpDirectVideoPreview", true);
            updateValues.put("IpDirectResolution", "4CIF");
            updateValues.put("RtspCaching", 300);

            updateData(1, "Video", updateValues, "rowid");

            return 0;
        }

        //rtsp_enable
        private int onUpgrade9to10() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN IsVideoPreview SMALLINT");
            mDefaultWritableDatabase
                    .execSQL("ALTER TABLE Device ADD COLUMN IsRtspUsageInComing SMALLINT");
            mDefaultWritableDatabase
                    .execSQL("ALTER TABLE Device ADD COLUMN IsRtspUsageInAudioTalk SMALLINT");
            return 0;
        }

        //rtsp_audio&video_enable
        private int onUpgrade10to11() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN RtspAudioEnable SMALLINT");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN RtspVideoEnable SMALLINT");
            return 0;
        }

        //Unlock
        private int onUpgrade11to12() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN UnlockEnable SMALLINT");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN UnlockDtmf VARCHAR");
            return 0;
        }

        //AutoRotation
        private int onUpgrade12to13() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Setting ADD COLUMN AutoRotation INTEGER");
            return 0;
        }

        //AutoServerIp/Port
        private int onUpgrade13to14() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Setting ADD COLUMN AutoServerIp VARCHAR");
            mDefaultWritableDatabase
                    .execSQL("ALTER TABLE Setting ADD COLUMN AutoServerPort INTEGER");
            return 0;
        }

        //TMPKEY
        private int onUpgrade14to15() {
            mDefaultWritableDatabase
                    .execSQL("ALTER TABLE TMPPRIVATEKEY ADD COLUMN UsegeTime TINYINT");
            return 0;
        }

        private int onUpgrade15to16() {
            mDefaultWritableDatabase
                    .execSQL("ALTER TABLE TMPPRIVATEKEY ADD COLUMN IsLimitTimes SMALLINT");
            return 0;
        }

        //ShowRate
        private int onUpgrade16to17() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Video ADD COLUMN IsShowRate SMALLINT");

            // IsShowRate was added just above, so existing rows hold null in it. getInt reads null
            // as 0, so when a Video row exists this path writes false, stored as 0.
            Cursor cursor = getData("Video", null, false);

            if ((null == cursor) || !cursor.moveToFirst()) {
                if (null != cursor) {
                    cursor.close();
                }
            } else {
                ContentValues updateValues = new ContentValues();
                updateValues.put("IsShowRate",
                        (cursor.getInt(cursor.getColumnIndex("IsShowRate")) > 0));
                cursor.close();

                updateData(1, "Video", updateValues, "rowid");

                return 0;
            }

            // With no Video row, true is written instead; the update targets rowid 1.
            ContentValues updateValues = new ContentValues();
            updateValues.put("IsShowRate", true);

            updateData(1, "Video", updateValues, "rowid");

            return 0;
        }

        //Rtsp_caching
        private int onUpgrade17to18() {
            // The cursor decides only which path runs. Both paths write RtspCaching 1000 to rowid
            // 1, replacing the 300 that 8to9 set.
            Cursor cursor = getData("Video", null, false);

            if ((null == cursor) || !cursor.moveToFirst()) {
                if (null != cursor) {
                    cursor.close();
                }
            } else {
                ContentValues updateValues = new ContentValues();
                updateValues.put("RtspCaching", 1000);
                cursor.close();

                updateData(1, "Video", updateValues, "rowid");

                return 0;
            }

            ContentValues updateValues = new ContentValues();
            updateValues.put("RtspCaching", 1000);
            updateData(1, "Video", updateValues, "rowid");
            return 0;
        }

        //HangupCallAfterUnlock
        private int onUpgrade18to19() {
            mDefaultWritableDatabase
                    .execSQL("ALTER TABLE Setting ADD COLUMN HangupCallAfterUnlock SMALLINT");

            Cursor cursor = getData("Setting", null, false);

            if ((null == cursor) || !cursor.moveToFirst()) {
                if (null != cursor) {
                    cursor.close();
                }
            } else {
                ContentValues updateValues = new ContentValues();
                // The value comes from a boolean app resource read through the inherited mContext,
                // not from the existing row. Both paths write it to Setting rowid 1.
                updateValues.put("HangupCallAfterUnlock",
                        mContext.getResources()
                                .getBoolean(R.bool.commonUpdateIsHangupCallAfterUnlockDefault));
                cursor.close();

                updateData(1, "Setting", updateValues, "rowid");

                return 0;
            }

            ContentValues updateValues = new ContentValues();
            updateValues.put("HangupCallAfterUnlock", mContext.getResources()
                    .getBoolean(R.bool.commonUpdateIsHangupCallAfterUnlockDefault));
            updateData(1, "Setting", updateValues, "rowid");
            return 0;
        }

        //IsNACK
        private int onUpgrade19to20() {
            // No column is added in this step, so it depends on Video already having an IsNACK
            // column; both paths write false, stored as 0.
            Cursor cursor = getData("Video", null, false);

            if ((null == cursor) || !cursor.moveToFirst()) {
                if (null != cursor) {
                    cursor.close();
                }
            } else {
                ContentValues updateValues = new ContentValues();
                updateValues.put("IsNACK", false);
                cursor.close();

                updateData(1, "Video", updateValues, "rowid");

                return 0;
            }

            ContentValues updateValues = new ContentValues();
            updateValues.put("IsNACK", false);
            updateData(1, "Video", updateValues, "rowid");
            return 0;
        }

        private boolean tableExists(String tableName) {
            // The name is bound and compared with SQLite's default case-sensitive text match
            // against sqlite_master. This uses the cached handle directly, so it only works inside
            // an open callback, after that handle has been set.
            Cursor cursor = mDefaultWritableDatabase.rawQuery(
                    "SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[] {tableName});
            boolean exists = cursor.moveToFirst();
            cursor.close();
            return exists;
        }

        //Duration
        private int onUpgrade20to21() {
            // Databases upgraded from version 3 or lower may have lost HistoryRecord in 3to4, so
            // the column is added only when the table exists.
            if (tableExists("HistoryRecord")) {
                mDefaultWritableDatabase
                        .execSQL("ALTER TABLE HistoryRecord ADD COLUMN Duration INTEGER");
            }
            return 0;
        }

        //IsHwAcceleration
        private int onUpgrade21to22() {
            mDefaultWritableDatabase
                    .execSQL("ALTER TABLE Video ADD COLUMN IsHwAcceleration SMALLINT");
            ContentValues updateValues = new ContentValues();
            updateValues.put("IsHwAcceleration", true);
            // Besides switching hardware acceleration on, this overwrites the resolution chosen in
            // 8to9 with "720P" on Video rowid 1.
            updateValues.put("IpDirectResolution", "720P");
            updateData(1, "Video", updateValues, "rowid");
            return 0;
        }

        //Device's Mac
        private int onUpgrade22to23() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Mac VARCHAR");
            return 0;
        }

        //RtspPassWd
        private int onUpgrade23to24() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN RtspPassWd VARCHAR");
            return 0;
        }

        //Setting's FcmToken
        private int onUpgrade24to25() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Setting ADD COLUMN FcmToken VARCHAR");
            return 0;
        }


        //VideoCodec's PackageMode
        private int onUpgrade25to26() {
            // This only updates VideoCodec rowid 1, and only when that table exists. The codec
            // tables were dropped in the 2to3 step.
            ContentValues updateValues = new ContentValues();
            updateValues.put("PackageMode", 2);
            // Even when the table exists, this depends on VideoCodec having a PackageMode column,
            // since no ALTER adds it here.
            if (tableExists("VideoCodec")) {
                updateData(1, "VideoCodec", updateValues, "rowid");
            }
            return 0;
        }

        //Setting's IsMotionAlertEnable
        private int onUpgrade26to27() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Setting ADD COLUMN IsMotionAlertEnable INTEGER");
            return 0;
        }

        //Device's RtspNonce  RTSPIpv6
        private int onUpgrade27to28() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN RtspNonce VARCHAR");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN RTSPIpv6 VARCHAR");
            return 0;
        }

        //Account's VideoStorageTime
        private int onUpgrade28to29() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Account ADD COLUMN VideoStorageTime VARCHAR");
            return 0;
        }

        //Device's IsPublic
        private int onUpgrade29to30() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN IsPublic VARCHAR");
            return 0;
        }

        //Account's AccountUid
        private int onUpgrade30to31() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Account ADD COLUMN AccountUid VARCHAR");
            return 0;
        }

        //Setting's call type and NFC/BLE unlock
        private int onUpgrade31to32() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Setting ADD COLUMN TransType INTEGER ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Setting ADD COLUMN CallType INTEGER ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Setting ADD COLUMN IsNfcUnlock SMALLINT ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Setting ADD COLUMN NfcCode VARCHAR ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Setting ADD COLUMN IsBleUnlock SMALLINT ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Setting ADD COLUMN BleCode VARCHAR ");
            return 0;
        }

        //Device's Relay
        private int onUpgrade32to33() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay0Enable SMALLINT ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay1Enable SMALLINT ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay2Enable SMALLINT ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay0ShowHome SMALLINT ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay1ShowHome SMALLINT ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay2ShowHome SMALLINT ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay0ShowTalking SMALLINT ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay1ShowTalking SMALLINT ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay2ShowTalking SMALLINT ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay0Name VARCHAR ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay1Name VARCHAR ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay2Name VARCHAR ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay0Dtmf VARCHAR ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay1Dtmf VARCHAR ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Relay2Dtmf VARCHAR ");
            return 0;
        }

        //Video's IsShowRate    1/0
        private int onUpgrade33to34() {
            // Turns every stored true into false, and leaves rows holding 0 or null as they are.
            // The column has integer affinity, so the text literal '1' is compared as the number 1
            // and matches the 1 that earlier Boolean writes stored.
            mDefaultWritableDatabase.execSQL("UPDATE Video SET IsShowRate = '0' WHERE IsShowRate = '1'");
            return 0;
        }

        //Account's TempKeyPermission
        private int onUpgrade34to35() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Account ADD COLUMN TempKeyPermission VARCHAR");
            return 0;
        }

        //Audio's IsCancellation    1/0
        private int onUpgrade35to36() {
            // Works the same way as 33to34: every IsCancellation of 1, including the true set in
            // 7to8, becomes 0.
            mDefaultWritableDatabase.execSQL("UPDATE Audio SET IsCancellation = '0' WHERE IsCancellation = '1'");
            return 0;
        }

        //Account's EncryptType
        private int onUpgrade36to37() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Account ADD COLUMN EncryptType INTEGER ");
            return 0;
        }

        //Device's Firmware, Setting's IsCallTypeShowPhone
        private int onUpgrade37to38() {
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN Firmware VARCHAR ");
            mDefaultWritableDatabase.execSQL("ALTER TABLE Setting ADD COLUMN IsCallTypeShowPhone INTEGER ");
            return 0;
        }

        private int onUpgrade38to39() {
            // This step reaches version 39, the number passed to the constructor in initModel.
            mDefaultWritableDatabase.execSQL("ALTER TABLE Device ADD COLUMN RelayJSONArray VARCHAR ");
            return 0;
        }
    }

    /**
     * Stays null until initModel runs. All the data methods below dereference it once their
     * argument checks pass.
     */
    protected DatabaseHelper mDatabaseHelper = null;

    @Override
    protected int initModel(Context context) {
        super.initModel(context);

        // Creating the helper does not open the file; the first getWritableDatabase call opens it
        // and runs any upgrade. A null factory means default cursors are used.
        mDatabaseHelper = new DatabaseHelper(mContext, "Config.db", null, 39);

        return 0;
    }

    @Override
    protected int deInitModel() {
        // The database is not closed here; closeDb is a separate call.
        return super.deInitModel();
    }

    protected int createTable(final String tableName, final String options) {
        // Each wrapper rejects bad arguments with -1 or null before the helper is touched, so a
        // null name never reaches the SQL string building.
        if (null == tableName || null == options) {
            return -1;
        }

        return mDatabaseHelper.createTable(tableName, options);
    }

    protected int insertData(final String tableName, final String nullColumnHack,
                             final ContentValues initialValues) {
        // nullColumnHack must be non-null here even when initialValues has entries, so callers
        // always have to name a column.
        if (null == tableName || null == nullColumnHack || null == initialValues) {
            return -1;
        }

        return mDatabaseHelper.insertData(tableName, nullColumnHack, initialValues);
    }

    protected int deleteTable(final String tableName) {
        if (null == tableName) {
            return -1;
        }

        return mDatabaseHelper.deleteTable(tableName);

    }

    protected int deleteData(final String tableName, final String idName, final int idValue) {
        // An id of 0 is accepted; only negative ids are rejected.
        if (null == tableName || null == idName || idValue < 0) {
            return -1;
        }

        return mDatabaseHelper.deleteData(tableName, idName, idValue);
    }

    protected int deleteData(final String tableName, final String idName, final String idValue) {
        if (null == tableName || null == idName || null == idValue) {
            return -1;
        }

        return mDatabaseHelper.deleteData(tableName, idName, idValue);
    }

    protected int deleteData(final String tableName) {
        if (null == tableName) {
            return -1;
        }

        int res = mDatabaseHelper.deleteData(tableName);
        // A count of zero is turned into -1, so an empty table and a null name give the same
        // result.
        return res!=0?res:-1;
    }

    /**
     * Every Cursor returned by these overloads is the caller's to close. They return null only for
     * a null table name or a null map.
     */
    protected Cursor getData(final String tableName) {
        if (null == tableName) {
            return null;
        }

        return mDatabaseHelper.getData(tableName, null, false);
    }

    protected Cursor getData(final String tableName, final String orderColumn) {
        if (null == tableName) {
            return null;
        }

        return mDatabaseHelper.getData(tableName, orderColumn, false);
    }

    protected Cursor getData(final String tableName, final String orderColumn, boolean isDesc) {
        if (null == tableName) {
            return null;
        }

        return mDatabaseHelper.getData(tableName, orderColumn, isDesc);
    }

    protected Cursor getData(final String tableName, final String orderColumn, boolean isDesc,
                             int Limit) {
        if (null == tableName) {
            return null;
        }

        return mDatabaseHelper.getData(tableName, orderColumn, isDesc, Limit);
    }

    protected Cursor getData(final String tableName, final ContentValues conditionValues) {
        if (null == tableName || null == conditionValues) {
            return null;
        }

        // The -1 limit and false isDesc mean no LIMIT and no DESC are added.
        return mDatabaseHelper.getData(tableName, conditionValues, null, false, -1);
    }

    protected Cursor getData(final String tableName, final ContentValues conditionValues,
                             String orderColumn) {
        if (null == tableName || null == conditionValues) {
            return null;
        }

        return mDatabaseHelper.getData(tableName, conditionValues, orderColumn, false, -1);
    }

    protected Cursor getData(final String cloumns, final String groupByItem, final String maxItem,
                             String tableName) {
        // The column list is required, while the group-by column and max column may each be null.
        if (null == tableName || null == cloumns) {
            return null;
        }

        return mDatabaseHelper.getData(cloumns, groupByItem, maxItem, tableName);
    }

    protected Cursor getData(final String tableName, final ContentValues conditionValues,
                             String orderColumn, boolean isDesc) {
        if (null == tableName || null == conditionValues) {
            return null;
        }

        return mDatabaseHelper.getData(tableName, conditionValues, orderColumn, isDesc, -1);
    }

    protected Cursor getData(final String tableName, final ContentValues conditionValues,
                             String orderColumn, boolean isDesc, int Limit) {
        if (null == tableName || null == conditionValues) {
            return null;
        }

        return mDatabaseHelper.getData(tableName, conditionValues, orderColumn, isDesc, Limit);
    }


    protected int updateData(final int rowid, final String tableName,
                             final ContentValues updateValues, final String tagColume) {
        // rowid 0 passes this check; only negative values are rejected.
        if (null == tableName || null == updateValues || null == tagColume || rowid < 0) {
            return -1;
        }

        return mDatabaseHelper.updateData(rowid, tableName, updateValues, tagColume);
    }

    protected void closeDb() {
        // Calling this before initModel, or calling it twice, does nothing harmful. The cached
        // callback handle is cleared by close as well.
        if (null == mDatabaseHelper) {
            return;
        }

        // After this, the next data call reopens Config.db through getWritableDatabase.
        mDatabaseHelper.close();
    }
}
