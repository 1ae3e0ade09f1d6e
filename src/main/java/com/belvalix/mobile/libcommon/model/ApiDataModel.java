/*
 * Fetches server addresses, account and device settings and unlock settings from the platform's
 * REST endpoints, and reports read or handled motion and alarm messages back to it, storing the
 * results in SharedPreferences and the config sub-models. Each public request method checks the
 * context, network model and login state, queues an asynchronous Volley request and returns 0 at
 * once, so the real outcome arrives later in a callback. refreshServerInfo stores the server list,
 * including the pbx addresses that parserloginXML reads back from "server_data" to pick the SIP
 * registration server, so a server-list refresh should complete before requestAppConf for that
 * override to apply. Results reach other screens through EventBus messages and the shared
 * BaseApplication.mIsRefreshServerInfo flag.
 */
package com.belvalix.mobile.libcommon.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseApplication;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.AccountData;
import com.belvalix.mobile.libcommon.bean.AudioCodecData;
import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.SettingData;
import com.belvalix.mobile.libcommon.bean.VideoCodecData;
import com.belvalix.mobile.libcommon.control.SdkControl;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.AudioCodecModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.config.SettingModel;
import com.belvalix.mobile.libcommon.model.config.VideoCodecModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.utils.AESUtil;
import com.belvalix.mobile.libcommon.utils.AKBleTools;
import com.belvalix.mobile.libcommon.utils.CheckDataTools;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.libcommon.utils.VersionCheckTools;
import com.belvalix.mobile.libcommon.utils.VolleyRequestTools;
import com.belvalix.mobile.libcommon.wrapper.struct.ProfileLevelWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * app restful获取、修改数据 model
 */
public class ApiDataModel extends BaseModel {

    /**
     * Eagerly created singleton: the constructor runs once, when the class is first loaded, so the
     * sub-model fields below reflect whether mContext was available at that moment.
     */
    private static final ApiDataModel INSTANCE = new ApiDataModel();

    /**
     * Sub-model singletons, assigned only in the constructor; if they stay null, the methods that
     * check them return -1.
     */
    protected SipModel mSipModel = null;
    protected NetModel mNetModel = null;
    protected SettingModel mSettingModel = null;
    protected StatusModel mStatusModel = null;
    protected AccountModel mAccountModel = null;
    protected AudioCodecModel mAudioCodecModel = null;
    protected VideoCodecModel mVideoCodecModel = null;
    protected DeviceModel mDeviceModel = null;

    /**
     * Counts every refreshServerInfo call, whether made directly or by the retry timer; nothing in
     * this class resets it, so once it reaches the limit, later direct calls no longer schedule
     * retries.
     */
    public int mRefreshServerInfoCount = 0;
    /**
     * Upper bound on the retry chain: the scheduled retry only fires while the counter is below
     * 100, so at most 100 calls are made by the chain, spaced about 5 s apart, roughly 500 s in
     * all.
     */
    private static final int REFRESH_SERVER_INFO_LIMIT = 100;
    /**
     * Delay in milliseconds between one refreshServerInfo attempt and the scheduled retry.
     */
    private static final int REFRESH_SERVER_INFO_PERIOD = 5 * 1000;

    /**
     * Looks up each config and call sub-model with the inherited mContext; when mContext is null,
     * every field stays null and most request methods fall back to returning -1.
     */
    private ApiDataModel() {
        if (mContext != null) {
            mSipModel = SipModel.getInstance(mContext);
            mNetModel = NetModel.getInstance(mContext);
            mSettingModel = SettingModel.getInstance(mContext);
            mStatusModel = StatusModel.getInstance(mContext);
            mAudioCodecModel = AudioCodecModel.getInstance(mContext);
            mAccountModel = AccountModel.getInstance(mContext);
            mVideoCodecModel = VideoCodecModel.getInstance(mContext);
            mDeviceModel = DeviceModel.getInstance(mContext);
        }
    }

    /**
     * Returns the single shared instance built at class load.
     */
    public static ApiDataModel getInstance() {
        return INSTANCE;
    }

    /**
     * Requests the server list from the gate server and stores each address in the "server_data"
     * preferences. The retry timer is set up before any check, so even when the gate server or
     * token is missing, another attempt runs 5 s later until BaseApplication.mIsRefreshServerInfo
     * turns true or 100 calls have been made. Returns 0 once the request is queued and -1 when it
     * cannot be sent.
     */
    public int refreshServerInfo() {
        if (mContext == null) {
            return -1;
        }
        mRefreshServerInfoCount++;
        // The new Handler() below binds to the calling thread's Looper, so this method must be
        // called from a thread that has one, such as the main thread.
        Log.i("IndexRefresh", "trying refreshServerInfo  " + mRefreshServerInfoCount);
        //retry periodically until the server info is refreshed or the limit is reached
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: the first call makes the counter 1; the 100th call sets it to 100, and
                // the runnable it scheduled then sees 100 < 100 fail and stops the chain.
                if (!BaseApplication.mIsRefreshServerInfo && mRefreshServerInfoCount < REFRESH_SERVER_INFO_LIMIT) {
                    refreshServerInfo();
                }
            }
        }, REFRESH_SERVER_INFO_PERIOD);

        // The retry was already scheduled above, so returning here still leaves the periodic
        // attempts running.
        if(mNetModel==null){
            return -1;
        }
        // The gate server key is chosen by the network's IP family, so IPv4 and IPv6 networks use
        // separately stored addresses.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        String mGateServer;
        if (mNetModel.getIsIpv4()) {
            mGateServer = sharedPreferences.getString("gate_server", null);
        } else {
            mGateServer = sharedPreferences.getString("gate_server_ipv6", null);
        }

        // The token is also copied into VolleyRequestTools.mNetToken, so requests sent after this
        // point pick up the current token even if this refresh is abandoned.
        String token = SharedPreferencesTools.getString(mContext, "server_data", "token", "");
        VolleyRequestTools.mNetToken = token;
        String mUser = SharedPreferencesTools.getString(mContext, "server_data", "user_name", "");
        String mPassword = SharedPreferencesTools.getString(mContext, "server_data", "pass_word", "");

        // Without both a gate server and a token no request is made; the scheduled retry will try
        // again.
        if (SystemTools.isEmpty(mGateServer) || SystemTools.isEmpty(token)) {
            return -1;
        }

        // The stored password is hashed with MD5 before it is sent.
        mPassword = SystemTools.GetMD5Code(mPassword);
        String newPassword = mPassword;
        // A String compared with an Integer through equals is never equal, so this branch always
        // runs and the value sent is the MD5 of the MD5 of the stored password.
        if (!"5300".equals(Integer.valueOf(4500))) {
            newPassword = SystemTools.GetMD5Code(mPassword);
        }
        // Only the user name is URI-encoded; token and hash are inserted as they are.
        String url = String.format("http://%s/servers_list?token=%s&user=%s&passwd=%s", mGateServer, token, Uri.encode(mUser), newPassword);

        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {
            @Override
            public void onSuccess(String response) {
                // The callback runs later, so the context is checked again before it is used.
                if (mContext == null) {
                    return;
                }
                try {
                    String raw_json;
                    // When checkPlatformVersion returns at least 4600, the body is decrypted with
                    // AESUtil.decryptCsgate, using the MD5 of the user name as key; for lower
                    // values it is parsed as plain JSON.
                    if (VersionCheckTools.checkPlatformVersion(mContext) >= 4600) {
                        raw_json = AESUtil.decryptCsgate(response, SystemTools.GetMD5Code(mUser));
                    } else {
                        raw_json = response;
                    }
                    // An empty result, for example after a failed decryption, ends the callback
                    // without setting the flag, so retries continue.
                    if (TextUtils.isEmpty(raw_json)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(raw_json);

                    // A non-numeric "result" throws NumberFormatException, which the outer catch
                    // handles, so nothing is stored and the retry chain goes on.
                    int result = Integer.parseInt(jsonObject.getString("result"));
                    if (result == 0) {
                        try {
                            // The IPv6 addresses are optional: a missing key only skips this
                            // block, leaving any earlier stored IPv6 values in place.
                            String accessServerIpv6 = jsonObject.getJSONObject("datas").getString("access_server_ipv6");
                            String restServerIpv6 = jsonObject.getJSONObject("datas").getString("rest_server_ipv6");
                            String restServerHttpsIpv6 = jsonObject.getJSONObject("datas").getString("rest_server_https_ipv6");
                            SharedPreferencesTools.putString(mContext, "server_data", "access_server_ipv6", accessServerIpv6);
                            SharedPreferencesTools.putString(mContext, "server_data", "rest_server_ipv6", restServerIpv6);
                            SharedPreferencesTools.putString(mContext, "server_data", "rest_server_https_ipv6", restServerHttpsIpv6);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // These three keys are required: if one is missing, the JSONException
                        // jumps to the outer catch, skipping every later store, the flag and the
                        // event, so the retry timer keeps polling.
                        String accessServer = jsonObject.getJSONObject("datas").getString("access_server");
                        String restServer = jsonObject.getJSONObject("datas").getString("rest_server");
                        String restServerHttps = jsonObject.getJSONObject("datas").getString("rest_server_https");
                        SharedPreferencesTools.putString(mContext, "server_data", "access_server", accessServer);
                        SharedPreferencesTools.putString(mContext, "server_data", "rest_server", restServer);
                        SharedPreferencesTools.putString(mContext, "server_data", "rest_server_https", restServerHttps);

                        // Both vrtsp keys must be present for either to be written, since both
                        // reads come before the first store.
                        try {
                            String vrtspServer = jsonObject.getJSONObject("datas").getString("vrtsp_server");
                            String vrtspServerIpv6 = jsonObject.getJSONObject("datas").getString("vrtsp_server_ipv6");
                            SharedPreferencesTools.putString(mContext, "server_data", "vrtsp_server_ipv6", vrtspServerIpv6);
                            SharedPreferencesTools.putString(mContext, "server_data", "vrtsp_server", vrtspServer);
                        } catch (Exception e) {
                            Log.e(e.toString());
                        }


                        try {
                            String pbxServer = jsonObject.getJSONObject("datas").getString("pbx_server");
                            String pbxServerIpv6 = jsonObject.getJSONObject("datas").getString("pbx_server_ipv6");
                            // Empty pbx values are not written, so a previously stored pbx address
                            // survives a response that omits it; parserloginXML reads these keys
                            // to override the SIP registration server.
                            if (!SystemTools.isEmpty(pbxServer)) {
                                SharedPreferencesTools.putString(mContext, "server_data", "pbx_server", pbxServer);
                            }
                            if (!SystemTools.isEmpty(pbxServerIpv6)) {
                                SharedPreferencesTools.putString(mContext, "server_data", "pbx_server_ipv6", pbxServerIpv6);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            // The platform version is kept only when non-empty, so later version
                            // checks keep using the last known value.
                            String mPlatformVersion = jsonObject.getJSONObject("datas").getString("platform_ver");
                            if (!TextUtils.isEmpty(mPlatformVersion)) {
                                SharedPreferencesTools.putString(mContext, "server_data", "platform_ver", mPlatformVersion);
                            }
                        } catch (Exception e) {
                            Log.e(e.toString());
                        }

                        try {
                            // Each optional field sits in its own try block so that one missing
                            // key does not stop the others from being saved.
                            String showPayment = jsonObject.getJSONObject("datas").getString("show_payment");
                            SharedPreferencesTools.putString(mContext, "server_data", "show_payment", showPayment);
                        } catch (JSONException e) {
                            Log.e(e.toString());
                        }


                        try {
                            // Same web server keys that requestRegisterServer writes; whichever
                            // response arrives last wins.
                            String webServer = jsonObject.getJSONObject("datas").getString("web_server");
                            String webServerIpv6 = jsonObject.getJSONObject("datas").getString("web_server_ipv6");
                            SharedPreferencesTools.putString(mContext, "server_data", "web_server", webServer);
                            SharedPreferencesTools.putString(mContext, "server_data", "web_server_ipv6", webServerIpv6);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Setting this flag is what stops the pending retry runnable from calling
                        // refreshServerInfo again.
                        BaseApplication.mIsRefreshServerInfo = true;

                        // Subscribers are told the server addresses are fresh so the index page
                        // can be loaded with them.
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.id = BaseMessageDefined.CTRL_REFRESH_SERVER_INFO_LOAD_INDEX_PAGE;
                        EventBus.getDefault().post(messageEvent);
                    } else if (result == -1) {
                        // A result of -1 ends the session through AccountDataModel; other non-zero
                        // results are ignored and left to the retry timer.
                        AccountDataModel.getInstance().logout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception e) {
                // A network failure only logs; the already scheduled retry handles the next
                // attempt.
                e.printStackTrace();
            }
        }, "4.6");
        // 0 means only that the request was queued; success is known by the flag and the posted
        // event.
        return 0;
    }


    /**
     * Fetches the per-user app configuration, caches the raw body, then parses it into account,
     * codec, setting and device data. Needs a connected network, a context and the "is_login"
     * preference set to true; otherwise returns -1 without sending anything.
     */
    public int requestAppConf() {
        if (mNetModel == null || !mNetModel.isConnected() || this.mContext == null) {
            return -1;
        }
        boolean isLogin = SharedPreferencesTools.getBoolean(mContext, "server_data", "is_login", false);
        if (!isLogin) {
            Log.e("isLogin=" + isLogin);
            return -1;
        }

        // The access server is read before the request so the callback uses the value as it was
        // when the request was built.
        final String accessServer = URLTools.getAccessServer(mContext, mNetModel.getIsIpv4());
        String tempUrl = URLTools.getUserConfUrl(mContext, mNetModel.getIsIpv4());
        // URLTools returns the URL Base64-encoded; it is decoded here before use.
        final String url = EncryptTools.Base64Decode(tempUrl);

        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    Log.e("user conf is empty!");
                    return;
                }
                // The raw response is cached before parsing, so even a response that
                // parserloginXML rejects is kept under "app_conf_response".
                saveAppConfToCache(response);
                parserloginXML(response, accessServer);
            }

            @Override
            public void onFailure(Exception e) {
                // A failed request shows a "service unavailable" toast to the user and leaves
                // stored data unchanged.
                ToastTools.showTips(mContext, R.string.common_service_unavailable);
            }
        }, "3.0");
        return 0;
    }


    /**
     * Overwrites the single cached app_conf body; returns -1 without writing when the text is
     * empty or the context is missing.
     */
    private int saveAppConfToCache(String conf) {
        if (SystemTools.isEmpty(conf) || mContext == null) {
            return -1;
        }
        SharedPreferencesTools.putString(mContext, "app_conf_response_data", "app_conf_response", conf);
        return 0;
    }


    /**
     * 解析app_conf响应，保存账号、编解码和设备数据
     */
    private int parserloginXML(String xmlString, String mAccessServer) {
        // mAccessServer is only checked for emptiness here; the device loop below looks up the
        // access server again through URLTools. Returns 0 both on success and when a JSONException
        // stops parsing, and -1 on bad input, result -1 or a rejected account.
        if (SystemTools.isEmpty(xmlString) || SystemTools.isEmpty(mAccessServer) || mContext == null)
            return -1;

        try {
            // Fields such as "sip" and "sip_server" are read with getString, which throws when a
            // key is missing; that JSONException skips all saving and the method still returns 0.
            JSONObject jsonObject = new JSONObject(xmlString);
            String message = jsonObject.getString("message");
            int result = Integer.parseInt(jsonObject.getString("result"));
            if (result == 0) {
                JSONObject datas = jsonObject.getJSONObject("datas");
                JSONObject app_conf = datas.getJSONObject("app_conf");

                //公共锁开关
                try {
                    // An event goes to the H5 page only when the flag is non-empty and differs
                    // from the stored one, so repeating the same config posts nothing.
                    String havePubDev = app_conf.getString("have_public_dev");
                    String lastHavePubDev = SharedPreferencesTools.getString(mContext, "server_data", "have_public_device", "");
                    if (!SystemTools.isEmpty(havePubDev) && !havePubDev.equals(lastHavePubDev)) {
                        SharedPreferencesTools.putString(mContext, "server_data", "have_public_device", havePubDev);
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.id = BaseMessageDefined.UPDATE_PUBLIC_DEVICE_STATUS_TO_H5;
                        messageEvent.object = havePubDev;
                        EventBus.getDefault().post(messageEvent);

                    }
                    // The value is written again unconditionally, so an empty flag from the server
                    // also replaces the stored one.
                    SharedPreferencesTools.putString(mContext, "server_data", "have_public_device", havePubDev);
                } catch (JSONException e) {
                    Log.e(e.toString());
                }


                String mUsername = app_conf.getString("sip");
                String displayName = app_conf.getString("display_name");
                String sip_server = app_conf.getString("sip_server");
                String mUserPassword = app_conf.getString("sip_passwd");
                String mVideoRes = app_conf.getString("video_res");
                String mBitrate = app_conf.getString("video_bitrate");

                // The storage time is optional and defaults to an empty string in the saved
                // account.
                String mStorageTime = "";
                try {
                    mStorageTime = app_conf.getString("video_storage_time");
                } catch (Exception e) {
                    Log.e("get video storage time failed" + e.toString());
                }

                // If "trans_type" is missing, "codec" is never read and stays "0"; mTransType
                // stays 0, so no port shift is applied.
                int mTransType = 0;
                String codec = "0";
                try {
                    String type = app_conf.getString("trans_type");
                    codec = app_conf.getString("codec");

                    if (!SystemTools.isEmpty(type)) {
                        // saveTransType persists the type into SettingData, and the parsed integer
                        // is kept locally to shift registration ports below.
                        saveTransType(type);
                        if (!SystemTools.isEmpty(type)) {
                            try {
                                mTransType = Integer.parseInt(type);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (Exception e) {
                    Log.e("get video storage time failed" + e.toString());
                }

                // The IPv4 address is split on ":" into host and port, for example "host:5060"
                // gives "host" and "5060"; a value without a colon makes the index 1 read throw
                // ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
                String[] server_array = sip_server.split(":");
                String mServerIp = server_array[0];
                String mServerPort = server_array[1];

                //motion alert switch
                String motionAlertString = app_conf.getString("motion_alert");
                // Only an integer string changes the setting; any value above 0 enables motion
                // alerts, and any other content leaves the current setting untouched.
                if (!SystemTools.isEmpty(motionAlertString) && SystemTools.isInteger(motionAlertString)) {
                    SettingData settingData = mSettingModel.getData();
                    settingData.isMotionAlertEnable = Integer.valueOf(motionAlertString) > 0;
                    mSettingModel.updateData(settingData);
                }

                // RegServerIP and RegServerPort are filled from sip_server or sip_server_ipv6
                // first, then may be replaced by the stored pbx address below.
                AccountData accountData = new AccountData();
                if (mNetModel.getIsIpv4()) {
                    // Transport type 2 uses the next port: "host:5060" with trans_type "2"
                    // registers on port 5061.
                    String newPort = (mTransType == 2) ? String.valueOf(Integer.parseInt(mServerPort) + 1) : mServerPort;
                    accountData.stringMap.put("RegServerIP", mServerIp);
                    accountData.stringMap.put("RegServerPort", newPort);

                } else {
                    try {
                        String sip_server_ipv6 = app_conf.getString("sip_server_ipv6");
                        // IPv6 addresses are split on "]:", so "[host]:5060" gives "[host" and
                        // "5060", and the bracket is added back to the host; any failure leaves
                        // the registration keys unset.
                        String sip_server_array[] = sip_server_ipv6.split("]:");
                        String mServerIpv6 = sip_server_array[0] + "]";
                        String mServerPortIpv6 = sip_server_array[1];

                        String newPort = (mTransType == 2) ? String.valueOf(Integer.parseInt(mServerPortIpv6) + 1) : mServerPortIpv6;
                        accountData.stringMap.put("RegServerIP", mServerIpv6);
                        accountData.stringMap.put("RegServerPort", newPort);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // When checkPlatformVersion returns at least 4400 and a pbx address was stored by
                // refreshServerInfo, it replaces the sip_server address, applying the same port
                // shift for transport type 2.
                if (VersionCheckTools.checkPlatformVersion(mContext) >= 4400) {
                    if (mNetModel.getIsIpv4()) {
                        String pbx_server = SharedPreferencesTools.getString(mContext, "server_data", "pbx_server", "");
                        if (!SystemTools.isEmpty(pbx_server)) {
                            try {
                                String pbx_server_array[] = pbx_server.split(":");
                                String mHsServerIp = pbx_server_array[0];
                                String mHsServerPort = pbx_server_array[1];
                                String newPort = (mTransType == 2) ? String.valueOf(Integer.parseInt(mHsServerPort) + 1) : mHsServerPort;
                                accountData.stringMap.put("RegServerIP", mHsServerIp);
                                accountData.stringMap.put("RegServerPort", newPort);
                            } catch (Exception e) {
                                Log.e(e.toString());
                            }
                        }
                    } else {
                        String pbx_server_ipv6 = SharedPreferencesTools.getString(mContext, "server_data", "pbx_server_ipv6", "");
                        if (!SystemTools.isEmpty(pbx_server_ipv6)) {
                            try {
                                String pbx_server_ipv6_array[] = pbx_server_ipv6.split("]:");
                                String mHsServerIpv6 = pbx_server_ipv6_array[0] + "]";
                                String mHsServerPortIpv6 = pbx_server_ipv6_array[1];

                                String newPort = (mTransType == 2) ? String.valueOf(Integer.parseInt(mHsServerPortIpv6) + 1) : mHsServerPortIpv6;
                                accountData.stringMap.put("RegServerIP", mHsServerIpv6);
                                accountData.stringMap.put("RegServerPort", newPort);
                            } catch (Exception e) {
                                Log.e(e.toString());
                            }
                        }
                    }
                }

                // The uid is optional; without it the account is saved without "AccountUid".
                try {
                    String uid = app_conf.getString("uid");
                    accountData.stringMap.put("AccountUid", uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The SIP number serves as both user name and registration name.
                accountData.stringMap.put("UserName", mUsername);
                accountData.stringMap.put("RegName", mUsername);
                accountData.stringMap.put("Password", mUserPassword);
                accountData.stringMap.put("DisplayName", displayName);
                accountData.stringMap.put("VideoRes", mVideoRes);
                accountData.stringMap.put("VideoBitrate", mBitrate);
                accountData.stringMap.put("VideoStorageTime", mStorageTime);

                // The line is enabled only while the app is in the foreground at parse time.
                accountData.isLineEnabled = SystemTools.isForeground(mContext);
                Log.e("SipHandle", "set isLineEnabled " + accountData.isLineEnabled);

                //save audio codec data
                if (!SystemTools.isEmpty(codec)) {
                    // The codec value is a comma-separated payload list that reorders audio codec
                    // priorities, see savAudioCodecData.
                    savAudioCodecData(codec);
                }

                //save video codec data
                VideoCodecData videoCodecData = new VideoCodecData();
                // An empty resolution falls back to the VGA profile level; a non-numeric value
                // throws NumberFormatException, which this method does not catch.
                int videoProfile;
                if (!SystemTools.isEmpty(mVideoRes))
                    videoProfile = Integer.parseInt(mVideoRes);
                else
                    videoProfile = ProfileLevelWrap.PROFILE_LEVEL_VGA;

                // An empty bitrate defaults to 2048.
                int mBr;
                if (!SystemTools.isEmpty(mBitrate))
                    mBr = Integer.parseInt(mBitrate);
                else
                    mBr = 2048;

                videoCodecData.intMap.put("ProfileLevel", videoProfile);
                videoCodecData.intMap.put("MaxBR", mBr);

                // clearAccount runs only when the account passes the check, because || stops at
                // the first true operand; a failed check or a failed reset shows a dialog and
                // returns -1 before anything is saved.
                int status = CheckDataTools.checkAccountData(mContext, accountData);
                if (status != 0 || clearAccount() != 0) {
                    DialogModel.showDialog(mContext, "message", "Unexpected Account when regist sip", -1);
                    return -1;
                }


                // The account must be saved after clearAccount has reset the table, otherwise the
                // reset would remove it.
                savaAccountData(accountData);
                savaVideoCodecData(videoCodecData);
                //account end---------------------------------------------

                //device start--------------------------------------------
                clearDevice();
                // clearDevice has already removed every stored device, so if an entry below fails
                // to parse, the devices that come after it are never added and the device table
                // stays partial.
                JSONArray dev_list_array = jsonObject.getJSONObject("datas").getJSONArray("dev_list");
                for (int i = 0; i < dev_list_array.length(); i++) {

                    JSONObject dev_list = dev_list_array.getJSONObject(i);
                    DeviceData deviceData = new DeviceData();
                    {
                        // mac, location, sip, dev_type and rtsp_pwd are required; a missing one
                        // ends the whole device loop through the outer JSONException catch.
                        String mac = dev_list.getString("mac");
                        deviceData.stringMap.put("Mac", mac);

                        String name = dev_list.getString("location");
                        deviceData.stringMap.put("Name", name);
                        String number = dev_list.getString("sip");
                        deviceData.stringMap.put("Number", number);

                        String mType = dev_list.getString("dev_type");
                        deviceData.stringMap.put("Type", mType);

                        // is_public is optional and only logged when absent.
                        try {
                            String is_public = dev_list.getString("is_public");
                            deviceData.stringMap.put("IsPublic", is_public);
                        } catch (Exception e) {
                            Log.e(e.toString());
                        }

                        // Sets the fixed RTSP flags; only the device type decides whether RTSP is
                        // used for incoming calls.
                        SetDeviceDataByType(deviceData, mType);

                        // The IPv4 live view URL is built from the vrtsp server and falls back to
                        // the access server when that gives an empty URL.
                        String mVrtspServer = URLTools.getVrtspServer(mContext, true);
                        String videoUrl = URLTools.getLiveViewUrl(mVrtspServer, dev_list.getString("mac"));
                        if (SystemTools.isEmpty(videoUrl)) {
                            videoUrl = URLTools.getLiveViewUrl(URLTools.getAccessServer(mContext, true), dev_list.getString("mac"));
                        }


                        // The IPv6 URL has no fallback and may stay empty.
                        String mVrtspServerIpv6 = URLTools.getVrtspServer(mContext, false);
                        String videoUrlIpv6 = URLTools.getLiveViewUrl(mVrtspServerIpv6, dev_list.getString("mac"));

                        // With org.json a JSON null read through getString comes back as the text
                        // "null", so that value is treated as no password and the plain URLs are
                        // stored.
                        String rtsp_pwd = dev_list.getString("rtsp_pwd");
                        if (rtsp_pwd != null && !rtsp_pwd.equals("null")) {
                            String baseUrl = URLTools.getLiveViewUrlByPasswd(videoUrl, rtsp_pwd);
                            String baseUrlIpv6 = URLTools.getLiveViewUrlByPasswd(videoUrlIpv6, rtsp_pwd);
                            deviceData.stringMap.put("RTSP", baseUrl);
                            deviceData.stringMap.put("RTSPIpv6", baseUrlIpv6);
                        } else {
                            deviceData.stringMap.put("RTSP", videoUrl);
                            deviceData.stringMap.put("RTSPIpv6", videoUrlIpv6);
                        }

                        // The raw password string, including "null", is stored separately from the
                        // URLs.
                        deviceData.stringMap.put("RtspPassWd", dev_list.getString("rtsp_pwd"));


                        try {
                            // rtsp_nonce is optional.
                            String rtspNonce = dev_list.getString("rtsp_nonce");
                            deviceData.stringMap.put("RtspNonce", rtspNonce);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // The presence of a "dtmf" key alone enables unlocking for the device,
                            // whatever its value.
                            String dtmf = dev_list.getString("dtmf");
                            deviceData.isUnlockEnable = true;
                            deviceData.stringMap.put("UnlockDtmf", dtmf);
                        } catch (JSONException e) {
                            Log.e(e.toString());
                        }

                        // Relays are stored as JSON text, and only when the array is non-empty.
                        if (dev_list.has("relay")) {
                            JSONArray relayArray = dev_list.getJSONArray("relay");
                            if (relayArray != null && relayArray.length() != 0) {
                                String relayJson = relayArray.toString();
                                deviceData.stringMap.put("RelayJSONArray", relayJson);
                            }
                        }

                        if (dev_list.has("firmware")) {
                            String firmwareInfo = dev_list.getString("firmware");
                            deviceData.stringMap.put("Firmware", firmwareInfo);
                        }


                        // A device that fails CheckDataTools.checkDeviceData is skipped, while the
                        // loop continues with the next entry.
                        status = CheckDataTools.checkDeviceData(mContext, deviceData);
                        if (status == 0) {
                            addDevice(deviceData);
                        } else {
                            Log.e("Unexpected Account when regist sip");
                        }
                    }
                }
            } else if (result == -1) {
                // result -1 returns -1; other non-zero results fall through and return 0 without
                // saving.
                Log.e("message", message);
                return -1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 获取蓝牙、nfc开门配置及呼叫类型
     */
    public int getComConf() {
        // Fetches BLE and NFC unlock settings and the call type, saves them into SettingData and
        // notifies the SIP model and the advanced settings screen. Requires a context, the network
        // model and a true "is_login" flag; returns 0 once the request is queued.
        if (mNetModel == null || mContext == null) {
            Log.e("mNetModel is null");
            return -1;
        }
        boolean isLogin = SharedPreferencesTools.getBoolean(mContext, "server_data", "is_login", false);

        if (!isLogin) {
            Log.e("current app is offline,no support to get nfc code");
            return -1;
        }

        String tempUrl = URLTools.getComConfUrl(mContext, mNetModel.getIsIpv4());
        // The decoded URL is not required to be non-empty; an empty one is only logged before the
        // request is sent.
        final String url = EncryptTools.Base64Decode(tempUrl);
        if (SystemTools.isEmpty(url)) {
            Log.e("url is empty");
        }

        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    Log.e("response is empty");
                    return;
                }

                try {
                    JSONObject responseObject = new JSONObject(response);
                    String message = responseObject.getString("message");
                    int result = Integer.parseInt(responseObject.getString("result"));
                    if (result == 0) {
                        JSONObject mDatas = responseObject.getJSONObject("datas");
                        // The ble object and its "code" and "enable" keys are required; a missing
                        // one ends parsing through the JSONException catch, so nothing is saved.
                        JSONObject mBleObject = mDatas.getJSONObject("ble");
                        String bleCode = mBleObject.getString("code");
                        String bleEnable = mBleObject.getString("enable");

                        boolean isBleUnlock;
                        // An empty enable flag disables BLE unlock for this session without
                        // touching the stored preference; only "1" enables it, and the preference
                        // is written only when a value was present.
                        if (SystemTools.isEmpty(bleEnable)) {
                            Log.e("ble enable is empty");
                            isBleUnlock = false;
                        } else {
                            isBleUnlock = bleEnable.equals("1");
                            SharedPreferencesTools.putBoolean(mContext, "setting_data", "is_ble_unlock", isBleUnlock);
                        }

                        // When BLE unlock is enabled, AKBleTools.sendShakeAd is invoked on the
                        // shared instance.
                        if (isBleUnlock) {
                            AKBleTools.getInstance().sendShakeAd();
                        }

                        JSONObject mNfcObject = mDatas.getJSONObject("nfc");
                        String nfcCode = mNfcObject.getString("code");
                        String nfcEnable = mNfcObject.getString("enable");
                        boolean isNfcUnlock;
                        if (SystemTools.isEmpty(nfcEnable)) {
                            isNfcUnlock = false;
                            Log.e("nfc enable is empty");
                        } else {
                            isNfcUnlock = nfcEnable.equals("1");
                            SharedPreferencesTools.putBoolean(mContext, "setting_data", "is_nfc_unlock", isNfcUnlock);
                        }

                        // The NFC serial is handed to SdkControl only when the code is non-empty
                        // and NFC unlock is enabled.
                        if (SystemTools.isEmpty(nfcCode)) {
                            Log.e("nfcCode is empty");

                        } else {
                            if (isNfcUnlock) {
                                SdkControl.getInstance().setNfcSn(nfcCode, mContext);
                            }
                        }

                        // "calltype" is required; "calltype_show_phone" is optional, defaults to
                        // true, and only the value 1 keeps it true.
                        int callType = mDatas.getInt("calltype");
                        boolean isCallTypeShowPhone = true;
                        if (mDatas.has("calltype_show_phone")) {
                            int type = mDatas.getInt("calltype_show_phone");
                            isCallTypeShowPhone = type == 1;
                        }

                        // The current SettingData is updated in place so that fields not set here
                        // keep their values.
                        SettingData settingData = mSettingModel.getData();
                        settingData.callType = callType;
                        settingData.isCallTypeShowPhone = isCallTypeShowPhone;
                        settingData.isNfcUnlock = isNfcUnlock;
                        settingData.isBleUnlock = isBleUnlock;
                        settingData.nfcCode = nfcCode;
                        settingData.bleCode = bleCode;
                        // The BLE code is also stored directly in "setting_data" besides being
                        // saved through the setting model.
                        SharedPreferencesTools.putString(mContext, "setting_data", "ble_code", bleCode);
                        saveComConf(settingData);
                    }
                } catch (JSONException e) {
                    Log.e("phrase error " + e.toString());
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("get nfcCode fail");
            }
        }, "4.3");

        return 0;
    }

    /**
     * Parses the transport type into SettingData, using 0 when the text is empty or not a number,
     * then writes it and refreshes the cached copy. Returns -1 if the setting or SIP model is
     * missing.
     */
    private int saveTransType(String type) {
        if (null == mSettingModel || null == mSipModel)
            return -1;

        SettingData settingData = mSettingModel.getData();
        int mType = 0;
        if (!SystemTools.isEmpty(type)) {
            try {
                mType = Integer.parseInt(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        settingData.transType = mType;
        mSettingModel.updateData(settingData);
        mSettingModel.updateCachedData();
        return 0;
    }

    /**
     * Resets the account table for reuse by parserloginXML; returns -1 if the account or SIP model
     * is missing, which makes the caller show its error dialog.
     */
    protected int clearAccount() {
        if (null == mAccountModel || null == mSipModel)
            return -1;


        //delete account 0 and insert the preset accounts again
        mAccountModel.deleteData(0);
        mAccountModel.insertPresetAccounts();

        ArrayList<AccountData> list = mAccountModel.getData();
        int[] mLineStatusArray = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mLineStatusArray[i] = mStatusModel.getLineStatus(i);
        }
        // The SIP side is told that account 0 changed after the table is rebuilt.
        mSipModel.notifyConfigChanged(0);
        return 0;
    }

    /**
     * Deletes every stored device by its id; returns -1 only when the device model is missing.
     */
    protected int clearDevice() {
        if (null == mDeviceModel)
            return -1;

        ArrayList<DeviceData> list = mDeviceModel.getData();
        if (list != null && list.size() > 0) {
            for (DeviceData data : list) {
                // Null entries in the list are skipped rather than deleted.
                if (data == null) {
                    continue;
                }
                mDeviceModel.deleteData(data.id);
            }
        }
        return 0;
    }

    /**
     * Writes the account and then tells the SIP model which account id changed, so it can reload
     * that account.
     */
    protected int savaAccountData(AccountData account) {
        if (null == mAccountModel || null == mSipModel || null == account)
            return -1;

        mAccountModel.updateData(account);
        mSipModel.notifyConfigChanged(account.accountId);
        return 0;
    }

    /**
     * Stores the video codec through updateDataByAccountID; returns -1 when the model or data is
     * null.
     */
    protected int savaVideoCodecData(VideoCodecData videoCodec) {
        if (null == mVideoCodecModel || null == videoCodec)
            return -1;
        mVideoCodecModel.updateDataByAccountID(videoCodec);
        return 0;
    }

    /**
     * Reorders audio codec priorities so the listed payloads get 4, 3, 2, … in list order, by
     * swapping each target's priority with whichever codec currently holds that value. Example: A
     * (payload 0, priority 4) and B (payload 8, priority 3) with list "8,0": step one swaps them
     * so B=4 and A=3; step two gives A priority 3 again, leaving B=4, A=3.
     */
    protected int savAudioCodecData(String audioCodecList) {
        if (null == mAudioCodecModel || SystemTools.isEmpty(audioCodecList))
            return -1;

        // Every entry must be numeric: Integer.parseInt throws NumberFormatException on anything
        // else, and this method does not catch it.
        String[] codec_array = audioCodecList.split(",");
        int array_len = codec_array.length;
        ArrayList<AudioCodecData> dataList = mAudioCodecModel.getData();

        // The first listed codec gets priority 4 and each next one a value one lower; with more
        // than five entries the values go below 0.
        int priority = 4;

        for (int i = 0; i < array_len; i++) {
            int array_i_index = 0;

            // If no codec has the requested payload, array_i_index stays 0, so the first codec in
            // the list receives that priority.
            for (int j = 0; j < dataList.size(); j++) {
                if (dataList.get(j).intMap.get("Payload") == Integer.parseInt(codec_array[i])) {
                    array_i_index = j;       //find the place where the payload of java raw data is equal to codec_array[i]
                    break;
                }
            }
            // The target's current priority is saved first so it can be given to the codec that
            // currently holds the new value.
            int orignalPriority = dataList.get(array_i_index).intMap.get("Priority");     //get the orignal priority

            //set the java dataList place where the priority equals the current priority to "orignalPriority"
            for (int j = 0; j < dataList.size(); j++) {

                // Only the first codec found with that priority is changed, which keeps the swap
                // one-for-one.
                if (dataList.get(j).intMap.get("Priority") == priority) {
                    dataList.get(j).intMap.put("Priority", orignalPriority);
                    break;
                }
            }
            // The target is set last, so in the swap loop above the target itself can be the
            // matched codec without harm.
            dataList.get(array_i_index).intMap.put("Priority", priority);

            priority--;
        }

        //update to the java raw data
        for (AudioCodecData data : dataList) {
            // Every codec is written back, not only those whose priority changed.
            mAudioCodecModel.updateData(data);
        }

        return 0;
    }


    /**
     * Inserts one device; returns -1 when the model or device is null.
     */
    protected int addDevice(DeviceData device) {
        if (null == mDeviceModel || null == device)
            return -1;
        mDeviceModel.insertData(device);
        return 0;
    }

    /**
     * Applies fixed RTSP settings to a device. Returns 0 in every case.
     */
    private int SetDeviceDataByType(DeviceData device, String mType) {

        device.isRtspEnable = true;
        device.isVideoPreview = true;
        device.isRtspAudioEnable = true;
        device.isRtspVideoEnable = true;
        device.isRtspUsageInAudioTalk = false;
        // Only device types "0" and "1" use RTSP for incoming calls; every other type leaves it
        // off.
        if (mType.equals("0") || mType.equals("1")) {
            device.isRtspUsageInIncoming = true;
        } else {
            device.isRtspUsageInIncoming = false;
        }
        // -1 is written to forceCallVideoMode for every device regardless of type.
        device.forceCallVideoMode = -1;
        return 0;
    }


    /**
     * Saves the settings, notifies the SIP model, refreshes the cached setting copy, and then
     * signals the advanced settings screen. Returns -1 when a model or the data is missing.
     */
    private int saveComConf(SettingData settingData) {
        if (null == mSettingModel || null == mSipModel || settingData == null)
            return -1;

        mSettingModel.updateData(settingData);
        mSipModel.notifyConfigChanged();
        mSettingModel.updateCachedData();

        //notify the AdvancedSetting Activity
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.CTRL_UPDATE_ADVANCED_SETTING_ACTIVITY;
        // The event is posted with the "AdvancedSettingActivity" tag, so only subscribers
        // registered under that tag receive it.
        EventBus.getDefault().post(messageEvent, "AdvancedSettingActivity");
        return 0;
    }


    /**
     * 提交motion消息读取结果到服务器
     *
     * @param id 消息id
     */
    public int requestMotionReadResult(String id) {
        // Reports the motion message id as read; needs a connected network, a true "is_login" flag
        // and a non-empty token, otherwise returns -1. On success it posts UPDATE_MOTION_COUNT so
        // counters can refresh.
        NetModel mNetModel = this.mNetModel;
        if (mNetModel == null || !mNetModel.isConnected() || mContext == null) {
            return -1;
        }
        boolean isLogin = SharedPreferencesTools.getBoolean(mContext, "server_data", "is_login", false);
        String token = SharedPreferencesTools.getString(mContext, "server_data", "token", "");

        if (!isLogin || SystemTools.isEmpty(token)) {
            return -1;
        }

        final String url = URLTools.postMotionReadResult(mContext, mNetModel.getIsIpv4());
        Map<String, String> params = new HashMap<String, String>();
        params.put("ID", id);

        VolleyRequestTools.post(url, new VolleyRequestTools.ResultCallback<String>(url) {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    Log.e("failure ,response is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // This endpoint answers with "code" and "msg" rather than the "result" and
                    // "message" keys used by the other responses here.
                    int code = Integer.parseInt(jsonObject.getString("code"));
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // The count event is posted only when the server reports code 0.
                        updateMotionCount();
                        Log.e("success post motion read" + msg);
                    } else {
                        Log.e("failure post motion read" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("failure = " + e.toString());
            }
        }, params, "3.0");

        return 0;
    }

    private int updateMotionCount() {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.UPDATE_MOTION_COUNT;
        EventBus.getDefault().post(messageEvent);
        return 0;
    }

    /**
     * 提交报警处理结果到服务器
     */
    public int requestAlarmDealResult(String id) {
        // Reports an alarm as handled with the same preconditions as requestMotionReadResult; on
        // success it re-queries the alarm count and posts UPDATE_ALARM_COUNT.
        NetModel mNetModel = this.mNetModel;
        if (mNetModel == null || !mNetModel.isConnected() || mContext == null) {
            return -1;
        }
        boolean isLogin = SharedPreferencesTools.getBoolean(mContext, "server_data", "is_login", false);
        String token = SharedPreferencesTools.getString(mContext, "server_data", "token", "");

        if (!isLogin || SystemTools.isEmpty(token)) {
            return -1;
        }

        final String url = URLTools.postAlarmDealResult(mContext, mNetModel.getIsIpv4());
        Map<String, String> params = new HashMap<String, String>();
        // The token is sent as a form parameter named "X-AUTO-TOKEN", together with Result "Deal"
        // and the alarm ID.
        params.put("X-AUTO-TOKEN", token);
        params.put("Result", "Deal");
        params.put("ID", id);

        VolleyRequestTools.post(url, new VolleyRequestTools.ResultCallback<String>(url) {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    Log.e("failure ,response is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = Integer.parseInt(jsonObject.getString("code"));
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // The count is re-fetched before the event is posted, but both are
                        // asynchronous, so listeners may see the event before the new count dialog
                        // appears.
                        requestAlarmCount();
                        updateAlarmCount();
                        Log.e("success post  deal alarm" + msg);
                    } else {
                        Log.e("failure post  deal alarm" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("failure = " + e.toString());
            }
        }, params, "3.0");

        return 0;
    }

    /**
     * Fetches the number of unresolved alarms and shows a dialog when it is positive. Requires a
     * context, a connected network and the login flag.
     */
    public int requestAlarmCount() {
        if (mContext == null || mNetModel == null || !mNetModel.isConnected()) {
            return -1;
        }
        boolean isLogin = SharedPreferencesTools.getBoolean(mContext, "server_data", "is_login", false);
        if (!isLogin) {
            return -1;
        }

        final String url = URLTools.getAlarmCountUrl(mContext, mNetModel.getIsIpv4());
        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {
            @Override
            public void onSuccess(String response) {
                try {
                    if (TextUtils.isEmpty(response)) {
                        Log.e("failure ,response is null");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    int result = Integer.parseInt(jsonObject.getString("result"));

                    if (result == 0) {
                        // "datas" and "num" are required; a missing key ends the callback through
                        // the JSONException catch.
                        String alarmCount = jsonObject.getJSONObject("datas").getString("num");
                        if (SystemTools.isEmpty(alarmCount)) {
                            Log.e("failure ,Unexpected response when obtian");
                            return;
                        }

                        // Zero or a negative count shows nothing; a non-numeric count throws
                        // NumberFormatException, which this callback does not catch.
                        if (Integer.parseInt(alarmCount) <= 0) {
                            return;
                        }

                        DialogModel.showUnresolvedDialog(mContext, alarmCount);
                    } else if (result == -1) {
                        Log.e("failure get alarm count" + message);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("failure = " + e.toString());
            }
        }, "3.0");
        return 0;
    }


    /**
     * Fetches only the web server addresses from the gate server chosen by IP family; unlike
     * refreshServerInfo it needs no token or login and makes no retries.
     */
    public int requestRegisterServer() {
        if (mContext == null || mNetModel == null) {
            return -1;
        }
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        String mGateServer;
        if (mNetModel.getIsIpv4()) {
            mGateServer = sharedPreferences.getString("gate_server", null);
        } else {
            mGateServer = sharedPreferences.getString("gate_server_ipv6", null);
        }
        if (SystemTools.isEmpty(mGateServer)) {
            return -1;
        }

        // Both web server keys are stored from a result of 0; any other result or a parse error
        // leaves the stored values unchanged.
        String url = String.format("http://%s/web_server", mGateServer);

        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {
            @Override
            public void onSuccess(String response) {
                if (SystemTools.isEmpty(response)) {
                    Log.e("response is empty");
                    return;
                }

                try {
                    JSONObject responseObject = new JSONObject(response);
                    String message = responseObject.getString("message");
                    int result = Integer.parseInt(responseObject.getString("result"));
                    if (result == 0) {
                        JSONObject jsonObject = responseObject.getJSONObject("datas");
                        String webSerVerIpv4 = jsonObject.getString("web_server");
                        String webServerIpv6 = jsonObject.getString("web_server_ipv6");
                        SharedPreferencesTools.putString(mContext, "server_data", "web_server", webSerVerIpv4);
                        SharedPreferencesTools.putString(mContext, "server_data", "web_server_ipv6", webServerIpv6);
                    } else {
                        Log.e("falied to get web server");
                    }
                } catch (Exception e) {
                    Log.e("json phrase error" + e.toString());
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("request falied" + e.toString());
            }
        }, "4.0");
        return 0;
    }

    /**
     * Asks the server whether the app must be upgraded and stores the answer as the
     * "is_force_upgrade" preference; only upgrade equal to 1 stores true.
     */
    public void requestIsNeedForceUpgrade() {
        if (mNetModel == null || mContext == null) {
            Log.e("mNetModel is null");
            return;
        }
        String tempUrl = URLTools.getIsForceUpgradeUrl(mContext, mNetModel.getIsIpv4());

        // The endpoint URL is stored Base64-encoded and decoded here; an empty result sends no
        // request and leaves the stored flag unchanged.
        final String appUpgradeUrl = EncryptTools.Base64Decode(tempUrl);
        if (TextUtils.isEmpty(appUpgradeUrl)) {
            return;
        }

        VolleyRequestTools.get(appUpgradeUrl, new VolleyRequestTools.ResultCallback<String>(appUpgradeUrl) {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    Log.e("user conf is empty!");
                    return;
                }

                try {
                    JSONObject responseObject = new JSONObject(response);
                    int result = Integer.parseInt(responseObject.getString("result"));
                    if (result == 0) {
                        int upgrade = responseObject.getJSONObject("datas").getInt("upgrade");
                        SharedPreferencesTools.putBoolean(mContext, "update_data", "is_force_upgrade", upgrade == 1);
                    } else {
                        // A non-zero result, a parse error and a network failure all write false,
                        // so an earlier true never outlives a failed check.
                        SharedPreferencesTools.putBoolean(mContext, "update_data", "is_force_upgrade", false);
                    }
                } catch (Exception e) {
                    Log.e(e.toString());
                    SharedPreferencesTools.putBoolean(mContext, "update_data", "is_force_upgrade", false);
                }
            }

            @Override
            public void onFailure(Exception e) {
                SharedPreferencesTools.putBoolean(mContext, "update_data", "is_force_upgrade", false);
            }
        }, "4.5");
    }

    /**
     * Posts UPDATE_ALARM_COUNT without data; listeners are expected to fetch the count themselves.
     */
    private int updateAlarmCount() {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.UPDATE_ALARM_COUNT;
        EventBus.getDefault().post(messageEvent);
        return 0;
    }
}
