/*
 * Keeps a list of devices in a database table named "Device", holds a copy of its rows in an
 * in-memory cache for lookups, and can apply "key=value" configuration files to a native config
 * store. Creating the table, inserting, updating and deleting by id each go through the base model
 * and then reload the whole cache with updateCachedData, so the single-key lookups read only the
 * cache. The 17 flag columns and the text columns taken from DeviceData's stringMap keys must
 * match across convertDataToCV, createTable and updateCachedData. The one instance comes from
 * getInstance, and table writes and cache scans run under mModelSelfLock.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.utils.FileTools;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.wrapper.CbConfigWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DeviceModel extends BaseConfigModel {
    /**
     * Maps a configuration file key such as "Config.Account1.SIP.Port" to the store ids and value
     * type that parseCfgLine uses. It is filled once in initModel and stays null if the config
     * wrapper is unavailable.
     */
    private Map<String, DeviceModel.ConfigId> mTransTable = null;
    /**
     * Created by the first getInstance call that has a non-null context. Its constructor runs
     * initModel, which creates the table and loads the cache.
     */
    private static DeviceModel mInstance; // singleton
    private String mTableName;
    /**
     * Table name and id column are fixed in the constructor and used in every base-model call. The
     * id column is also the autoincrement primary key made in createTable and the key that
     * updateData and deleteData match on.
     */
    private String mColId;
    /**
     * Native configuration store that parseCfgLine writes into. It is null before initModel
     * succeeds and after deInitModel, and parseCfgLine skips every line while it is null.
     */
    private CbConfigWrap mCbConfigWrapper;
    /**
     * Cached copy of the table rows. updateCachedData replaces it with a new list on each reload,
     * while clearTable and deleteTable empty the existing list in place. It is null until the
     * first load that gets a cursor.
     */
    private ArrayList<DeviceData> mDeviceDatas;

    /**
     * Result of getNetType: -1 for an unsupported, null or empty URL, 0 for a URL that downFile
     * fetches over HTTP.
     */
    private static final int DEVICE_DOWNLOAD_NET_TYPE_INVALID              = -1;
    private static final int DEVICE_DOWNLOAD_NET_TYPE_HTTP                 = 0;

    /**
     * Result of getFileType, chosen only from the name's suffix; parseLine dispatches on it.
     */
    private static final int DEVICE_PARSE_FILE_TYPE_INVALID               = -1;
    private static final int DEVICE_PARSE_FILE_TYPE_CFG                   = 0;
    private static final int DEVICE_PARSE_FILE_TYPE_XML                   = 1;

    /**
     * Value type stored in each ConfigId; it decides whether parseCfgLine calls setInt or
     * setString.
     */
    private static final int DEVICE_CONFIGID_KEY_TYPE_BOOLEAN             = 0;
    private static final int DEVICE_CONFIGID_KEY_TYPE_INT                 = 1;
    private static final int DEVICE_CONFIGID_KEY_TYPE_STRING              = 2;

    /**
     * Private so instances come only from getInstance. The fields are set before initModel,
     * because initModel reaches mTableName and mColId through createTable and builds mTransTable
     * only while it is still null.
     */
    private DeviceModel(Context context) {
        mTransTable = null;
        mTableName = "Device";
        mColId = "id";
        mCbConfigWrapper = null;
        mDeviceDatas = null;

        initModel(context);
    }

    /**
     * Synchronized so two threads can't each build an instance. Once the instance exists, later
     * contexts are ignored, and a null context before the first creation returns null.
     */
    public static synchronized DeviceModel getInstance(Context context) {
        if (mInstance == null && context != null) {
            mInstance = new DeviceModel(context);
        }
        return mInstance;
    }

    /**
     * Reads the file line by line and passes each line to parseLine, with a type picked once from
     * the file name. Returns 0 once every line has been read, whatever each line's parse result
     * was, and -1 if opening or reading throws. A null name also ends in the catch, since new
     * File(null) throws a NullPointerException.
     */
    public int loadFile(String fileName) {
        try {
            int fileType = getFileType(fileName);
            String line = null;

            File file = new File(fileName);
            BufferedReader reader = new BufferedReader(new FileReader(file));

            while ((line = reader.readLine()) != null) {
                parseLine(line, fileType);
            }

            reader.close();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Only "http:" and "https:" URLs are downloaded. Any other scheme, and a null or empty value
     * give -1.
     */
    public int downloadFile(String ip) {
        int netType = getNetType(ip);
        return downFile(ip, netType);
    }

    /**
     * Builds row values for inserts and updates, and the filter values for a filtered reload. The
     * 17 flags are put as Boolean, which Android's SQLite layer stores as 1 or 0; updateCachedData
     * turns any stored integer above 0 back into true. Text entries with a null value are left
     * out, so they are neither written nor sent as filter values. The id is never included:
     * inserts get a new autoincrement id, and updateData passes deviceData.id separately. Returns
     * null for null input.
     */
    private ContentValues convertDataToCV(DeviceData deviceData) {
        ContentValues cv = null;

        if (deviceData == null) {
            return cv;
        }

        cv = new ContentValues();
        cv.put("UnlockEnable", deviceData.isUnlockEnable);
        cv.put("IsVideoPreview", deviceData.isVideoPreview);
        cv.put("IsRTSPEnable", deviceData.isRtspEnable);
        cv.put("RtspAudioEnable", deviceData.isRtspAudioEnable);
        cv.put("RtspVideoEnable", deviceData.isRtspVideoEnable);
        cv.put("IsRtspUsageInComing", deviceData.isRtspUsageInIncoming);
        cv.put("IsRtspUsageInAudioTalk", deviceData.isRtspUsageInAudioTalk);
        cv.put("IsBinded", deviceData.isBinded);
        cv.put("Relay0Enable", deviceData.isRelay0Enable);
        cv.put("Relay1Enable", deviceData.isRelay1Enable);
        cv.put("Relay2Enable", deviceData.isRelay2Enable);
        cv.put("Relay0ShowHome", deviceData.isRelay0ShowHome);
        cv.put("Relay1ShowHome", deviceData.isRelay1ShowHome);
        cv.put("Relay2ShowHome", deviceData.isRelay2ShowHome);
        cv.put("Relay0ShowTalking", deviceData.isRelay0ShowTaking);
        cv.put("Relay1ShowTalking", deviceData.isRelay1ShowTaking);
        cv.put("Relay2ShowTalking", deviceData.isRelay2ShowTaking);

        String keyString = null;
        Iterator<String> it = deviceData.stringMap.keySet().iterator();
        while (it.hasNext()) {
            keyString = it.next();
            if (deviceData.stringMap.get(keyString) == null) {
                continue;
            }
            cv.put(keyString, deviceData.stringMap.get(keyString));
        }

        return cv;
    }

    /**
     * Only the scheme prefix is checked; the rest of the URL is not looked at here.
     */
    private int getNetType(String url) {
        int netType = DEVICE_DOWNLOAD_NET_TYPE_INVALID;

        if (url != null && !url.isEmpty()) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                netType = DEVICE_DOWNLOAD_NET_TYPE_HTTP;
            }
        }

        return netType;
    }

    /**
     * Only the HTTP type downloads, always under the local name "config.cfg", and the result is
     * whatever FileTools.downCfgFile returns. Any other type returns -1 without a network call.
     */
    private int downFile(String url, int netType) {
        String fileName = null;
        int result = -1;

        switch (netType) {
            case DEVICE_DOWNLOAD_NET_TYPE_HTTP:
                fileName = "config.cfg";
                result = new FileTools(mContext).downCfgFile(url, fileName);
                // TODO: shall do below after all done:load the file? remove the file? etc.
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Only the suffix decides. "device.cfg" gives CFG, any other non-empty name such as
     * "device.txt" gives the XML type, and null or "" gives -1.
     */
    private int getFileType(String fileName) {
        int type = DEVICE_PARSE_FILE_TYPE_INVALID;

        if (fileName != null && !fileName.isEmpty()) {
            if (fileName.endsWith(".cfg")) {
                type = DEVICE_PARSE_FILE_TYPE_CFG;
            } else {
                // TODO: check if have more *.xx
                type = DEVICE_PARSE_FILE_TYPE_XML;
            }
        }

        return type;
    }

    /**
     * Only CFG lines reach a parser. For every other type the result stays -1 and the line has no
     * effect.
     */
    private int parseLine(String line, int fileType) {
        int result = -1;

        switch (fileType) {
            case DEVICE_PARSE_FILE_TYPE_CFG:
                result = parseCfgLine(line);
                break;
            case DEVICE_PARSE_FILE_TYPE_XML:
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Applies one "key=value" line to the config store and returns the store's result, or -1 when
     * the line is skipped. Example: "Config.Account1.SIP.Port = 5060" splits into
     * "Config.Account1.SIP.Port " and " 5060", which are trimmed. The key matches an INT entry, so
     * setInt is called with that entry's cfgId, keyId and 5060. The do/while(false) lets each
     * check break straight to the return.
     */
    private int parseCfgLine(String line) {
        int result = -1;

        do {
            // The wrapper check comes before the table lookup, so mTransTable is never read when
            // initModel stopped before building it.
            if (line == null || line.isEmpty() || mCbConfigWrapper == null) {
                break;
            }

            String[] strKeyMap = null;
            // Lines with no '=' or with more than one give a length other than 2 and are skipped.
            // String.split drops trailing empty strings, so "key=" gives one part and is skipped
            // as well.
            strKeyMap = line.split("=");
            if (strKeyMap == null || strKeyMap.length != 2) {
                break;
            }

            String key = null, value = null;
            int intValue = 0;
            // Spaces around both key and value are trimmed, so "a = b" and "a=b" give the same key
            // and value.
            key = strKeyMap[0].replace('=',
                                       '\0').trim(); // delete '=' character and delete the
            // blanks
            value = strKeyMap[1].replace('=', '\0').trim();

            // The lookup is exact and case-sensitive on the trimmed key; unknown keys leave the
            // result at -1.
            DeviceModel.ConfigId configId = mTransTable.get(key);
            if (configId == null) {
                break;
            }
            switch (configId.keyType) {
                case DEVICE_CONFIGID_KEY_TYPE_BOOLEAN:
                    // TODO: boolean values are not handled yet
                    break;
                case DEVICE_CONFIGID_KEY_TYPE_INT:
                    // A value that isn't an integer leaves intValue at 0. So
                    // "Config.Account1.SIP.Port=abc" still writes 0 rather than skipping the key.
                    if(SystemTools.isInteger(value)){
                        intValue = Integer.parseInt(value);
                    }
                    result = mCbConfigWrapper.setInt(configId.cfgId, configId.keyId, intValue);
                    break;
                case DEVICE_CONFIGID_KEY_TYPE_STRING:
                    result = mCbConfigWrapper.setString(configId.cfgId, configId.keyId, value);
                    break;
                default:
                    break;
            }
        } while (false);

        return result;
    }

    /**
     * Runs the base setup, gets the config wrapper, builds the key table once and creates the
     * device table. Returns -1 when the wrapper is unavailable; in that case mTransTable stays
     * null and no table is created. Otherwise it returns 0, even if createTable fails.
     */
    @Override
    protected int initModel(Context context) {
        super.initModel(context);

        do {
            mCbConfigWrapper = CbConfigWrap.getInstance();
            if (mCbConfigWrapper == null) {
                break;
            }

            if (mTransTable == null) {
                // The anonymous HashMap subclass fills itself in its instance initializer, and it
                // declares serialVersionUID because HashMap is Serializable. Fourteen keys are
                // mapped, each under Config.Account1 or Config.DoorSetting, and each typed STRING
                // or INT.
                mTransTable = new HashMap<String, DeviceModel.ConfigId>() {
                    private static final long serialVersionUID = 1L;

                    {
                        put("Config.Account1.GENERAL.AuthName",
                            new ConfigId(ConstantsWrap.CFG_ID_ACCOUNT_01,
                                         ConstantsWrap.ACCOUNT_KEY_GENERAL_AUTHNAME,
                                         DEVICE_CONFIGID_KEY_TYPE_STRING));
                        put("Config.Account1.GENERAL.DisplayName",
                            new ConfigId(ConstantsWrap.CFG_ID_ACCOUNT_01,
                                         ConstantsWrap.ACCOUNT_KEY_GENERAL_DISPLAYNAME,
                                         DEVICE_CONFIGID_KEY_TYPE_STRING));
                        put("Config.Account1.GENERAL.Enable",
                            new ConfigId(ConstantsWrap.CFG_ID_ACCOUNT_01,
                                         ConstantsWrap.ACCOUNT_KEY_GENERAL_ENABLE,
                                         DEVICE_CONFIGID_KEY_TYPE_INT));
                        put("Config.Account1.GENERAL.Label",
                            new ConfigId(ConstantsWrap.CFG_ID_ACCOUNT_01,
                                         ConstantsWrap.ACCOUNT_KEY_GENERAL_LABEL,
                                         DEVICE_CONFIGID_KEY_TYPE_STRING));
                        put("Config.Account1.GENERAL.Pwd",
                            new ConfigId(ConstantsWrap.CFG_ID_ACCOUNT_01,
                                         ConstantsWrap.ACCOUNT_KEY_GENERAL_PWD,
                                         DEVICE_CONFIGID_KEY_TYPE_STRING));
                        put("Config.Account1.GENERAL.UserName",
                            new ConfigId(ConstantsWrap.CFG_ID_ACCOUNT_01,
                                         ConstantsWrap.ACCOUNT_KEY_GENERAL_USERNAME,
                                         DEVICE_CONFIGID_KEY_TYPE_STRING));
                        put("Config.Account1.REG.Timeout",
                            new ConfigId(ConstantsWrap.CFG_ID_ACCOUNT_01,
                                         ConstantsWrap.ACCOUNT_KEY_REG_TIMEOUT,
                                         DEVICE_CONFIGID_KEY_TYPE_INT));
                        put("Config.Account1.REG.Timeout2",
                            new ConfigId(ConstantsWrap.CFG_ID_ACCOUNT_01,
                                         ConstantsWrap.ACCOUNT_KEY_REG_TIMEOUT_2,
                                         DEVICE_CONFIGID_KEY_TYPE_INT));
                        put("Config.Account1.SIP.Port",
                            new ConfigId(ConstantsWrap.CFG_ID_ACCOUNT_01,
                                         ConstantsWrap.ACCOUNT_KEY_SIP_PORT,
                                         DEVICE_CONFIGID_KEY_TYPE_INT));
                        put("Config.Account1.SIP.Port2",
                            new ConfigId(ConstantsWrap.CFG_ID_ACCOUNT_01,
                                         ConstantsWrap.ACCOUNT_KEY_SIP_PORT_2,
                                         DEVICE_CONFIGID_KEY_TYPE_INT));
                        put("Config.Account1.SIP.Server",
                            new ConfigId(ConstantsWrap.CFG_ID_ACCOUNT_01,
                                         ConstantsWrap.ACCOUNT_KEY_SIP_SERVER,
                                         DEVICE_CONFIGID_KEY_TYPE_STRING));
                        put("Config.Account1.SIP.Server2",
                            new ConfigId(ConstantsWrap.CFG_ID_ACCOUNT_01,
                                         ConstantsWrap.ACCOUNT_KEY_SIP_SERVER_2,
                                         DEVICE_CONFIGID_KEY_TYPE_STRING));
                        put("Config.DoorSetting.SPEEDDIAL.Indoor",
                            new ConfigId(ConstantsWrap.CFG_ID_DOORSETTING,
                                         ConstantsWrap.DOORSETTING_KEY_SPEEDDIAL_INDOOR,
                                         DEVICE_CONFIGID_KEY_TYPE_STRING));
                        put("Config.DoorSetting.SPEEDDIAL.Outdoor",
                            new ConfigId(ConstantsWrap.CFG_ID_DOORSETTING,
                                         ConstantsWrap.DOORSETTING_KEY_SPEEDDIAL_OUTDOOR,
                                         DEVICE_CONFIGID_KEY_TYPE_STRING));
                    }
                };
            }

            // createTable also loads the cache, so after construction the lookup methods see the
            // stored rows.
            createTable();
            return 0;
        } while (false);

        return -1;
    }

    /**
     * Drops only the config wrapper before the base teardown; from then on parseCfgLine skips
     * every line. The cache and key table are kept.
     */
    @Override
    protected int deInitModel() {
        mCbConfigWrapper = null;

        return super.deInitModel();
    }

    /**
     * Reloads every row with no filter.
     */
    public void updateCachedData() {
        updateCachedData(null);
    }

    /**
     * Runs a query and, when it returns a cursor, replaces mDeviceDatas with a new list built from
     * that cursor. A null deviceData reads the whole table; otherwise its convertDataToCV values
     * are passed to the base getData as the filter. The method takes no lock itself; the writing
     * methods and getData(DeviceData) call it while holding mModelSelfLock.
     */
    public void updateCachedData(DeviceData deviceData) {
        ArrayList<DeviceData> deviceDatas = new ArrayList<DeviceData>();
        Cursor cursor = null;

        if (deviceData == null) {
            cursor = super.getData(mTableName);
        } else {
            ContentValues cvWhere;
            cvWhere = convertDataToCV(deviceData);
            cursor = super.getData(mTableName, cvWhere);
        }

        do {
            // A null cursor leaves the previous cache as it was.
            if (cursor == null) {
                break;
            }

            // An empty result still replaces the cache, with an empty list, after closing the
            // cursor.
            if (!cursor.moveToFirst()) {
                cursor.close();
                mDeviceDatas = deviceDatas;
                break;
            }

            cursor.moveToFirst();
            int index = -1;
            // Each row becomes a new DeviceData: first the id column, then 17 flags where any
            // value above 0 means true, then the text columns.
            while (cursor.isAfterLast() == false) {
                DeviceData deviceDataItem = new DeviceData();
                int dataInt = 0;

                index = cursor.getColumnIndex(mColId);
                dataInt = cursor.getInt(index);
                deviceDataItem.id = dataInt;

                index = cursor.getColumnIndex("UnlockEnable");
                dataInt = cursor.getInt(index);
                deviceDataItem.isUnlockEnable = dataInt > 0;

                index = cursor.getColumnIndex("IsVideoPreview");
                dataInt = cursor.getInt(index);
                deviceDataItem.isVideoPreview = dataInt > 0;

                index = cursor.getColumnIndex("IsRTSPEnable");
                dataInt = cursor.getInt(index);
                deviceDataItem.isRtspEnable = dataInt > 0;

                index = cursor.getColumnIndex("RtspAudioEnable");
                dataInt = cursor.getInt(index);
                deviceDataItem.isRtspAudioEnable = dataInt > 0;

                index = cursor.getColumnIndex("RtspVideoEnable");
                dataInt = cursor.getInt(index);
                deviceDataItem.isRtspVideoEnable = dataInt > 0;

                index = cursor.getColumnIndex("IsRtspUsageInComing");
                dataInt = cursor.getInt(index);
                deviceDataItem.isRtspUsageInIncoming = dataInt > 0;

                index = cursor.getColumnIndex("IsRtspUsageInAudioTalk");
                dataInt = cursor.getInt(index);
                deviceDataItem.isRtspUsageInAudioTalk = dataInt > 0;

                index = cursor.getColumnIndex("IsBinded");
                dataInt = cursor.getInt(index);
                deviceDataItem.isBinded = dataInt > 0;

                index = cursor.getColumnIndex("Relay0Enable");
                dataInt = cursor.getInt(index);
                deviceDataItem.isRelay0Enable = dataInt > 0;

                index = cursor.getColumnIndex("Relay1Enable");
                dataInt = cursor.getInt(index);
                deviceDataItem.isRelay1Enable = dataInt > 0;

                index = cursor.getColumnIndex("Relay2Enable");
                dataInt = cursor.getInt(index);
                deviceDataItem.isRelay2Enable = dataInt > 0;

                index = cursor.getColumnIndex("Relay0ShowHome");
                dataInt = cursor.getInt(index);
                deviceDataItem.isRelay0ShowHome = dataInt > 0;

                index = cursor.getColumnIndex("Relay1ShowHome");
                dataInt = cursor.getInt(index);
                deviceDataItem.isRelay1ShowHome = dataInt > 0;

                index = cursor.getColumnIndex("Relay2ShowHome");
                dataInt = cursor.getInt(index);
                deviceDataItem.isRelay2ShowHome = dataInt > 0;

                index = cursor.getColumnIndex("Relay0ShowTalking");
                dataInt = cursor.getInt(index);
                deviceDataItem.isRelay0ShowTaking = dataInt > 0;

                index = cursor.getColumnIndex("Relay1ShowTalking");
                dataInt = cursor.getInt(index);
                deviceDataItem.isRelay1ShowTaking = dataInt > 0;

                index = cursor.getColumnIndex("Relay2ShowTalking");
                dataInt = cursor.getInt(index);
                deviceDataItem.isRelay2ShowTaking = dataInt > 0;

                String keyString;
                String dataString;
                // The text columns read here are the keys a fresh DeviceData already has in
                // stringMap. createTable used the same set for its VARCHAR columns, so the two
                // must stay in step.
                Iterator<String> it = deviceDataItem.stringMap.keySet().iterator();
                while (it.hasNext()) {
                    keyString = it.next();
                    index = cursor.getColumnIndex(keyString);
                    dataString = cursor.getString(index);
                    deviceDataItem.stringMap.put(keyString, dataString);
                }
                deviceDatas.add(deviceDataItem);
                cursor.moveToNext();
            }

            cursor.close();
            // Because the cache is a new list rather than the old one refilled, lists handed out
            // earlier by getData() keep their previous contents.
            mDeviceDatas = deviceDatas;
        } while (false);
    }

    /**
     * Builds the column list, creates the table through the base model, then loads the cache.
     * Returns 0 on success and -1 if the base createTable returns a negative value.
     */
    public int createTable() {
        int ret = -1;
        synchronized (mModelSelfLock) {
            String colPars = null;
            // The id is an autoincrement primary key; deleteData, updateData and the cached
            // DeviceData.id all rely on it.
            colPars = mColId + " INTEGER PRIMARY KEY AUTOINCREMENT, "; // for id
            colPars += "UnlockEnable SMALLINT, "; // for accessibility to unlock
            colPars += "IsVideoPreview SMALLINT, "; // for accessibility to preview
            colPars += "IsRTSPEnable SMALLINT, "; // for rtsp, e.g. device type
            colPars += "RtspAudioEnable SMALLINT, "; // for rtsp, e.g. audio switch
            colPars += "RtspVideoEnable SMALLINT, "; // for rtsp, e.g. video switch
            colPars += "IsRtspUsageInComing SMALLINT, "; // for rtsp, e.g. if rtsp for incomming
            colPars += "IsRtspUsageInAudioTalk SMALLINT, "; // for rtsp, e.g. if rtsp for audio
            // talk
            colPars += "IsBinded SMALLINT, ";
            colPars += "Relay0Enable SMALLINT, ";
            colPars += "Relay1Enable SMALLINT, ";
            colPars += "Relay2Enable SMALLINT, ";
            colPars += "Relay0ShowHome SMALLINT, ";
            colPars += "Relay1ShowHome SMALLINT, ";
            colPars += "Relay2ShowHome SMALLINT, ";
            colPars += "Relay0ShowTalking SMALLINT, ";
            colPars += "Relay1ShowTalking SMALLINT, ";
            colPars += "Relay2ShowTalking SMALLINT, ";

            // Adds one VARCHAR column per key of a default DeviceData's stringMap, in that map's
            // iteration order.
            String keyString = null;
            DeviceData deviceData = new DeviceData();
            Iterator<String> it = deviceData.stringMap.keySet().iterator();
            while (it.hasNext()) {
                keyString = it.next();
                colPars += keyString;
                colPars += " VARCHAR, ";
            }

            // Each column definition ends with ", ", so the last two characters are cut. Example:
            // if the last key is Number, the tail "Number VARCHAR, " becomes "Number VARCHAR".
            colPars = colPars.substring(0, colPars.length() - 2); // remove the last "blank" and
            // ","
            do {
                if (super.createTable(mTableName, colPars) < 0) {
                    break;
                }

                updateCachedData();
                ret = 0;
            } while (false);
        }

        return ret;
    }

    /**
     * Inserts the row through the base model, which lets the table assign the id, then reloads the
     * whole cache. Returns -1 for null input or a negative base result.
     */
    public int insertData(DeviceData deviceData) {
        synchronized (mModelSelfLock) {
            int ret = -1;

            if (deviceData == null) {
                return ret;
            }

            ContentValues cv = null;
            cv = convertDataToCV(deviceData);
            do {
                if (super.insertData(mTableName, mColId, cv) < 0) {
                    break;
                }

                updateCachedData();
                ret = 0;
            } while (false);

            return ret;
        }
    }

    /**
     * Deletes all rows but keeps the table. The cache is cleared in place rather than reloaded, so
     * a list already returned by getData() becomes empty too.
     */
    public int clearTable() {
        synchronized (mModelSelfLock) {
            int ret = -1;
            do {
                if (super.deleteData(mTableName) < 0) {
                    break;
                }

                if (mDeviceDatas != null) {
                    mDeviceDatas.clear();
                }

                ret = 0;
            } while (false);

            return ret;
        }
    }

    /**
     * Drops the table and empties the cache in place. Returns 0 whatever the base call does.
     */
    public int deleteTable() {
        synchronized (mModelSelfLock) {
            super.deleteTable(mTableName);
            if (mDeviceDatas != null) {
                mDeviceDatas.clear();
            }

            return 0;
        }
    }

    /**
     * Deletes the row whose id column equals id, then reloads the cache. Returns -1 only on a
     * negative base result.
     */
    public int deleteData(int id) {
        synchronized (mModelSelfLock) {
            int ret = -1;

            do {
                if (super.deleteData(mTableName, mColId, id) < 0) {
                    break;
                }

                updateCachedData();
                ret = 0;
            } while (false);

            return ret;
        }
    }

    /**
     * Counts cached rows, not database rows.
     */
    public int getDataCounts() {
        // Returns 0 when the cache has never been loaded.
        synchronized (mModelSelfLock) {
            int ret = 0;
            if (mDeviceDatas == null) {
                return ret;
            }

            ret = mDeviceDatas.size();
            return ret;
        }
    }

    /**
     * Tells whether a device other than the one with this id already uses number as its "Number".
     * Example: if only the device with id 3 stores "101", isNumberExisted(3, "101") is false but
     * isNumberExisted(4, "101") is true. So editing a device never clashes with its own number.
     */
    public boolean isNumberExisted(int id, String number) {
        if (number == null || mDeviceDatas == null) {
            return false;
        }

        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();
                if (deviceData == null || id == deviceData.id) {
                    continue;
                }

                if (number.equals(deviceData.stringMap.get("Number"))) {
                    return true;
                }

            }

            return false;
        }
    }

    /**
     * Returns the first cached device whose "Number" equals number, or null.
     */
    public DeviceData getDeviceData(String number) {
        if (number == null || mDeviceDatas == null) {
            return null;
        }

        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();

                if (deviceData == null) {
                    continue;
                }

                if (number.equals(deviceData.stringMap.get("Number"))) {
                    return deviceData;
                }

            }

            return null;
        }
    }

    /**
     * Returns the first cached device whose "Mac" equals mac, or null.
     */
    public DeviceData getDeviceDataByMac(String mac) {
        if (mDeviceDatas == null) {
            return null;
        }

        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();

                if (deviceData == null) {
                    continue;
                }

                if (mac.equals(deviceData.stringMap.get("Mac"))) {
                    return deviceData;
                }

            }

            return null;
        }
    }

    /**
     * Finds the first cached device whose "Number" equals sip and returns its "RTSP" value. When
     * the "is_ipv4_address" preference in "server_data" is false it returns "RTSPIpv6" instead;
     * that preference defaults to true. Returns null when nothing matches.
     */
    public String getRtspAddressUrlBySip(String sip) {
        if (sip == null) {
            return null;
        }

        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();

                if (deviceData == null) {
                    continue;
                }

                if (sip.equals(deviceData.stringMap.get("Number"))) {
                    String url = deviceData.stringMap.get("RTSP");
                    boolean ipv4 = SharedPreferencesTools.getBoolean(mContext, "server_data", "is_ipv4_address", true);
                    if (!ipv4) {
                        url = deviceData.stringMap.get("RTSPIpv6");
                    }

                    return url;
                }

            }
        }

        return null;
    }

    /**
     * Chooses the address the same way as getRtspAddressUrlBySip, but matches the device on "Mac".
     */
    public String getRtspAddressUrlByMac(String mac) {
        if (mac == null) {
            return null;
        }

        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();

                if (deviceData == null) {
                    continue;
                }

                if (mac.equals(deviceData.stringMap.get("Mac"))) {
                    String url = deviceData.stringMap.get("RTSP");
                    boolean ipv4 = SharedPreferencesTools.getBoolean(mContext, "server_data", "is_ipv4_address", true);
                    if (!ipv4) {
                        url = deviceData.stringMap.get("RTSPIpv6");
                    }

                    return url;
                }

            }
        }

        return null;
    }

    /**
     * Returns the "RtspNonce" of the first device whose "Mac" matches, or null.
     */
    public String getRtspNonceByMac(String mac) {
        if (mac == null) {
            return null;
        }

        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();

                if (deviceData == null) {
                    continue;
                }

                if (mac.equals(deviceData.stringMap.get("Mac"))) {
                    return deviceData.stringMap.get("RtspNonce");
                }

            }
        }

        return null;
    }

    /**
     * Returns the "RtspNonce" of the first device whose "Number" matches sip, or null.
     */
    public String getRtspNonceBySip(String sip) {
        if (sip == null) {
            return null;
        }

        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();

                if (deviceData == null) {
                    continue;
                }

                if (sip.equals(deviceData.stringMap.get("Number"))) {
                    return deviceData.stringMap.get("RtspNonce");
                }

            }
        }

        return null;
    }

    /**
     * Returns the number itself when nothing matches or no cache exists. A match returns "Name",
     * even when that value is null.
     */
    public String getDisplayNameByNumber(String number) {
        if (number == null || mDeviceDatas == null) {
            return number;
        }

        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();

                if (deviceData == null) {
                    continue;
                }

                if (number.equals(deviceData.stringMap.get("Number"))) {
                    return deviceData.stringMap.get("Name");
                }

            }

            return number;
        }
    }

    /**
     * A null mac or a missing cache returns mac unchanged, but a loaded cache with no match
     * returns null.
     */
    public String getDisplayNameByMac(String mac) {
        if (mac == null || mDeviceDatas == null) {
            return mac;
        }

        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();

                if (deviceData == null) {
                    continue;
                }

                if (mac.equals(deviceData.stringMap.get("Mac"))) {
                    return deviceData.stringMap.get("Name");
                }

            }

            return null;
        }
    }

    /**
     * Returns the "Mac" of the first device whose "Number" is sip. Returns sip itself when sip is
     * null or no cache exists, and null when nothing matches.
     */
    public String getMacBySip(String sip) {
        if (sip == null || mDeviceDatas == null) {
            return sip;
        }

        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();

                if (deviceData == null) {
                    continue;
                }

                if (sip.equals(deviceData.stringMap.get("Number"))) {
                    return deviceData.stringMap.get("Mac");
                }

            }

            return null;
        }
    }

    /**
     * Returns the "Number" of the first device whose "Mac" matches. Returns mac itself when mac is
     * null or no cache exists, and null when nothing matches.
     */
    public String getDisplayNumberByMac(String mac) {
        if (mac == null || mDeviceDatas == null) {
            return mac;
        }

        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();

                if (deviceData == null) {
                    continue;
                }

                if (mac.equals(deviceData.stringMap.get("Mac"))) {
                    return deviceData.stringMap.get("Number");
                }

            }

            return null;
        }
    }

    /**
     * Returns the live cache list itself, not a copy, or null before the first load.
     */
    public ArrayList<DeviceData> getData() {
        synchronized (mModelSelfLock) {
            return mDeviceDatas;
        }
    }

    /**
     * Returns the filtered rows; the shared cache is then reloaded in full (see updateCachedData).
     */
    public ArrayList<DeviceData> getData(DeviceData deviceData) {
        // The filtered list is taken before the full reload replaces mDeviceDatas, so it stays
        // separate from the cache. If the filtered query gives a null cursor, the cache isn't
        // replaced and the previous full list is returned.
        synchronized (mModelSelfLock) {
            updateCachedData(deviceData);
            ArrayList<DeviceData> result = mDeviceDatas;
            updateCachedData();
            return result;
        }
    }

    /**
     * Returns the "Number" of the cached device with this id, or null when none matches.
     */
    public String getNumberByDeviceId(int id) {
        if (mDeviceDatas == null) {
            return null;
        }

        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();

                if (deviceData == null) {
                    continue;
                }

                if (id == deviceData.id) {
                    return deviceData.stringMap.get("Number");
                }

            }

            return null;
        }
    }

    /**
     * Returns a new list of the devices whose isBinded is true; the list is new, but its
     * DeviceData objects are the cached ones.
     */
    public ArrayList<DeviceData> getBindedDevices() {
        if (mDeviceDatas == null) {
            return null;
        }

        ArrayList<DeviceData> bindedDeviceDatas = new ArrayList<DeviceData>();
        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();

                if (deviceData == null) {
                    continue;
                }

                if (deviceData.isBinded) {
                    bindedDeviceDatas.add(deviceData);
                }

            }

            return bindedDeviceDatas;
        }
    }

    /**
     * Returns the "Number" of the first bound device whose "Name" is "Indoor". Returns "" when the
     * cache is loaded but has no such device, and null when no cache exists.
     */
    public String getBindedIndoorNumber() {
        if (mDeviceDatas == null) {
            return null;
        }

        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            String number = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();

                if (deviceData == null) {
                    continue;
                }

                if (!deviceData.isBinded) {
                    continue;
                }

                if ("Indoor".equals(deviceData.stringMap.get("Name"))) {
                    number = deviceData.stringMap.get("Number");
                    return number;
                }

            }

            return "";
        }
    }

    /**
     * Counts cached devices whose "Type" is the string "0" or "1"; other values and a missing
     * "Type" aren't counted.
     */
    public int getDoorNumber() {
        int number = 0;
        if (mDeviceDatas == null) {
            return number;
        }

        synchronized (mModelSelfLock) {
            DeviceData deviceData = null;
            Iterator<DeviceData> it = mDeviceDatas.iterator();
            while (it.hasNext()) {
                deviceData = it.next();

                if (deviceData == null) {
                    continue;
                }

                if ("0".equals(deviceData.stringMap.get("Type")) || "1".equals(deviceData.stringMap.get("Type"))) {
                    ++number;
                }

            }

            return number;
        }
    }

    /**
     * Writes the row with deviceData.id through the base model and reloads the cache on success. A
     * base result of zero or below is reported as -1, and the cache is then left as it was.
     */
    public int updateData(DeviceData deviceData) {
        synchronized (mModelSelfLock) {
            int ret = -1;

            do {
                if (deviceData == null) {
                    break;
                }

                ContentValues cv = null;
                cv = convertDataToCV(deviceData);

                ret = super.updateData(deviceData.id, mTableName, cv, mColId);
                if (ret <= 0) {
                    ret = -1;
                    break;
                }

                ret = 0;
                updateCachedData();
            } while (false);

            return ret;
        }
    }

    /**
     * Target of one mTransTable entry: the config id and key id passed to the store, plus the
     * value type that picks setInt or setString.
     */
    private class ConfigId {
        private int cfgId;
        private int keyId;
        private int keyType;

        public ConfigId(int cfgId, int keyId, int keyType) {
            this.cfgId = cfgId;
            this.keyId = keyId;
            this.keyType = keyType;
        }
    }
}
