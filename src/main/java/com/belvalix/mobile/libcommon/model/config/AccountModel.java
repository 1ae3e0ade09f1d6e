/*
 * Keeps per-account SIP settings in an SQLite table named Account and mirrors its rows in an
 * in-memory list that most getters read from. The single instance comes from getInstance. Its
 * setup creates the table, loads the cache, seeds one account with id 0 when the cache is empty,
 * and fetches the audio codec, video codec and setting models. Inserts, updates and row deletions
 * go through the base class and are followed by updateCachedData, which swaps in a freshly built
 * list. Accessors index that list by account id, so ids are expected to match row positions; many
 * other getters return fixed values or forward to the codec models.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.bean.AccountData;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.wrapper.struct.CallerIdSrcWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.SessionTimerRefreshWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.SipRedirectInfoDetectionWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.SipTransTypeWrap;

import java.util.ArrayList;

public class AccountModel extends BaseConfigModel{
    /**
     * Created lazily in getInstance and stays null until a call supplies a non-null context.
     */
    private static AccountModel mInstance = null;

    /**
     * Table and id-column names used by every SQL call here. The id column is also the key that
     * updateData and deleteData match rows on.
     */
    private String mTableName = "Account";
    private String mColId = "AccountId";
    /**
     * Id of the account last passed to updateData; it is 0 at start and after deleteTable.
     * getVideoCodecResolution and getVideoCodecBitrate read the settings of this account.
     */
    private int mCurrAccountId = 0;
    /**
     * Targets of the codec queries at the end of the class. deInitModel sets both to null, after
     * which those queries return their fallback values; mSettingModel is not cleared there.
     */
    private AudioCodecModel mAudioCodecModel = null;
    private VideoCodecModel mVideoCodecModel = null;
    private SettingModel mSettingModel = null;

    /**
     * Cached rows in cursor order, null until the first successful load. Each reload assigns a new
     * list, so a list returned earlier by getData() keeps its old contents, except that clearTable
     * and deleteTable empty the current list in place.
     */
    private ArrayList<AccountData> mAccountDatas = null;

    private AccountModel(Context context) {
        super();
        this.initModel(context);
    }

    /**
     * The context matters only while no instance exists; a first call with a null context returns
     * null. The method is synchronized so that two threads cannot each build an instance.
     */
    public static synchronized  AccountModel getInstance(Context context) {
        if (mInstance == null &&  null  !=  context) {
            mInstance = new AccountModel(context);
        }
        return mInstance;
    }

    /**
     * The order matters: createTable loads the cache that insertPresetAccounts inspects, so
     * seeding sees rows that are already stored. Always returns 0.
     */
    protected int initModel(Context context) {
        super.initModel(context);
        this.createTable();
        this.insertPresetAccounts();
        mAudioCodecModel = AudioCodecModel.getInstance(context);
        mVideoCodecModel = VideoCodecModel.getInstance(context);
        mSettingModel = SettingModel.getInstance(context);
        return 0;
    }

    protected int deInitModel() {
        mAudioCodecModel = null;
        mVideoCodecModel = null;
        return super.deInitModel();
    }

    /**
     * Returns -1 when exactly one account is cached. Otherwise the loop counts from the cached
     * size up to 1, so an empty cache gets one account with id 0 (its insert reloads the cache),
     * while two or more cached accounts get nothing and 0 is returned.
     */
    public int insertPresetAccounts() {
        if (getData().size() == 1) {
            Log.i("Codes already loaded");
            return -1;
        }
        else
        {
            for (int i = getData().size(); i < 1; i++) {
                AccountData accountData = new AccountData();
                accountData.accountId = i;
                insertData(accountData);
            }
            return 0;
        }
    }

    public void updateCachedData() {
        updateCachedData(null);
    }

    /**
     * Builds a new list either from all rows or from the rows the base class returns for the
     * values of searchConditions, converted through convertDataToCV, and then assigns it to
     * mAccountDatas. The lock is reentrant, so callers that already hold it can call this.
     */
    public void updateCachedData(AccountData searchConditions) {
        synchronized(mModelSelfLock) {
            Cursor c;
            ArrayList<AccountData> accountDatas = new ArrayList<AccountData>();

            if (searchConditions == null) {
                c = super.getData(mTableName);
            } else {
                c = super.getData(mTableName, convertDataToCV(searchConditions));
            }
            // A null cursor leaves the cached list untouched. An empty cursor replaces the list
            // with an empty one.
            if (c == null) { super.closeDb(); return; }

            if (c.moveToFirst() == false) {
                c.close();
                super.closeDb();

                mAccountDatas = accountDatas;
                return;
            }

            c.moveToFirst();
            while (c.isAfterLast() == false) {
                AccountData accountData = new AccountData();
                // The column reads mirror convertDataToCV. The flags were stored as 1 or 0, so any
                // positive value reads as true.
                accountData.accountId =             c.getInt(c.getColumnIndex(mColId));
                accountData.encryptType =           c.getInt(c.getColumnIndex("EncryptType"));
                accountData.isLineEnabled = 		(c.getInt(c.getColumnIndex("IsActivated")) > 0);
                accountData.isOutboundProxy = 		(c.getInt(c.getColumnIndex("IsOutboundProxy")) > 0);

                // Each string field is read from the column of the same name. Those columns exist
                // because createTable adds one per stringMap key, so the keys of a fresh
                // AccountData define both the schema and this mapping.
                for (String key : accountData.stringMap.keySet()) {
                    int columnIndex = c.getColumnIndex(key);
                    accountData.stringMap.put(key, c.getString(columnIndex));
                }

                accountDatas.add(accountData);
                c.moveToNext();
            }
            c.close();
            super.closeDb();

            mAccountDatas = accountDatas;
            return;
        }
    }

    public int createTable() {
        synchronized(mModelSelfLock) {
            String strSql = "";

            // Example: with string keys A and B the text becomes "AccountId INTEGER, EncryptType
            // INTEGER, IsActivated SMALLINT, IsOutboundProxy SMALLINT, A VARCHAR, B VARCHAR, "
            // before the trim below.
            strSql += mColId + " INTEGER, ";
            strSql += "EncryptType INTEGER, ";
            strSql += "IsActivated SMALLINT, ";
            strSql += "IsOutboundProxy SMALLINT, ";

            ArrayList<String> strCols = new ArrayList<String>();
            AccountData AccountData = new AccountData();
            strCols.addAll(AccountData.stringMap.keySet());
            for (String key : strCols) {
                strSql += key + " VARCHAR, ";
            }

            // Removes the two characters ", " left after the last column.
            strSql = strSql.substring(0, strSql.length() - 2);

            // On failure -1 is returned and the cache is not loaded. On success the cache is
            // reloaded from whatever rows the table already holds.
            if (super.createTable(mTableName, strSql) < 0)
                return -1;

            updateCachedData();
            return 0;
        }
    }

    public int insertData(AccountData account) {
        synchronized(mModelSelfLock) {
            if (account == null)
                return -1;

            // A negative result from the base insert counts as failure, and the cache is then not
            // reloaded.
            int id = super.insertData(mTableName, mColId, convertDataToCV(account));
            if (id < 0)
                return -1;

            updateCachedData();
            return 0;
        }
    }

    /**
     * Deletes all rows without reloading. The current cached list is emptied in place instead,
     * which also empties any list a caller got from getData().
     */
    public int clearTable() {
        synchronized(mModelSelfLock) {
            if (super.deleteData(mTableName) < 0)
                return -1;

            if (mAccountDatas != null)
                mAccountDatas.clear();

            return 0;
        }
    }

    /**
     * Drops the table without checking the base call's result, so this always returns 0. It also
     * resets the current account id to 0, which getVideoCodecResolution and getVideoCodecBitrate
     * depend on.
     */
    public int deleteTable() {
        synchronized(mModelSelfLock) {
            super.deleteTable(mTableName);

            if (mAccountDatas != null)
                mAccountDatas.clear();

            mCurrAccountId = 0;

            return 0;
        }
    }

    /**
     * Deletes by the id column and then reloads. Accounts stored after the deleted one move down a
     * position in the cache, and the accessors, which index by position, then find them at the
     * lower index.
     */
    public int deleteData(int accountId) {
        synchronized(mModelSelfLock) {
            if (super.deleteData(mTableName, mColId, accountId) < 0)
                return -1;

            updateCachedData();
            return 0;
        }
    }

    /**
     * Reads the cached list directly without the lock and expects the cache to be loaded.
     */
    public int getDataCounts() {
        return mAccountDatas.size();
    }

    /**
     * Hands out the live cached list itself, without the lock.
     */
    public ArrayList<AccountData> getData() {
        return mAccountDatas;
    }

    /**
     * Returns the filtered result; the shared cache is reloaded unfiltered afterwards (see updateCachedData).
     */
    public ArrayList<AccountData> getData(AccountData searchConditions) {
        synchronized(mModelSelfLock) {
            updateCachedData(searchConditions);
            ArrayList<AccountData> result = mAccountDatas;
            updateCachedData();
            return result;
        }
    }

    /**
     * mCurrAccountId is set before the write, so it changes even when the write fails. A base
     * result of 0 or less returns -1 and leaves the cache as it was.
     */
    public int updateData(AccountData accountData) {
        synchronized(mModelSelfLock) {
            if (accountData == null)
                return -1;

            mCurrAccountId = accountData.accountId;

            if (super.updateData(accountData.accountId, mTableName, convertDataToCV(accountData), mColId) <= 0)
                return -1;

            updateCachedData();
            return 0;
        }
    }

    /**
     * String fields holding null are left out of the values, so those columns are not written.
     * Booleans are put as Boolean objects, which SQLite stores as 1 or 0.
     */
    private ContentValues convertDataToCV(AccountData accountData) {
        if (accountData == null)
            return null;

        ContentValues cv = new ContentValues();
        cv.put(mColId, 						accountData.accountId);
        cv.put("EncryptType", 				accountData.encryptType);
        cv.put("IsActivated", 				accountData.isLineEnabled);

        cv.put("IsOutboundProxy", 			accountData.isOutboundProxy);

        for (String key : accountData.stringMap.keySet()) {
            if (accountData.stringMap.get(key) != null)
                cv.put(key, accountData.stringMap.get(key));
        }

        return cv;
    }

    /**
     * The account id is used as a list index. Ids outside the cache count as enabled only when
     * they equal the direct-IP account constant, so that account works without a stored row.
     */
    public boolean isAccountEnable(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size()) {
                return (accountId == ConstantsWrap.SIP_ACCOUNT_ID_DIRECTIP) ? true : false;
            }

            AccountData account = mAccountDatas.get(accountId);
            return account.isLineEnabled;
        }
    }

    /**
     * Changes the cached object in place, then lets updateData persist it and reload the cache.
     * Any in-range id returns 0.
     */
    public int setAccountEnable(int accountId, boolean enable) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            account.isLineEnabled = enable;

            updateData(account);
        }
        return 0;
    }

    /**
     * Stores nothing; getLabel likewise returns an empty string.
     */
    public int setAccountLabel(int accountId, String label) {
        return 0;
    }

    public int setAccountEncryptType(int accountId, int encryptType) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            account.encryptType = encryptType;

            updateData(account);
        }
        return 0;
    }

    /**
     * The getters below share one pattern: under the lock, an id at or past the cache size yields
     * null (or -1 for int results). Otherwise the value comes from the cached entry's stringMap
     * under a fixed column key.
     */
    public String getUid(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return null;

            AccountData account = mAccountDatas.get(accountId);
            return account.stringMap.get("AccountUid");
        }
    }

    public String getDisplayName(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return null;

            AccountData account = mAccountDatas.get(accountId);
            return account.stringMap.get("DisplayName");
        }
    }

    /**
     * The setters share one pattern: put the value into the cached entry's stringMap, then persist
     * it through updateData, which reloads the cache. An unknown id gives -1.
     */
    public int setDisplayName(int accountId, String displayName) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            account.stringMap.put("DisplayName", displayName);

            updateData(account);
            return 0;
        }
    }

    public String getUserName(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return null;

            AccountData account = mAccountDatas.get(accountId);
            return account.stringMap.get("UserName");
        }
    }

    public int setUserName(int accountId, String userName) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            account.stringMap.put("UserName", userName);

            updateData(account);
            return 0;
        }
    }

    public String getAuthName(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return null;

            AccountData account = mAccountDatas.get(accountId);
            return account.stringMap.get("RegName");
        }
    }

    public int setAuthName(int accountId, String authName) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            account.stringMap.put("RegName", authName);

            updateData(account);
            return 0;
        }
    }

    public String getPassword(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return null;

            AccountData account = mAccountDatas.get(accountId);
            return account.stringMap.get("Password");
        }
    }

    public int setPassword(int accountId, String password) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            account.stringMap.put("Password", password);

            updateData(account);
            return 0;
        }
    }

    /**
     * Ignores the account id and builds the agent string from the model's context.
     */
    public String getUserAgent(int accountId){
        return SystemTools.getUserAgent(mContext);
    }

    public String getTempKeyPermission(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return null;

            AccountData account = mAccountDatas.get(accountId);
            return account.stringMap.get("TempKeyPermission");
        }
    }

    public String getSipServerAddr(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return null;

            AccountData account = mAccountDatas.get(accountId);
            return account.stringMap.get("RegServerIP");
        }
    }

    public int setSipServerAddr(int accountId, String sipServerAddr) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            account.stringMap.put("RegServerIP", sipServerAddr);

            updateData(account);
        }
        return 0;
    }

    /**
     * Example: a stored "5060" gives 5060, an absent or empty value gives 0, and an unknown
     * account gives -1. Non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    public int getSipServerPort(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            String szTmp = account.stringMap.get("RegServerPort");

            if (szTmp == null || szTmp.equals("")) {
                return 0;
            } else {
                return Integer.valueOf(szTmp);
            }
        }
    }

    public int setSipServerPort(int accountId, int sipServerPort) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            // The port is stored as decimal text (5060 becomes "5060"), which is the form
            // getSipServerPort parses.
            account.stringMap.put("RegServerPort", String.valueOf(sipServerPort));

            updateData(account);
        }
        return 0;
    }

    public String getSipVideoBitrate(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return null;

            AccountData account = mAccountDatas.get(accountId);
            return account.stringMap.get("VideoBitrate");
        }
    }

    public int setSipVideoBitrate(int accountId, String videoBitrate) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            account.stringMap.put("VideoBitrate", videoBitrate);

            updateData(account);
            return 0;
        }
    }

    public String getSipVideoStorageTime(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return null;

            AccountData account = mAccountDatas.get(accountId);
            return account.stringMap.get("VideoStorageTime");
        }
    }

    public int setSipVideoStorageTime(int accountId, String videoStorageTime) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            account.stringMap.put("VideoStorageTime", videoStorageTime);

            updateData(account);
            return 0;
        }
    }

    public String getSipVideoResolution(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return null;

            AccountData account = mAccountDatas.get(accountId);
            return account.stringMap.get("VideoRes");
        }
    }

    public int setSipVideoResolution(int accountId, String videoResolution) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            account.stringMap.put("VideoRes", videoResolution);

            updateData(account);
            return 0;
        }
    }

    /**
     * Parses the resolution stored for the account last saved through updateData and falls back to
     * 2 when none is stored. Empty or non-numeric text makes parseInt throw NumberFormatException.
     */
    public int getVideoCodecResolution() {
        String sipVideoResolution = getSipVideoResolution(mCurrAccountId);
        if (sipVideoResolution != null) {
            return Integer.parseInt(sipVideoResolution);
        }

        return 2;
    }

    /**
     * Same rules as getVideoCodecResolution, on the bitrate field, with a fallback of 1024.
     */
    public int getVideoCodecBitrate() {
        String sipVideoBitrate = getSipVideoBitrate(mCurrAccountId);
        if (sipVideoBitrate != null) {
            return Integer.parseInt(sipVideoBitrate);
        }

        return 1024;
    }

    /**
     * These register-timeout and backup-server methods ignore their arguments. The getters return
     * fixed values, and the setters store nothing and return 0.
     */
    public int getSipServerRegTimeout(int accountId) {
        return 120;
    }

    public int setSipServerRegTimeout(int accountId, int sipServerRegTimeout) {
        return 0;
    }

    public String getSipBakServerAddr(int accountId) {
        return "";
    }

    public int setSipBakServerAddr(int accountId, String sipBakServerAddr) {
        return 0;
    }

    public int setSipBakServerPort(int accountId, int sipBakServerPort) {
        return 0;
    }

    public int setSipBakServerRegTimeout(int accountId, int sipBakServerRegTimeout) {
        return 0;
    }

    /**
     * Stored like the other string fields, under the BindCode column.
     */
    public int setBindCode(int accountId, String bindCode) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            account.stringMap.put("BindCode", bindCode);

            updateData(account);
            return 0;
        }
    }

    public String getBindCode(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return null;

            AccountData account = mAccountDatas.get(accountId);
            return account.stringMap.get("BindCode");
        }
    }

    /**
     * Fixed empty strings; nothing is read from the cache.
     */
    public String getRemoteDoorphoneNumberList(int accountId) {

        return "";
    }

    public String getRemoteUserAgentDoorphone(int accountId) {

        return "";
    }

    public String getRemoteUserAgentSeperator(int accountId) {

        return "";
    }

    /**
     * Returns the stored encryption type unchanged as the media protocol mode, or -1 for an
     * unknown account.
     */
    public int getSalMediaProtoMode(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            return account.encryptType;
        }
    }

    public String getLabel(int accountId) {
        return "";
    }

    /**
     * Fixed feature flags that are the same for every account.
     */
    public boolean isAnonymousEnable(int accountId) {

        return false;
    }

    public boolean isRportEnable(int accountId) {

        return true;
    }

    public boolean isSTUNEnable(int accountId) {

        return false;
    }

    public boolean isUserPhoneEnalbe(int accountId) {

        return false;
    }

    public boolean isUserPhoneRegisterEnable(int accountId) {

        return false;
    }

    public int getOutProxyDHCPOption(int accountId) {

        return 0;
    }

    public boolean isSipEscapeEnable(int accountId) {

        return false;
    }

    public boolean isPreventSipHacking(int accountId) {

        return true;
    }

    public boolean isTrimSignOfNumberEnable(int accountId) {

        return true;
    }

    public boolean isUseRemoteCodecEnable(int accountId) {

        return (true);
    }

    public boolean isRejectAnonymousEnable(int accountId) {

        return false;
    }

    public boolean is100RelEnable(int accountId) {

        return false;
    }

    public boolean isSessionTimerEnable(int accountId) {

        return false;
    }

    public int getSessionTimerRefresher(int accountId) {


        return SessionTimerRefreshWrap.SESSION_TIMER_REFRESHER_NONE;
    }

    public int getSessionTimerInterval(int accountId) {

        return 3600;
    }

    public boolean isUDPKeepAliveEnable(int accountId) {

        return true;
    }

    public boolean isUseReceived(int accountId) {


        // Without a context the flag is false. Otherwise it comes from the app's use_received
        // boolean resource.
        if(mContext == null)
        {
            return false;
        }
        return mContext.getResources().getBoolean(R.bool.use_received);
    }

    public String getSTUNServiceAddr(int accountId) {

        return "";
    }

    public int getSTUNServicePort(int accountId) {

        return 3348;
    }

    public boolean isMWIEnable(int accountId) {

        return false;
    }

    public boolean isSubscribeRegisterEnable(int accountId) {

        return false;
    }

    public int getUDPKeepAliveInterval(int accountId) {

        return 10;
    }

    /**
     * The proxy address is read from ProxyServerURL. Whether the proxy is used is a separate flag,
     * read by isSipOutProxyEnable.
     */
    public String getSipOutProxyAddr(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return null;

            AccountData account = mAccountDatas.get(accountId);
            return account.stringMap.get("ProxyServerURL");
        }
    }

    /**
     * Same parsing rules as getSipServerPort, applied to the ProxyServerPort column.
     */
    public int getSipOutProxyPort(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return -1;

            AccountData account = mAccountDatas.get(accountId);
            String szTmp = account.stringMap.get("ProxyServerPort");

            if (szTmp == null || szTmp.equals("")) {
                return 0;
            } else {
                return Integer.valueOf(szTmp);
            }
        }
    }

    /**
     * An unknown account reports the proxy as disabled.
     */
    public boolean isSipOutProxyEnable(int accountId) {
        synchronized(mModelSelfLock) {
            if (mAccountDatas == null || accountId >= mAccountDatas.size())
                return false;

            AccountData account = mAccountDatas.get(accountId);
            return account.isOutboundProxy;
        }
    }

    /**
     * Maps the global transport setting, which all accounts share, to a SIP constant: 1 gives TCP
     * and 2 gives TLS. Any other value, or a missing setting model, gives UDP.
     */
    public int getSipTransType(int accountId) {
        if (mSettingModel == null)
            return SipTransTypeWrap.SIP_TRANSPORT_TYPE_UDP;

        int nType = mSettingModel.getTransType();
        switch (nType) {
            case 1:
                return SipTransTypeWrap.SIP_TRANSPORT_TYPE_TCP;

            case 2:
                return SipTransTypeWrap.SIP_TRANSPORT_TYPE_TLS;

            default:
                return SipTransTypeWrap.SIP_TRANSPORT_TYPE_UDP;
        }
    }

    public int getSipListenerPortMin(int accountId) {
        // Each account gets a 1000-port block that starts at 5062. Account 0 spans 5062 to 6062
        // and account 1 spans 6062 to 7062, so a block's maximum equals the next block's minimum.
        return accountId * 1000 + 5062;
    }

    public int getSipListenerPortMax(int accountId) {
        return accountId * 1000 + 5062 + 1000;
    }

    /**
     * Fixed protocol defaults that are not stored per account.
     */
    public int getACDExpire(int accountId) {
        return 3600;
    }

    public int getDTMFType(int accountId) {
        return ConstantsWrap.DTMF_TYPE_RFC2833;
    }

    public int getDTMFInfoType(int accountId) {
        return ConstantsWrap.INFO_TYPE_NONE;
    }

    public int getDTMFDuration(int accountId) {
        return 120;
    }

    public int getDTMFPayload(int accountId) {
        return 0;
    }

    public int getDTMFPower(int accountId) {
        return 0;
    }

    public int getCallerSrcFrom(int accountId) {
        return CallerIdSrcWrap.CALLER_ID_SRC_FROM;
    }

    public int getRdrInfoDetection(int accountId) {
        return SipRedirectInfoDetectionWrap.SIP_REDIRECT_INFO_DETECTION_NONE;
    }

    public int getUACSTAControlAccountId(int accountId) {
        return 0;
    }

    public String getAnonymousPrivaceHeaderName(int accountId) {
        return "id";
    }

    public int getBLFSubscribePeriod(int accountId) {
        return 3600;
    }

    public int getBLFNotifyParseType(int accountId) {
        return 0;
    }

    public int getPtime(int accountId) {
        return 20;
    }

    public int getMWIExpire(int accountId) {
        return 3600;
    }

    public int getSubscribePeriod(int accountId) {
        return 3600;
    }

    /**
     * Backup server and proxy defaults, also fixed.
     */
    public int getSipBakServerPort(int accountId) {
        return 5060;
    }

    public String getSipBakOutProxyAddr(int accountId) {
        return "";
    }

    public int getSipBakOutProxyPort(int accountId) {
        return 5060;
    }

    public int getSipBakServerRegTimeout(int accountId) {
        return 3600;
    }

    /**
     * Description:		return value whether audio codec is enable.
     * @param index     account index, according to selected account
     * @param line      audio line index
     * @return			audio enable status
     */
    public boolean isAudioCodecEnable(int index, int line) {
        // Forwards the same index and line to the audio codec model. Once deInitModel has cleared
        // that model, the audio queries return false, null or -1.
        if (mAudioCodecModel == null)
            return false;

        return mAudioCodecModel.isAudioCodecEnable(index, line);
    }

    public String getAudioCodecName(int index, int line) {
        if (mAudioCodecModel == null)
            return null;

        return mAudioCodecModel.getAudioCodecName(index, line);
    }

    public int getAudioCodecPriority(int index, int line) {
        if (mAudioCodecModel == null)
            return -1;

        return mAudioCodecModel.getAudioCodecPriority(index, line);
    }

    public int getAudioCodecPayload(int index, int line) {
        if (mAudioCodecModel == null)
            return -1;

        return mAudioCodecModel.getAudioCodecPayload(index, line);
    }

    /**
     * Video codec queries forward the same way to the video codec model. Once deInitModel has
     * cleared it, they return false, null or -1.
     */
    public boolean isVideoCodecEnable(int index, int line) {
        if (mVideoCodecModel == null)
            return false;

        return mVideoCodecModel.isVideoCodecEnable(index, line);
    }

    public String getVideoCodecName(int index, int line) {
        if (mVideoCodecModel == null)
            return null;

        return mVideoCodecModel.getVideoCodecName(index, line);
    }

    public int getVideoCodecPriority(int index, int line) {
        if (mVideoCodecModel == null)
            return -1;

        return mVideoCodecModel.getVideoCodecPriority(index, line);
    }

    public int getVideoCodecPayload(int index, int line) {
        if (mVideoCodecModel == null)
            return -1;

        return mVideoCodecModel.getVideoCodecPayload(index, line);
    }

    public int getVideoCodecProfileLevel(int index, int line) {
        if (mVideoCodecModel == null)
            return -1;

        return mVideoCodecModel.getVideoCodecProfileLevel(index, line);
    }

    public int getVideoCodecPackageMode(int index, int line) {
        if (mVideoCodecModel == null)
            return -1;

        return mVideoCodecModel.getVideoCodecPackageMode(index, line);
    }

    public int getVideoCodecMaxBR(int index, int line) {
        if (mVideoCodecModel == null)
            return -1;

        return mVideoCodecModel.getVideoCodecMaxBR(index, line);
    }

    public int getVideoCodecBandwidth(int index, int line) {
        if (mVideoCodecModel == null)
            return -1;

        return mVideoCodecModel.getVideoCodecBandwidth(index, line);
    }
}
