/*
 * Answers integer, string and float configuration queries, each keyed by a config group id and a
 * key id, and applies a small set of writes, by routing every request to one of several model
 * singletons. A single instance is built on first use, and its constructor fetches every model
 * reference once; all later calls read only those shared references. Each public getter or setter
 * picks a private handler from the config id, and the handler picks a model call from the key id.
 * Getters fall back to the caller's default when the model is null or the key is not handled.
 * Setters return -1 in those cases, or in some branches pass the call to the parent class.
 */
package com.belvalix.mobile.libcommon.wrapper;

import android.content.Context;

import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.AudioModel;
import com.belvalix.mobile.libcommon.model.config.AutopConfigModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.config.NetworkModel;
import com.belvalix.mobile.libcommon.model.config.SettingModel;
import com.belvalix.mobile.libcommon.model.config.VideoModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.wrapper.jni.ICbMobileConfig;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.NetworkTypeWrap;

/**
 * Subclass of ICbMobileConfig that overrides its getter and setter callbacks. Unhandled float,
 * integer and string writes are passed to the parent implementation, so the parent is still used
 * for those.
 */
public final class CbConfigWrap extends ICbMobileConfig {
    /**
     * Holds the single shared instance. It stays null until getInstance is first called, and after
     * that the same object is returned every time.
     */
    private static CbConfigWrap mInstance = null;

    /**
     * Typed as Context and never assigned in this class. It is therefore still null when the
     * constructor passes it to every model's getInstance.
     */
    private Context mMainHandler = null;
    /**
     * Each model reference is set once in the constructor and is not reassigned afterwards. Every
     * private handler checks its model for null before use, so a missing model produces the
     * caller's default or -1 instead of an exception.
     */
    private NetModel mNetModel = null;
    private NetworkModel mNetworkModel = null;
    private StatusModel mStatusModel = null;
    private SettingModel mSettingModel = null;
    private AccountModel mAccountModel = null;
    private AutopConfigModel mAutopConfigModel = null;
    private AudioModel mAudioModel = null;
    private VideoModel mVideoModel = null;
    private DeviceModel mDeviceModel = null;

    /**
     * Private, so getInstance is the only way to build an instance. The models are looked up here
     * so that each handler can read its field directly on every query without fetching the model
     * again.
     */
    private CbConfigWrap() {
        mNetModel = NetModel.getInstance(mMainHandler);
        mStatusModel = StatusModel.getInstance(mMainHandler);
        mSettingModel = SettingModel.getInstance(mMainHandler);
        mAccountModel = AccountModel.getInstance(mMainHandler);
        mNetworkModel = NetworkModel.getInstance(mMainHandler);
        mAutopConfigModel = AutopConfigModel.getInstance(mMainHandler);
        mAudioModel = AudioModel.getInstance(mMainHandler);
        mVideoModel = VideoModel.getInstance(mMainHandler);
        mDeviceModel = DeviceModel.getInstance(mMainHandler);
    }

    /**
     * Creates the instance on the first call and returns the cached one on every later call.
     * Because the models are fetched only in the constructor, whatever getInstance returned for
     * them at that moment is kept for the life of the object.
     */
    public static CbConfigWrap getInstance() {
        if (mInstance == null) {
            mInstance = new CbConfigWrap();
        }

        return mInstance;
    }

    /**
     * Dispatches on configId. STATUS uses the status handler. SETTING and FEATURE share
     * getIntSetting, so keys from either group are answered whichever of the two ids is passed.
     * The sixteen account ids map to an account index. NETWORK, AUTOP, VOICE, VIDEO and SYSTEM
     * each have their own handler. Any other id returns defValue unchanged.
     */
    @Override
    public int getInt(int configId, int keyId, int defValue) {
        int iRet;
        if (ConstantsWrap.CFG_ID_STATUS == configId) {
            iRet = getIntStatus(keyId, defValue);
        } else if ((ConstantsWrap.CFG_ID_SETTING == configId)
                || (ConstantsWrap.CFG_ID_FEATURE == configId)) {
            iRet = getIntSetting(keyId, defValue);
        } else if ((ConstantsWrap.CFG_ID_ACCOUNT_01 <= configId)
                && (ConstantsWrap.CFG_ID_ACCOUNT_16 >= configId)) {
            // Converts the account config id into a zero-based account index. For example,
            // configId CFG_ID_ACCOUNT_01 + 2 gives index 2, which is the third account. The range
            // test above guarantees an index from 0 to CFG_ID_ACCOUNT_16 - CFG_ID_ACCOUNT_01.
            int accountIdex = configId - ConstantsWrap.CFG_ID_ACCOUNT_01;
            iRet = getIntAccount(keyId, defValue, accountIdex);
        } else if (ConstantsWrap.CFG_ID_NETWORK == configId) {
            iRet = getIntNetwork(keyId, defValue);
        } else if (ConstantsWrap.CFG_ID_AUTOP == configId) {
            iRet = getIntAutop(keyId, defValue);
        } else if (ConstantsWrap.CFG_ID_VOICE == configId) {
            iRet = getIntVoice(keyId, defValue);
        } else if (ConstantsWrap.CFG_ID_VIDEO == configId) {
            iRet = getIntVideo(keyId, defValue);
        } else if (ConstantsWrap.CFG_ID_SYSTEM == configId) {
            iRet = getIntSystem(keyId, defValue);
        } else {
            // Unknown groups are not treated as errors. The caller simply gets back the default it
            // supplied.
            iRet = defValue;
        }

        return iRet;
    }

    /**
     * String dispatch covers fewer groups than getInt. VOICE, VIDEO, AUTOP and SYSTEM have no
     * string handler and return defValue. SETTING and FEATURE both go to getStringFeature here,
     * whereas in getInt they go to getIntSetting.
     */
    @Override
    public String getString(int configId, int keyId, String defValue) {
        String strRet;

        if (ConstantsWrap.CFG_ID_STATUS == configId) {
            strRet = getStringStatus(keyId, defValue);
        } else if (ConstantsWrap.CFG_ID_NETWORK == configId) {
            strRet = getStringNetwork(keyId, defValue);
        } else if ((ConstantsWrap.CFG_ID_ACCOUNT_01 <= configId)
                && (ConstantsWrap.CFG_ID_ACCOUNT_16 >= configId)) {
            // Same zero-based account index as in getInt. For example, CFG_ID_ACCOUNT_16 yields
            // CFG_ID_ACCOUNT_16 - CFG_ID_ACCOUNT_01.
            int accountIdex = configId - ConstantsWrap.CFG_ID_ACCOUNT_01;
            strRet = getStringAccount(keyId, defValue, accountIdex);
        } else if ((ConstantsWrap.CFG_ID_FEATURE == configId)
                || (ConstantsWrap.CFG_ID_SETTING == configId)) {
            strRet = getStringFeature(keyId, defValue);
        } else {
            strRet = defValue;
        }

        return strRet;
    }

    /**
     * Only the FEATURE group is answered locally, and every other group is passed to the parent
     * implementation. The warning is logged on every call, including FEATURE calls that are
     * handled here.
     */
    @Override
    public double getFloat(int configId, int keyId, double defValue) {
        double dRet;

        Log.w("We don't realize it!");

        if (ConstantsWrap.CFG_ID_FEATURE == configId) {
            // The double default is narrowed to float before the lookup, and the float result is
            // widened back to double. A default of 0.1 that is returned unchanged therefore comes
            // back as 0.10000000149011612.
            dRet = getFloatFeature(keyId, (float) defValue);
        } else {
            dRet = super.getFloat(configId, keyId, defValue);
        }

        return dRet;
    }

    /**
     * Handles writes for the sixteen account groups and for DOORSETTING. Every other group is
     * logged and passed to the parent implementation, whose return code is passed back.
     */
    @Override
    public int setString(int configId, int keyId, String value) {
        int iRet;

        if ((ConstantsWrap.CFG_ID_ACCOUNT_01 <= configId)
                && (ConstantsWrap.CFG_ID_ACCOUNT_16 >= configId)) {
            int accountIdex = configId - ConstantsWrap.CFG_ID_ACCOUNT_01;
            iRet = setStringAccount(keyId, value, accountIdex);
        } else if (ConstantsWrap.CFG_ID_DOORSETTING == configId) {
            iRet = setStringDevice(keyId, value);
        } else {
            Log.w("We don't realize it!");
            iRet = super.setString(configId, keyId, value);
        }

        return iRet;
    }

    /**
     * Handles status writes and account writes. The incoming value is logged at error level for
     * every status write. Other groups fall through to the parent implementation.
     */
    @Override
    public int setInt(int configId, int keyId, int value) {
        int iRet;
        if (configId == ConstantsWrap.CFG_ID_STATUS) {
            Log.e("CbConfig setAccountStatus = " + value);
            iRet = setIntStatus(keyId, value);
        } else if ((ConstantsWrap.CFG_ID_ACCOUNT_01 <= configId)
                && (ConstantsWrap.CFG_ID_ACCOUNT_16 >= configId)) {
            // Zero-based account index. For example, CFG_ID_ACCOUNT_01 + 5 gives index 5.
            int accountIdex = configId - ConstantsWrap.CFG_ID_ACCOUNT_01;
            iRet = setIntAccount(keyId, value, accountIdex);
        } else {
            Log.w("We don't realize it!");
            iRet = super.setInt(configId, keyId, value);
        }

        return iRet;
    }

    /**
     * Float writes are never handled here. Every call logs a warning and returns whatever the
     * parent implementation returns.
     */
    @Override
    public int setFloat(int configId, int keyId, double value) {
        int iRet;
        Log.w("We don't realize it!");
        iRet = super.setFloat(configId, keyId, value);

        return iRet;
    }

    /**
     * The port argument is not read. The answer depends only on the setting model's
     * isPortReserved, mapped to the TRUE or FALSE constant, and is FALSE when the model is null.
     */
    @Override
    public int isPortReserved(int port) {
        if (null == mSettingModel) {
            return ConstantsWrap.FALSE;
        } else {
            return (mSettingModel.isPortReserved()) ? ConstantsWrap.TRUE : ConstantsWrap.FALSE;
        }
    }

    /**
     * Returns an empty string rather than null when the setting model is absent, so callers can
     * concatenate or compare the result directly.
     */
    @Override
    public String getUserAgent() {
        if (null == mSettingModel) {
            return "";
        } else {
            return mSettingModel.getUserAgent();
        }
    }

    // CFG_ID_STATUS
    private int getIntStatus(int keyId, int defValue) {
        // Status integers: account line states come from the status model, and network link state
        // and IP type come from the net model.
        int iRet;

        // Both models must be present even though each key uses only one of them. If either is
        // null, every status key returns defValue.
        if ((null == mStatusModel) || (null == mNetModel)) {
            return defValue;
        }

        if ((ConstantsWrap.STATUS_KEY_ACCOUNT_01 <= keyId)
                && ((ConstantsWrap.STATUS_KEY_ACCOUNT_01 + ConstantsWrap.SIP_ACCOUNT_NUM_MAX) >= keyId)) {
            int accountIdex = keyId - ConstantsWrap.STATUS_KEY_ACCOUNT_01;
            iRet = mStatusModel.getLineStatus(accountIdex);
        } else if (ConstantsWrap.STATUS_KEY_NETWORK_LANLINK == keyId) {
            // Returns the ON constant when the net model reports a connection and the FALSE
            // constant otherwise.
            iRet = (mNetModel.isConnected()) ? ConstantsWrap.ON : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.STATUS_KEY_NETWORK_TYPE == keyId) {
            // Always reports the normal network type. Nothing is queried for this key.
            iRet = NetworkTypeWrap.NETWORK_TYPE_NORMAL;
        } else if (ConstantsWrap.NETWORK_KEY_IP_TYPE == keyId) {
            // A NETWORK-group key is also accepted under the STATUS config id and answered from
            // the net model.
            iRet = mNetModel.getIpType();
        } else {
            return defValue;
        }

        return iRet;
    }

    /**
     * Status strings: IP addresses and cert paths come from the models, and model, firmware and
     * vendor come from SystemTools. Both the net and setting models must be non-null, or every key
     * returns defValue.
     */
    private String getStringStatus(int keyId, String defValue) {
        String strRet;

        if ((null == mNetModel) || (null == mSettingModel)) {
            return defValue;
        }

        if (ConstantsWrap.STATUS_KEY_NETWORK_LANIPADDR == keyId) {
            strRet = mNetModel.getIpAddr();
        } else if (ConstantsWrap.STATUS_KEY_GENERAL_MODEL == keyId) {
            strRet = SystemTools.getSDKModel();
        } else if (ConstantsWrap.STATUS_KEY_GENERAL_FIRMWARE == keyId) {
            strRet = SystemTools.getSDKFirmware();
        } else if (ConstantsWrap.STATUS_KEY_GENERAL_VENDOR == keyId) {
            // Joins the SDK vendor and the configured user agent with a single space. For example,
            // vendor V and user agent U give "V U".
            strRet = SystemTools.getSDKVendor() + " " + mSettingModel.getUserAgent();
        } else if (ConstantsWrap.STATUS_KEY_NETWORK_LAN6IPADDR == keyId) {
            strRet = mNetModel.getIpAddrIpv6();
        } else if (ConstantsWrap.STATUS_KEY_PHONE_CERT_DIR == keyId) {
            strRet = mSettingModel.getStringCACertPath();
        } else if (ConstantsWrap.STATUS_KEY_CLIENT_CERT_FILE == keyId) {
            strRet = mSettingModel.getStringClientCertPath();
        } else {
            return defValue;
        }

        return strRet;
    }

    // end of CFG_ID_STATUS

    // CFG_ID_NETWORK
    private String getStringNetwork(int keyId, String defValue) {
        // Network strings, meaning DNS servers and the gateway for IPv4 and IPv6, come from the
        // net model. This differs from getIntNetwork, which reads the separate network model.
        String strRet;

        if (null == mNetModel) {
            return defValue;
        }

        if (ConstantsWrap.NETWORK_KEY_LAN_DNS1 == keyId) {
            strRet = mNetModel.getPriDns();
        } else if (ConstantsWrap.NETWORK_KEY_LAN_DNS2 == keyId) {
            strRet = mNetModel.getBakDns();
        } else if (ConstantsWrap.NETWORK_KEY_LAN_GATEWAY == keyId) {
            strRet = mNetModel.getGateway();
        } else if (ConstantsWrap.NETWORK_KEY_LAN6_DNS1 == keyId) {
            strRet = mNetModel.getPriDnsIpv6();
        } else if (ConstantsWrap.NETWORK_KEY_LAN6_DNS2 == keyId) {
            strRet = mNetModel.getBakDnsIpv6();
        } else {
            return defValue;
        }

        return strRet;
    }

    /**
     * Only the RTP port bounds are answered here, and both come from the network model. All other
     * network integer keys return defValue.
     */
    private int getIntNetwork(int keyId, int defValue) {
        int iRet;

        if (null == mNetworkModel) {
            return defValue;
        }

        if (ConstantsWrap.NETWORK_KEY_RTPPORT_MAX == keyId) {
            iRet = mNetworkModel.getRtpPortMax();
        } else if (ConstantsWrap.NETWORK_KEY_RTPPORT_MIN == keyId) {
            iRet = mNetworkModel.getRtpPortMin();
        } else {
            return defValue;
        }

        return iRet;
    }

    // end of CFG_ID_NETWORK

    private int getIntAutop(int keyId, int defValue) {
        // PnP type is the only AUTOP key handled. Every other key, or a null model, yields
        // defValue.
        int iRet;

        if (null == mAutopConfigModel) {
            return defValue;
        }

        if (ConstantsWrap.AUTOP_KEY_PNP_TYPE == keyId) {
            iRet = mAutopConfigModel.getPnpType();
        } else {
            return defValue;
        }

        return iRet;
    }

    // CFG_ID_VOICE
    private int getIntVoice(int keyId, int defValue) {
        // Maps the audio model's VAD and CNG flags to the TRUE or FALSE constants. Other voice
        // keys return defValue.
        int iRet;

        if (null == mAudioModel) {
            return defValue;
        }

        if (ConstantsWrap.VOICE_KEY_GENERAL_VAD == keyId) {
            int vadEnable = mAudioModel.isVadEnable() ? ConstantsWrap.TRUE : ConstantsWrap.FALSE;
            iRet = vadEnable;
        } else if (ConstantsWrap.VOICE_KEY_GENERAL_CNG == keyId) {
            int cngEnable = mAudioModel.isCngEnable() ? ConstantsWrap.TRUE : ConstantsWrap.FALSE;
            iRet = cngEnable;
        } else {
            return defValue;
        }

        return iRet;
    }

    // end of CFG_ID_VOICE

    // CFG_ID_VIDEO

    private int getIntVideo(int keyId, int defValue) {
        // The encode and decode acceleration keys both read the same hardware-acceleration flag,
        // so they always report the same value.
        int iRet;

        if (null == mVideoModel) {
            return defValue;
        }

        if ((ConstantsWrap.VIDEO_KEY_GENERAL_ENDEC_ACCELERATION == keyId)
                || (ConstantsWrap.VIDEO_KEY_GENERAL_DECODE_ACCELERATION == keyId)) {
            int iHwAccEnable = mVideoModel.isHwAccelerationEnable() ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
            iRet = iHwAccEnable;
        } else {
            return defValue;
        }

        return iRet;
    }

    /**
     * Serves both the SETTING and FEATURE config ids, which is why FEATURE_ keys are tested
     * alongside SETTING_ keys in this one chain.
     */
    private int getIntSetting(int keyId, int defValue) {
        int iRet;

        if (null == mSettingModel) {
            return defValue;
        }

        if (ConstantsWrap.SETTING_KEY_LOG_LEVEL == keyId) {
            // Returns the fixed value 7, which does not come from any model. It is still reached
            // only when mSettingModel is non-null, and the null check above returns defValue
            // otherwise.
            iRet = 7;
        } else if (ConstantsWrap.SETTING_KEY_GENERAL_DIRECTIP == keyId) {
            iRet = (mSettingModel.isDirectIpEnable()) ? ConstantsWrap.TRUE : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.SETTING_KEY_SIP_DNS_CACHE_LEVEL == keyId) {
            iRet = mSettingModel.getDnsCacheLevel();
        } else if (ConstantsWrap.SETTING_KEY_SECURITY_ONLY_ACCEPT_TRUSTED == keyId) {
            // Passes the model's integer through unchanged. Unlike the flags around it, it is not
            // mapped to TRUE or FALSE.
            iRet = mSettingModel.getAcceptTrusted();
        } else if (ConstantsWrap.FEATURE_KEY_SIP_STAR_ESCAPED == keyId) {
            iRet = mSettingModel.isStarEscapedEnable() ? ConstantsWrap.TRUE : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.FEATURE_KEY_SIP_CONNECTING_TIMEOUT == keyId) {
            iRet = mSettingModel.getSipConnectingTimeout();
        } else {
            return defValue;
        }

        return iRet;
    }

    // CFG_ID_ACCOUNT
    private int getIntAccount(int keyId, int defValue, int accountIndex) {
        // Reads one account's integer settings. accountIndex is the zero-based offset derived from
        // the account config id. Boolean model flags are mapped to the TRUE or FALSE constants,
        // and every other value is returned as the model gives it.
        int iRet;

        if (null == mAccountModel) {
            return defValue;
        }

        // General
        if (ConstantsWrap.ACCOUNT_KEY_ESCAPE_ENABLE == keyId) {
            iRet = mAccountModel.isSipEscapeEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_GENERAL_ENABLE == keyId) {
            iRet = mAccountModel.isAccountEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_SIP_PORT == keyId) {
            iRet = mAccountModel.getSipServerPort(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_SIP_PORT_2 == keyId) {
            iRet = mAccountModel.getSipBakServerPort(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_REG_TIMEOUT == keyId) {
            iRet = mAccountModel.getSipServerRegTimeout(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_REG_TIMEOUT_2 == keyId) {
            iRet = mAccountModel.getSipBakServerRegTimeout(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_SIP_LISTENPORT_MIN == keyId) {
            iRet = mAccountModel.getSipListenerPortMin(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_SIP_LISTENPORT_MAX == keyId) {
            iRet = mAccountModel.getSipListenerPortMax(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_ENCRYPTION_SRTPENC == keyId) {
            iRet = mAccountModel.getSalMediaProtoMode(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_SUBSCRIBE_MWI == keyId) {
            iRet = mAccountModel.isMWIEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_SUBSCRIBE_MWIEXPIRE == keyId) {
            iRet = mAccountModel.getMWIExpire(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_CALL_PTIME == keyId) {
            iRet = mAccountModel.getPtime(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_OUTPROXY_ENABLE == keyId) {
            iRet = mAccountModel.isSipOutProxyEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_OUTPROXY_PORT == keyId) {
            iRet = mAccountModel.getSipOutProxyPort(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_OUTPROXY_BAKPORT == keyId) {
            iRet = mAccountModel.getSipBakOutProxyPort(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_SUBSCRIBE_PERIOD == keyId) {
            iRet = mAccountModel.getSubscribePeriod(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_SUBSCRIBE_REGISTER == keyId) {
            iRet = mAccountModel.isSubscribeRegisterEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_OUTPROXY_DHCPOPTION == keyId) {
            iRet = mAccountModel.getOutProxyDHCPOption(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_ANONYMOUS_ENABLE == keyId) {
            iRet = mAccountModel.isAnonymousEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_REJANONYMOUS_ENABLE == keyId) {
            iRet = mAccountModel.isRejectAnonymousEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_BLF_SUBSCRIBEPERIOD == keyId) {
            iRet = mAccountModel.getBLFSubscribePeriod(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_CALL_ENABLE100REL == keyId) {
            iRet = mAccountModel.is100RelEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_SIP_TRANSTYPE == keyId) {
            iRet = mAccountModel.getSipTransType(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_SUBSCRIBE_ACDEXPIRE == keyId) {
            iRet = mAccountModel.getACDExpire(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_CALL_USERPHONE == keyId) {
            iRet = mAccountModel.isUserPhoneEnalbe(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_CALL_USERPHONE_REG == keyId) {
            iRet = mAccountModel.isUserPhoneRegisterEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_SESSION_ENABLETIMER == keyId) {
            iRet = mAccountModel.isSessionTimerEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_SESSION_INTERVAL == keyId) {
            iRet = mAccountModel.getSessionTimerInterval(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_SESSION_REFRESHER == keyId) {
            iRet = mAccountModel.getSessionTimerRefresher(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_CALL_CIDSOURCE == keyId) {
            iRet = mAccountModel.getCallerSrcFrom(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_CALL_TRIM_SIGN_OF_NUMBER == keyId) {
            iRet = mAccountModel.isTrimSignOfNumberEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_CALL_RDRINFODETECTION == keyId) {
            iRet = mAccountModel.getRdrInfoDetection(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_CALL_PREVENTSIPHACKING == keyId) {
            iRet = mAccountModel.isPreventSipHacking(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_CALL_USEREMOTECODEC == keyId) {
            iRet = mAccountModel.isUseRemoteCodecEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_DTMF_TYPE == keyId) {
            iRet = mAccountModel.getDTMFType(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_DTMF_PAYLOAD == keyId) {
            iRet = mAccountModel.getDTMFPayload(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_DTMF_INFOTYPE == keyId) {
            iRet = mAccountModel.getDTMFInfoType(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_DTMF_DURATION == keyId) {
            iRet = mAccountModel.getDTMFDuration(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_DTMF_POWER == keyId) {
            iRet = mAccountModel.getDTMFPower(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_NAT_UDPKEEPENABLE == keyId) {
            iRet = mAccountModel.isUDPKeepAliveEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_NAT_UDPKEEPINTERVAL == keyId) {
            iRet = mAccountModel.getUDPKeepAliveInterval(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_NAT_RPORT == keyId) {
            iRet = mAccountModel.isRportEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_STUN_ENABLE == keyId) {
            iRet = mAccountModel.isSTUNEnable(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_STUN_PORT == keyId) {
            iRet = mAccountModel.getSTUNServicePort(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_UACSTA_CONTROL_ACCOUNTID == keyId) {
            iRet = mAccountModel.getUACSTAControlAccountId(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_BLF_NOTIFY_PARSE_TYPE == keyId) {
            iRet = mAccountModel.getBLFNotifyParseType(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_AUDIO00_ENABLE == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO01_ENABLE == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO02_ENABLE == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO03_ENABLE == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO04_ENABLE == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO05_ENABLE == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO06_ENABLE == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO07_ENABLE == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO08_ENABLE == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO09_ENABLE == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO10_ENABLE == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO11_ENABLE == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO12_ENABLE == keyId) {
            // Derives the codec slot from the key's distance from AUDIO00, assuming the per-codec
            // keys are evenly spaced. For example, with a gap of 2 and AUDIO05_ENABLE at
            // AUDIO00_ENABLE + 10, codecIndex is 10 / 2 = 5.
            int gap = (ConstantsWrap.ACCOUNT_KEY_AUDIO01_ENABLE - ConstantsWrap.ACCOUNT_KEY_AUDIO00_ENABLE);
            int codecIndex = (keyId - ConstantsWrap.ACCOUNT_KEY_AUDIO00_ENABLE) / gap;
            iRet = mAccountModel.isAudioCodecEnable(accountIndex, codecIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_AUDIO00_PRIORITY == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO01_PRIORITY == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO02_PRIORITY == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO03_PRIORITY == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO04_PRIORITY == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO05_PRIORITY == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO06_PRIORITY == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO07_PRIORITY == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO08_PRIORITY == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO09_PRIORITY == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO10_PRIORITY == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO11_PRIORITY == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO12_PRIORITY == keyId) {
            // Same slot arithmetic for priority keys. The gap is computed from the PRIORITY keys
            // themselves, so their spacing may differ from that of the ENABLE keys.
            int gap = (ConstantsWrap.ACCOUNT_KEY_AUDIO01_PRIORITY - ConstantsWrap.ACCOUNT_KEY_AUDIO00_PRIORITY);
            int codecIndex = (keyId - ConstantsWrap.ACCOUNT_KEY_AUDIO00_PRIORITY) / gap;
            iRet = mAccountModel.getAudioCodecPriority(accountIndex, codecIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_AUDIO00_PAYLOAD == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO01_PAYLOAD == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO02_PAYLOAD == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO03_PAYLOAD == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO04_PAYLOAD == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO05_PAYLOAD == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO06_PAYLOAD == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO07_PAYLOAD == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO08_PAYLOAD == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO09_PAYLOAD == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO10_PAYLOAD == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO11_PAYLOAD == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO12_PAYLOAD == keyId) {
            // Same slot arithmetic for payload keys, giving codec slots 0 through 12.
            int gap = (ConstantsWrap.ACCOUNT_KEY_AUDIO01_PAYLOAD - ConstantsWrap.ACCOUNT_KEY_AUDIO00_PAYLOAD);
            int codecIndex = (keyId - ConstantsWrap.ACCOUNT_KEY_AUDIO00_PAYLOAD) / gap;
            iRet = mAccountModel.getAudioCodecPayload(accountIndex, codecIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_VIDEO00_ENABLE == keyId
                || ConstantsWrap.ACCOUNT_KEY_VIDEO01_ENABLE == keyId) {
            // Video has only two codec slots, 0 and 1. The gap is the distance between them, so
            // VIDEO01 always yields index 1.
            int gap = (ConstantsWrap.ACCOUNT_KEY_VIDEO01_ENABLE - ConstantsWrap.ACCOUNT_KEY_VIDEO00_ENABLE);
            int codecIndex = (keyId - ConstantsWrap.ACCOUNT_KEY_VIDEO00_ENABLE) / gap;
            iRet = mAccountModel.isVideoCodecEnable(accountIndex, codecIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else if (ConstantsWrap.ACCOUNT_KEY_VIDEO00_PRIORITY == keyId
                || ConstantsWrap.ACCOUNT_KEY_VIDEO01_PRIORITY == keyId) {
            int gap = (ConstantsWrap.ACCOUNT_KEY_VIDEO01_PRIORITY - ConstantsWrap.ACCOUNT_KEY_VIDEO00_PRIORITY);
            int codecIndex = (keyId - ConstantsWrap.ACCOUNT_KEY_VIDEO00_PRIORITY) / gap;
            iRet = mAccountModel.getVideoCodecPriority(accountIndex, codecIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_VIDEO00_PAYLOAD == keyId
                || ConstantsWrap.ACCOUNT_KEY_VIDEO01_PAYLOAD == keyId) {
            int gap = (ConstantsWrap.ACCOUNT_KEY_VIDEO01_PAYLOAD - ConstantsWrap.ACCOUNT_KEY_VIDEO00_PAYLOAD);
            int codecIndex = (keyId - ConstantsWrap.ACCOUNT_KEY_VIDEO00_PAYLOAD) / gap;
            iRet = mAccountModel.getVideoCodecPayload(accountIndex, codecIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_VIDEO00_PROF_LEVEL == keyId
                || ConstantsWrap.ACCOUNT_KEY_VIDEO01_PROF_LEVEL == keyId) {
            int gap = (ConstantsWrap.ACCOUNT_KEY_VIDEO01_PROF_LEVEL - ConstantsWrap.ACCOUNT_KEY_VIDEO00_PROF_LEVEL);
            int codecIndex = (keyId - ConstantsWrap.ACCOUNT_KEY_VIDEO00_PROF_LEVEL) / gap;
            iRet = mAccountModel.getVideoCodecProfileLevel(accountIndex, codecIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_VIDEO00_PACK_MODE == keyId
                || ConstantsWrap.ACCOUNT_KEY_VIDEO01_PACK_MODE == keyId) {
            int gap = (ConstantsWrap.ACCOUNT_KEY_VIDEO01_PACK_MODE - ConstantsWrap.ACCOUNT_KEY_VIDEO00_PACK_MODE);
            int codecIndex = (keyId - ConstantsWrap.ACCOUNT_KEY_VIDEO00_PACK_MODE) / gap;
            iRet = mAccountModel.getVideoCodecPackageMode(accountIndex, codecIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_VIDEO00_MAXBR == keyId
                || ConstantsWrap.ACCOUNT_KEY_VIDEO01_MAXBR == keyId) {
            int gap = (ConstantsWrap.ACCOUNT_KEY_VIDEO01_MAXBR - ConstantsWrap.ACCOUNT_KEY_VIDEO00_MAXBR);
            int codecIndex = (keyId - ConstantsWrap.ACCOUNT_KEY_VIDEO00_MAXBR) / gap;
            iRet = mAccountModel.getVideoCodecMaxBR(accountIndex, codecIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_VIDEO00_BANDWIDTH == keyId
                || ConstantsWrap.ACCOUNT_KEY_VIDEO01_BANDWIDTH == keyId) {
            int gap = (ConstantsWrap.ACCOUNT_KEY_VIDEO01_BANDWIDTH - ConstantsWrap.ACCOUNT_KEY_VIDEO00_BANDWIDTH);
            int codecIndex = (keyId - ConstantsWrap.ACCOUNT_KEY_VIDEO00_BANDWIDTH) / gap;
            iRet = mAccountModel.getVideoCodecBandwidth(accountIndex, codecIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_NAT_USERECEIVED == keyId) {
            iRet = mAccountModel.isUseReceived(accountIndex) ? ConstantsWrap.TRUE
                    : ConstantsWrap.FALSE;
        } else {
            // An unrecognised account key returns the caller's default, just as a null model does.
            return defValue;
        }

        return iRet;
    }

    /**
     * Reads one account's string settings by zero-based accountIndex. Per-codec name keys reuse
     * the same gap-based slot arithmetic as the integer codec keys.
     */
    private String getStringAccount(int keyId, String defValue, int accountIndex) {
        String strRet;

        if (null == mAccountModel) {
            return defValue;
        }

        // General
        if (ConstantsWrap.ACCOUNT_KEY_GENERAL_LABEL == keyId) {
            strRet = mAccountModel.getLabel(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_GENERAL_DISPLAYNAME == keyId) {
            strRet = mAccountModel.getDisplayName(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_GENERAL_USERNAME == keyId) {
            strRet = mAccountModel.getUserName(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_GENERAL_AUTHNAME == keyId) {
            strRet = mAccountModel.getAuthName(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_GENERAL_PWD == keyId) {
            strRet = mAccountModel.getPassword(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_GENERAL_USERAGENT == keyId) {
            strRet = mAccountModel.getUserAgent(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_SIP_SERVER == keyId) {
            strRet = mAccountModel.getSipServerAddr(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_SIP_SERVER_2 == keyId) {
            strRet = mAccountModel.getSipBakServerAddr(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_GENERAL_PROXYREQUIRE == keyId) {
            // This key is recognised but never read from the model. It always returns the caller's
            // default, even when mAccountModel is present.
            strRet = defValue;
        } else if (ConstantsWrap.ACCOUNT_KEY_OUTPROXY_SERVER == keyId) {
            strRet = mAccountModel.getSipOutProxyAddr(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_OUTPROXY_BAKSERVER == keyId) {
            strRet = mAccountModel.getSipBakOutProxyAddr(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_ANONYMOUS_PRIVACY_HEADER_VALUE == keyId) {
            strRet = mAccountModel.getAnonymousPrivaceHeaderName(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_STUN_SERVER == keyId) {
            strRet = mAccountModel.getSTUNServiceAddr(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_REMOTE_USER_AGENT_SEPARATOR == keyId) {
            strRet = mAccountModel.getRemoteUserAgentSeperator(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_REMOTE_USER_AGENT_DOORPHONE == keyId) {
            strRet = mAccountModel.getRemoteUserAgentDoorphone(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_REMOTE_NUMBLIST_DOORPHONE == keyId) {
            strRet = mAccountModel.getRemoteDoorphoneNumberList(accountIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_AUDIO00_NAME == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO01_NAME == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO02_NAME == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO03_NAME == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO04_NAME == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO05_NAME == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO06_NAME == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO07_NAME == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO08_NAME == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO09_NAME == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO10_NAME == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO11_NAME == keyId
                || ConstantsWrap.ACCOUNT_KEY_AUDIO12_NAME == keyId) {
            // Audio name slots use the same spacing arithmetic. For example, AUDIO00_NAME gives 0
            // and AUDIO12_NAME gives 12 when the keys are evenly spaced.
            int gap = (ConstantsWrap.ACCOUNT_KEY_AUDIO01_NAME - ConstantsWrap.ACCOUNT_KEY_AUDIO00_NAME);
            int codecIndex = (keyId - ConstantsWrap.ACCOUNT_KEY_AUDIO00_NAME) / gap;
            strRet = mAccountModel.getAudioCodecName(accountIndex, codecIndex);
        } else if (ConstantsWrap.ACCOUNT_KEY_VIDEO00_NAME == keyId
                || ConstantsWrap.ACCOUNT_KEY_VIDEO01_NAME == keyId) {
            int gap = (ConstantsWrap.ACCOUNT_KEY_VIDEO01_NAME - ConstantsWrap.ACCOUNT_KEY_VIDEO00_NAME);
            int codecIndex = (keyId - ConstantsWrap.ACCOUNT_KEY_VIDEO00_NAME) / gap;
            strRet = mAccountModel.getVideoCodecName(accountIndex, codecIndex);
        } else {
            return defValue;
        }

        return strRet;
    }

    /**
     * Writable account integers are limited to enable, the primary and backup server ports, and
     * the primary and backup registration timeouts. Any other key, or a null model, returns -1.
     * Otherwise the model's own return code is passed through.
     */
    private int setIntAccount(int keyId, int value, int accountIndex) {
        int iRet;

        if (null == mAccountModel) {
            return -1;
        }

        if (ConstantsWrap.ACCOUNT_KEY_GENERAL_ENABLE == keyId) {
            // Only a value equal to the TRUE constant enables the account. FALSE or any other
            // value, such as 2, disables it.
            iRet = mAccountModel.setAccountEnable(accountIndex, value == ConstantsWrap.TRUE);
        } else if (ConstantsWrap.ACCOUNT_KEY_SIP_PORT == keyId) {
            iRet = mAccountModel.setSipServerPort(accountIndex, value);
        } else if (ConstantsWrap.ACCOUNT_KEY_SIP_PORT_2 == keyId) {
            iRet = mAccountModel.setSipBakServerPort(accountIndex, value);
        } else if (ConstantsWrap.ACCOUNT_KEY_REG_TIMEOUT == keyId) {
            iRet = mAccountModel.setSipServerRegTimeout(accountIndex, value);
        } else if (ConstantsWrap.ACCOUNT_KEY_REG_TIMEOUT_2 == keyId) {
            iRet = mAccountModel.setSipBakServerRegTimeout(accountIndex, value);
        } else {
            iRet = -1;
        }

        return iRet;
    }

    /**
     * Writes a subset of the string keys that getStringAccount reads. Keys such as the user agent
     * or the outbound proxy can be read but return -1 here.
     */
    private int setStringAccount(int keyId, String value, int accountIndex) {
        int iRet;

        if (null == mAccountModel) {
            return -1;
        }

        if (ConstantsWrap.ACCOUNT_KEY_GENERAL_LABEL == keyId) {
            iRet = mAccountModel.setAccountLabel(accountIndex, value);
        } else if (ConstantsWrap.ACCOUNT_KEY_GENERAL_DISPLAYNAME == keyId) {
            iRet = mAccountModel.setDisplayName(accountIndex, value);
        } else if (ConstantsWrap.ACCOUNT_KEY_GENERAL_USERNAME == keyId) {
            iRet = mAccountModel.setUserName(accountIndex, value);
        } else if (ConstantsWrap.ACCOUNT_KEY_GENERAL_AUTHNAME == keyId) {
            iRet = mAccountModel.setAuthName(accountIndex, value);
        } else if (ConstantsWrap.ACCOUNT_KEY_GENERAL_PWD == keyId) {
            iRet = mAccountModel.setPassword(accountIndex, value);
        } else if (ConstantsWrap.ACCOUNT_KEY_SIP_SERVER == keyId) {
            iRet = mAccountModel.setSipServerAddr(accountIndex, value);
        } else if (ConstantsWrap.ACCOUNT_KEY_SIP_SERVER_2 == keyId) {
            iRet = mAccountModel.setSipBakServerAddr(accountIndex, value);
        } else {
            iRet = -1;
        }

        return iRet;
    }

    /**
     * The writable line range is STATUS_KEY_ACCOUNT_01 to STATUS_KEY_ACCOUNT_06 inclusive, which
     * is narrower than the range getIntStatus accepts for reads. Keys beyond ACCOUNT_06 fall to
     * the final branch and return -1.
     */
    private int setIntStatus(int keyId, int value) {
        int iRet;

        if (null == mStatusModel) {
            Log.e("mStatusModel is null");
            return -1;
        }

        if ((ConstantsWrap.STATUS_KEY_ACCOUNT_01 <= keyId)
                && (ConstantsWrap.STATUS_KEY_ACCOUNT_06 >= keyId)) {
            // Zero-based line index. For example, STATUS_KEY_ACCOUNT_06 gives index 5.
            int accountIndex = keyId - ConstantsWrap.STATUS_KEY_ACCOUNT_01;
            Log.e("setAccount Status = " + value);
            iRet = mStatusModel.setLineStatus(accountIndex, value);
        } else if (ConstantsWrap.STATUS_KEY_GENERAL_SIPRUN == keyId) {
            // The SIP run state is stored as a single status value with no account index.
            iRet = mStatusModel.setSipRunStatus(value);
        } else {
            Log.w("We don't realize it!");
            iRet = -1;
        }

        return iRet;
    }

    // end of CFG_ID_ACCOUNT

    // CFG_ID_DOORSETTING
    private int setStringDevice(int keyId, String value) {
        // Inserts a new device entry whose number is the given string. A null model or an empty
        // value returns -1 before anything is built.
        int iRet;

        if ((null == mDeviceModel) || SystemTools.isEmpty(value)) {
            return -1;
        }

        // Init param
        DeviceData deviceData = new DeviceData();
        // These fields are filled in before the key is checked, so indoor and outdoor entries
        // share them. If the key matches neither, the object is dropped and -1 is returned.
        deviceData.stringMap.put("Number", value);
        deviceData.isUnlockEnable = true;
        // The unlock DTMF is stored as the string "0" in the same string map as the number and
        // type.
        deviceData.stringMap.put("UnlockDtmf", "0");
        deviceData.isVideoPreview = false;
        deviceData.isRtspEnable = false;
        deviceData.isRtspAudioEnable = false;
        deviceData.isRtspVideoEnable = false;
        deviceData.isBinded = true;
        deviceData.isRtspUsageInIncoming = false;
        deviceData.isRtspUsageInAudioTalk = false;

        // The key chooses only the Type and Name strings. Indoor and outdoor entries differ in
        // nothing else.
        if (ConstantsWrap.DOORSETTING_KEY_SPEEDDIAL_INDOOR == keyId) {
            deviceData.stringMap.put("Type", "Indoor");
            deviceData.stringMap.put("Name", "Indoor");
            // Returns the device model's insert result unchanged.
            iRet = mDeviceModel.insertData(deviceData);
        } else if (ConstantsWrap.DOORSETTING_KEY_SPEEDDIAL_OUTDOOR == keyId) {
            deviceData.stringMap.put("Type", "Outdoor");
            deviceData.stringMap.put("Name", "Outdoor");
            iRet = mDeviceModel.insertData(deviceData);
        } else {
            return -1;
        }

        return iRet;
    }

    /**
     * Reached for both the FEATURE and SETTING config ids. The only key answered is the video
     * profile level, which returns the video model's IP-direct resolution string. Everything else
     * returns defValue.
     */
    private String getStringFeature(int keyId, String defValue) {
        String strRet;

        if (null == mVideoModel) {
            return defValue;
        }

        if (ConstantsWrap.FEATURE_KEY_VIDEO_PROFILE_LEVEL == keyId) {
            strRet = mVideoModel.getIpDirectVideoResolution();
        } else {
            return defValue;
        }

        return strRet;
    }

    /**
     * Returns the SIP T1 and T2 defaults as float. getFloat then widens the result to double for
     * its caller.
     */
    private float getFloatFeature(int keyId, float defValue) {
        float fRet;

        if (null == mSettingModel) {
            return defValue;
        }

        if (ConstantsWrap.FEATURE_KEY_SIP_SESSION_TIMER1 == keyId) {
            fRet = mSettingModel.getSipDefaultT1();
        } else if (ConstantsWrap.FEATURE_KEY_SIP_SESSION_TIMER2 == keyId) {
            fRet = mSettingModel.getSipDefaultT2();
        } else {
            return defValue;
        }

        return fRet;
    }

    /**
     * No system keys are handled, so every integer read under CFG_ID_SYSTEM returns the caller's
     * default.
     */
    private int getIntSystem(int keyId, int defValue) {
        return defValue;
    }
}
