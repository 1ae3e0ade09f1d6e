/*
 * Drives a two-stage login over HTTP, and records the results in shared preferences. First it
 * finds a gateway server from a redirect service, unless one is already cached, and then it sends
 * the credentials to that gateway. The gateway's result code is then turned into stored server
 * addresses and flags, listener callbacks and a route to the next page. The "server_data" and
 * "account_data" preference files act as the shared state between these steps and the other
 * methods. All network calls are asynchronous, so the int return values only report whether a
 * request was started, not whether login succeeded.
 */
package com.belvalix.mobile.module.main.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.ApiDataModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.utils.AESUtil;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.libcommon.utils.VersionCheckTools;
import com.belvalix.mobile.libcommon.utils.VolleyRequestTools;
import com.belvalix.mobile.module.main.R;
import com.belvalix.mobile.module.main.bean.LoginActivityParams;
import com.github.mzule.activityrouter.router.Routers;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Holds the credentials of the login in progress and a failure counter per instance, so the
 * counter only spans login attempts made through the same LoginModel object.
 */
public class LoginModel implements ILoginModel {
    private Context mContext = null;
    /**
     * Set by loginServer before the request is queued, and read later by the response callback and
     * the save methods that persist the credentials.
     */
    private String mUserName = null;
    private String mPasswd = null;
    /**
     * Counts failed login responses; it returns to zero on a result of 0 or when reSetCounts is
     * called, and checkFailLimit compares it against 5.
     */
    private int mFailNumber = 0;
    /**
     * Obtained once from NetModel.getInstance; its getIsIpv4 flag decides whether the IPv4 or IPv6
     * variant of each stored server address is used.
     */
    private NetModel mNetModel = null;

    public LoginModel(Context context) {
        mContext = context;
        mNetModel = NetModel.getInstance(mContext);
    }

    /**
     * Returns -1 when params or context are missing, 0 once the gateway lookup request has been
     * queued, and otherwise whatever loginServer returns. The outcome reaches the caller only
     * through the listener.
     */
    @Override
    public int requestLogin(LoginActivityParams activityParams, final OnLoginListener loginListenter) {
        if (activityParams == null || mContext == null) {
            return -1;
        }

        // The expiration flag is cleared at the start of every attempt and is set again only when
        // the login response carries result 3.
        SharedPreferencesTools.putBoolean(mContext, "account_data",
                "is_expiration", false);
        // Acts as a cache marker: once a gateway address has been stored, later calls skip the
        // redirect lookup and go straight to loginServer.
        final boolean isGetGateServer = SharedPreferencesTools.getBoolean(mContext, "server_data",
                "is_get_gate_server", false);

        Boolean isIpv4 = true;
        if (mNetModel != null) {
            isIpv4 = mNetModel.getIsIpv4();
        }

        // The %S conversion upper-cases the inserted argument before it is placed into the query
        // string.
        String getGateServerUrl = String.format("http://rps.redirect.example:8080/redirectv6?mac=%S",
                "0C1105056c12");
        if (!isGetGateServer) {
            VolleyRequestTools.ResultCallback<String> mProbeRequestCallback = new VolleyRequestTools.ResultCallback<String>(getGateServerUrl) {
                @Override
                public void onSuccess(String response) {
                    try {
                        if (TextUtils.isEmpty(response)) {
                            loginListenter.onFailure(mContext.getString(R.string.common_unexpected_response_when_obtain_gateway_server));
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("message");
                        // The "result" field is read as a string and then parsed, so a non-numeric
                        // value throws NumberFormatException, which the JSONException catch below
                        // does not handle.
                        int result = Integer.parseInt(jsonObject.getString("result"));
                        // Only result 0 continues the login, and only -1 passes the server's
                        // message to the listener.
                        if (result == 0) {
                            String gateServerV4 = jsonObject.getJSONObject("datas").getString("gate_serverV4");
                            if (SystemTools.isEmpty(gateServerV4)) {
                                loginListenter.onFailure(mContext.getString(R.string.common_unexpected_response_when_obtain_gateway_server));
                                return;
                            }
                            // The IPv4 gateway must look like "host:port". For example, "gw:8000"
                            // splits into two parts and is accepted, while a value with no colon
                            // yields one part and is rejected.
                            String[] gateParams = gateServerV4.split(":");
                            if (gateParams == null || gateParams.length < 2) {
                                loginListenter.onFailure(mContext.getString(R.string.common_unexpected_response_when_obtain_gateway_server));
                                return;
                            }

                            String gateServerV6;
                            // The IPv6 gateway is optional. If it is missing from "datas", an
                            // empty string is stored instead, and loadServer will later report it
                            // as unavailable when the network is IPv6.
                            try{
                                gateServerV6= jsonObject.getJSONObject("datas").getString("gate_serverV6");
                            }catch (Exception e){
                                e.printStackTrace();
                                gateServerV6= "";
                            }

                            // Both addresses are stored before the cache flag is set, so the flag
                            // is only true when at least the IPv4 gateway was saved.
                            SharedPreferencesTools.putString(mContext, "server_data",
                                    "gate_server", gateServerV4);
                            SharedPreferencesTools.putString(mContext, "server_data",
                                    "gate_server_ipv6", gateServerV6);
                            SharedPreferencesTools.putBoolean(mContext, "server_data",
                                    "is_get_gate_server", true);
                            // Continues straight into the credential request using the gateway
                            // that was just stored, because loadServer reads it back from
                            // preferences.
                            loginServer(activityParams, loginListenter);
                        } else if (result == -1) {
                            loginListenter.onFailure(message);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Covers transport errors of the redirect request. The cache flag stays false, so
                // the next requestLogin retries the lookup.
                @Override
                public void onFailure(Exception e) {
                    loginListenter.onFailure(mContext.getString(R.string.common_login_restful_server_failed));
                }
            };
            VolleyRequestTools.get(getGateServerUrl, mProbeRequestCallback,
                    "3.0");
            // Returns 0 immediately because the login itself starts later, from the callback.
            return 0;
        } else {
            return loginServer(activityParams, loginListenter);
        }
    }

    /**
     * Builds the gateway login URL from the stored gateway and the hashed password, queues the
     * request, and maps every result code to stored state, listener calls and navigation. It
     * returns -1 when no gateway is available (loadServer has already notified the listener) and 0
     * once the request is queued.
     */
    private int loginServer(final LoginActivityParams activityParams, final OnLoginListener loginListenter) {
        mUserName = activityParams.userName;
        mPasswd = activityParams.passwd;
        // Only the hashed form of the password goes into the URL, while the plain value kept in
        // mPasswd is what the save methods later store.
        String tempPasswd = SystemTools.GetMD5Code(mPasswd);

        if (!"5300".equals(4500)) {
            tempPasswd = SystemTools.GetMD5Code(tempPasswd);
        }

        // Picks gate_server or gate_server_ipv6 according to the current network type. On an empty
        // value it has already called listener.onFailure, so returning -1 here needs no further
        // callback.
        String gateServer = loadServer(loginListenter);
        if (SystemTools.isEmpty(gateServer)) {
            return -1;
        }
        // The user name is URL-encoded, but the password hash is inserted as is, since an MD5 hex
        // string has no characters that need escaping.
        final String callUrl = String.format("http://%s/login?user=%s&passwd=%s",
                gateServer, Uri.encode(mUserName), tempPasswd);
        VolleyRequestTools.ResultCallback<String> mLoginCallback = new VolleyRequestTools.ResultCallback<String>(callUrl) {
            @Override
            public void onSuccess(String response) {
                // The callback may run after the model is no longer usable; without a context,
                // neither resources nor preferences can be reached, so the response is dropped.
                if (mContext == null) {
                    return;
                }

                Log.e("Login response received");
                try {
                    int platFormVersion = VersionCheckTools.checkPlatformVersion(mContext);
                    // From platform version 4600 on, the response body is encrypted and is
                    // decrypted with the MD5 of the user name as key. Older platforms send plain
                    // JSON.
                    if (platFormVersion >= 4600) {
                        response = AESUtil.decryptCsgate(response, SystemTools.GetMD5Code(mUserName));
                    }
                    if (TextUtils.isEmpty(response)) {
                        loginListenter.onFailure(mContext.getString(R.string.common_unexpected_response_when_login));
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    int result = Integer.parseInt(jsonObject.getString("result"));
                    // The raw result code is stored for every parsed response, successful or not,
                    // so other code can read the last login outcome.
                    SharedPreferencesTools.putInt(mContext, "account_data",
                            "login_result", result);
                    if (result == 0) {
                        // A successful login clears the consecutive-failure count, so a later
                        // failure starts counting from 1 again.
                        mFailNumber = 0;
                        // login successful
                        if (saveLoginSuccessData(jsonObject) != 0) {
                            Log.e("saveLoginData failed");
                            return;
                        }

                        // These flags are set only after all required server data has been saved,
                        // so "is_login" is never true with missing server addresses.
                        SharedPreferencesTools.putBoolean(mContext, "server_data",
                                "is_login", true);
                        SharedPreferencesTools.putBoolean(mContext, "account_data",
                                "is_active", true);
                        // The listener is told of success before navigation, so UI feedback
                        // happens before the main or preferences page opens.
                        loginListenter.onSuccess(mContext.getString(R.string.common_login_successful));

                        // Must follow saveLoginSuccessData, because it reads the "is_init" value
                        // that was just stored to choose the next page.
                        showMainActivity();
                        // Asks the listener registered under the "BaseApplication" tag to
                        // reconnect, now that the new token and access server are stored.
                        MessageEvent messageEvent = new MessageEvent(BaseMessageDefined.CTRL_RECONNECT_SERVER, 0, 0, null);
                        EventBus.getDefault().post(messageEvent, "BaseApplication");
                        // Requests a fresh alarm count from the API, then posts an untagged
                        // UPDATE_ALARM_COUNT event so that views subscribed to it refresh.
                        ApiDataModel.getInstance().requestAlarmCount();
                        updateAlarmCount();
                    } else if (result == 1) {
                        // checkFailLimit runs before onFailure, so on the fifth failure the
                        // listener gets onReCount first and the failure message second.
                        checkFailLimit(loginListenter);
                        loginListenter.onFailure(mContext.getString(R.string.common_login_failed_with_invalid_user));
                    } else if (result == 2) {
                        checkFailLimit(loginListenter);
                        loginListenter.onFailure(mContext.getString(R.string.common_login_failed_with_invalid_pwd));
                    } else if (result == 3) {
                        checkFailLimit(loginListenter);
                        // Even on failure the response carries a token and a role. The role must
                        // be saved here, because the user_type check below reads it back from
                        // preferences.
                        if (saveLoginFailedData(jsonObject) != 0) {
                            Log.e("saveLoginData failed");
                            return;
                        }
                        // Result 3 marks the account as expired but still active, unlike results 4
                        // and 5, which mark it inactive.
                        SharedPreferencesTools.putBoolean(mContext, "account_data",
                                "is_expiration", true);
                        SharedPreferencesTools.putBoolean(mContext, "account_data",
                                "is_active", true);
                        // Platform 4500 and later route some users to a payment page instead of
                        // only showing a message.
                        if (VersionCheckTools.checkPlatformVersion(mContext) >= 4500) {
                            String showPayment = SharedPreferencesTools.getString(mContext,
                                    "server_data", "user_type", "");

                            if (TextUtils.isEmpty(showPayment)) {
                                Log.e("userType is empty");
                                return;
                            }

                            // User types "20" and "10" get an empty failure message plus the
                            // charge page with code "1". Other types only get the
                            // subordinate-expired message.
                            if (showPayment.equals("20") || showPayment.equals("10")) {
                                loginListenter.onFailure("");
                                goToChargeDealPage("1");
                            } else {
                                loginListenter.onFailure(mContext.getString(R.string.common_login_failed_with_expired_subordinate));
                            }
                        } else {
                            loginListenter.onFailure(mContext.getString(R.string.common_login_failed_with_expired));
                        }
                    } else if (result == 4) {
                        // Result 4 marks the account inactive. From platform 4500 on, it opens the
                        // charge page with code "0"; older platforms get the disabled message.
                        checkFailLimit(loginListenter);
                        if (saveLoginFailedData(jsonObject) != 0) {
                            Log.e("saveLoginData failed");
                            return;
                        }
                        SharedPreferencesTools.putBoolean(mContext, "account_data",
                                "is_active", false);
                        if (VersionCheckTools.checkPlatformVersion(mContext) >= 4500) {
                            loginListenter.onFailure("");
                            goToChargeDealPage("0");
                        } else {
                            loginListenter.onFailure(mContext.getString(R.string.common_login_failed_with_disable));
                        }
                    } else if (result == 5) {
                        // Result 5 follows the same steps as result 4, except that the charge page
                        // code is "2".
                        checkFailLimit(loginListenter);
                        if (saveLoginFailedData(jsonObject) != 0) {
                            Log.e("saveLoginData failed");
                            return;
                        }
                        SharedPreferencesTools.putBoolean(mContext, "account_data",
                                "is_active", false);
                        if (VersionCheckTools.checkPlatformVersion(mContext) >= 4500) {
                            loginListenter.onFailure("");
                            goToChargeDealPage("2");
                        } else {
                            loginListenter.onFailure(mContext.getString(R.string.common_login_failed_with_disable));
                        }
                    } else {
                        // Any other code counts as a failure and shows the server's own message
                        // text.
                        checkFailLimit(loginListenter);
                        loginListenter.onFailure(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Transport errors reach the listener as a generic server failure, but they do not go
            // through checkFailLimit, so they never count toward the failure limit.
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                loginListenter.onFailure(mContext.getString(R.string.common_login_restful_server_failed));
            }
        };
        // Queues the request and returns at once, so every state change above happens later, on
        // the callback.
        VolleyRequestTools.get(callUrl,
                mLoginCallback,
                "4.6");
        return 0;
    }


    /**
     * Posts an event whose id alone says "refresh the alarm count"; it carries no count of its
     * own, and it always returns 0.
     */
    private int updateAlarmCount() {
        MessageEvent baseEvent = new MessageEvent();
        baseEvent.id = BaseMessageDefined.UPDATE_ALARM_COUNT;
        EventBus.getDefault().post(baseEvent);
        return 0;
    }

    /**
     * Uses >= rather than ==, so once 5 failures are reached, every further failure fires
     * onReCount again until the counter is reset by success or reSetCounts.
     */
    private void checkFailLimit(final OnLoginListener loginListenter) {
        mFailNumber++;
        if (mFailNumber >= 5) {
            loginListenter.onReCount();
        }
    }

    /**
     * Persists the server set returned by a successful login. It returns -1 only when "datas" or
     * one of its four required fields is missing. Each optional group has its own try block, so a
     * missing optional field skips only that group.
     */
    private int saveLoginSuccessData(JSONObject jsonObject) {
        try {

            // All four required values are read before anything is written, so a missing one
            // leaves the stored server data unchanged.
            JSONObject datas = jsonObject.getJSONObject("datas");
            String accessServer = datas.getString("access_server");
            String restServer = datas.getString("rest_server");
            String restServerHttps = datas.getString("rest_server_https");
            String token = datas.getString("token");


            SharedPreferencesTools.putString(mContext, "server_data",
                    "access_server", accessServer);
            SharedPreferencesTools.putString(mContext, "server_data",
                    "rest_server", restServer);
            SharedPreferencesTools.putString(mContext, "server_data",
                    "rest_server_https", restServerHttps);
            SharedPreferencesTools.putString(mContext, "server_data",
                    "token", token);
            // Also places the token in the static VolleyRequestTools.mNetToken field, next to the
            // copy kept in preferences.
            VolleyRequestTools.mNetToken = token;

            try {
                String havePublic = datas.getString("have_public_dev");
                SharedPreferencesTools.putString(mContext, "server_data",
                        "have_public_device", havePublic);
            } catch (JSONException je) {
                Log.e(je.toString());
            }

            try {
                String isInit = datas.getString("is_init");
                SharedPreferencesTools.putString(mContext, "server_data",
                        "is_init", isInit);
            } catch (JSONException je) {
                Log.e(je.toString());
            }

            try {
                String showPayment = datas.getString("show_payment");
                SharedPreferencesTools.putString(mContext, "server_data",
                        "show_payment", showPayment);
            } catch (JSONException je) {
                Log.e(je.toString());
            }

            try {
                String platFormVer = datas.getString("platform_ver");
                SharedPreferencesTools.putString(mContext, "server_data",
                        "platform_ver", platFormVer);
            } catch (Exception je) {
                Log.e(je.toString());
            }

            // Both web server fields must be present: if the IPv6 one is missing, the IPv4 value
            // read just before it is not stored either.
            try {
                String webServer = datas.getString("web_server");
                String webServerIpv6 = datas.getString("web_server_ipv6");

                SharedPreferencesTools.putString(mContext, "server_data",
                        "web_server", webServer);
                SharedPreferencesTools.putString(mContext, "server_data",
                        "web_server_ipv6", webServerIpv6);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // All five IPv6 and streaming fields are read before any write, so they are stored
            // together or not at all.
            try {
                String accessServerIpv6 = datas.getString("access_server_ipv6");
                String restServerIpv6Ipv6 = datas.getString("rest_server_ipv6");
                String vrtspServerIpv6 = datas.getString("vrtsp_server_ipv6");
                String vrtspServer = datas.getString("vrtsp_server");
                String restServerHttpsIpv6 = datas.getString("rest_server_https_ipv6");

                SharedPreferencesTools.putString(mContext, "server_data",
                        "access_server_ipv6", accessServerIpv6);
                SharedPreferencesTools.putString(mContext, "server_data",
                        "rest_server_ipv6", restServerIpv6Ipv6);
                SharedPreferencesTools.putString(mContext, "server_data",
                        "rest_server_https_ipv6", restServerHttpsIpv6);
                SharedPreferencesTools.putString(mContext, "server_data",
                        "vrtsp_server_ipv6", vrtspServerIpv6);
                SharedPreferencesTools.putString(mContext, "server_data",
                        "vrtsp_server", vrtspServer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty role is not written, so an earlier stored user_type survives a response
            // that sends an empty role.
            try {
                String role = jsonObject.getJSONObject("datas").getString("role");
                if (!SystemTools.isEmpty(role)) {
                    SharedPreferencesTools.putString(mContext,
                            "server_data",
                            "user_type",
                            role);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both PBX keys must exist for either to be saved, and then each one is written only
            // when it is non-empty.
            try {
                String pbxServer = datas.getString("pbx_server");
                String pbxServerIpv6 = datas.getString("pbx_server_ipv6");
                if (!SystemTools.isEmpty(pbxServer)) {
                    SharedPreferencesTools.putString(mContext,
                            "server_data",
                            "pbx_server",
                            pbxServer);
                }
                if (!SystemTools.isEmpty(pbxServerIpv6)) {
                    SharedPreferencesTools.putString(mContext,
                            "server_data",
                            "pbx_server_ipv6",
                            pbxServerIpv6);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String showTempkey = datas.getString("show_tempkey");
                SharedPreferencesTools.putString(mContext, "server_data",
                        "show_tempkey", showTempkey);
            } catch (JSONException je) {
                Log.e(je.toString());
            }

            // isNull is true both for an absent key and for JSON null, so these two optional
            // fields are skipped in either case without an exception.
            if (!datas.isNull("show_subscription")) {
                String showSubScription = datas.getString("show_subscription");
                SharedPreferencesTools.putString(mContext, "server_data",
                        "show_subscription", showSubScription);
            }

            if (!datas.isNull("push_mode")) {
                String pushMode = datas.getString("push_mode");
                SharedPreferencesTools.putString(mContext, "server_data",
                        "push_mode", pushMode);
            }

            // Credentials are written last, so they are only stored when the required fields above
            // were present.
            SharedPreferencesTools.putString(mContext, "server_data",
                    "user_name", mUserName);
            SharedPreferencesTools.putString(mContext, "server_data",
                    "pass_word", mPasswd);

        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    /**
     * Stores the smaller data set that comes with results 3, 4 and 5: the token is required (-1
     * when it is missing), while platform version, web servers and role are optional. The user
     * name and password are written last.
     */
    private int saveLoginFailedData(JSONObject jsonObject) {
        // save failed login data
        try {
            // Without a token, the method returns -1 before writing anything, and the caller then
            // stops without calling the listener.
            JSONObject datas = jsonObject.getJSONObject("datas");
            String token = datas.getString("token");

            SharedPreferencesTools.putString(mContext, "server_data",
                    "token", token);
            VolleyRequestTools.mNetToken = token;

            try {
                String platFormVer = datas.getString("platform_ver");
                SharedPreferencesTools.putString(mContext, "server_data",
                        "platform_ver", platFormVer);
            } catch (Exception je) {
                Log.e(je.toString());
            }

            try {
                String webServer = datas.getString("web_server");
                String webServerIpv6 = datas.getString("web_server_ipv6");

                SharedPreferencesTools.putString(mContext, "server_data",
                        "web_server", webServer);
                SharedPreferencesTools.putString(mContext, "server_data",
                        "web_server_ipv6", webServerIpv6);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                String role = jsonObject.getJSONObject("datas").getString("role");
                if (!SystemTools.isEmpty(role)) {
                    SharedPreferencesTools.putString(mContext,
                            "server_data",
                            "user_type",
                            role);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The credentials are kept even for a failed login result, as long as the token was
            // present.
            SharedPreferencesTools.putString(mContext, "server_data",
                    "user_name", mUserName);
            SharedPreferencesTools.putString(mContext, "server_data",
                    "pass_word", mPasswd);

        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    /**
     * Returns the cached gateway address for the current network type, or null after reporting
     * "gateway unavailable" to the listener. The listener must be non-null whenever the address
     * may be empty.
     */
    @Override
    public String loadServer(OnLoginListener listener) {
        Boolean isIpv4 = true;
        if (mNetModel != null) {
            isIpv4 = mNetModel.getIsIpv4();
        }

        SharedPreferences preferences = mContext.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        String gateServer = null;

        // The value is a Boolean here and is unboxed in this test, so a null from getIsIpv4 would
        // throw.
        if (isIpv4) {
            gateServer = preferences.getString("gate_server", null);
        } else {
            gateServer = preferences.getString("gate_server_ipv6", null);
        }
        if (SystemTools.isEmpty(gateServer)) {
            listener.onFailure(mContext.getString(R.string.common_gateway_server_unavailable));
            return null;
        }

        return gateServer;
    }

    /**
     * Reads the stored password, or an empty string if none has been saved yet.
     */
    @Override
    public String getPasswd() {
        return SharedPreferencesTools.getString(mContext, "server_data",
                "pass_word", "");
    }

    /**
     * Returns whatever SharedPreferencesTools.putString reports for writing the user name.
     */
    @Override
    public boolean setUserName(String userName) {
        return SharedPreferencesTools.putString(mContext, "server_data",
                "user_name", userName);
    }

    @Override
    public boolean setPasswd(String passwd) {
        return SharedPreferencesTools.putString(mContext, "server_data",
                "pass_word", passwd);
    }

    /**
     * Lets the caller restart the failure count, for example after it has handled onReCount.
     */
    @Override
    public void reSetCounts() {
        mFailNumber = 0;
    }

    /**
     * Fetches the web server addresses from the gateway server and stores them
     */
    @Override
    public int requestRegisterServer() {
        // Returns -1 when no gateway is cached for the current network type, otherwise 0 once the
        // request is queued. The fetched addresses only show up later in preferences, and errors
        // are only logged.
        Boolean isIpv4 = true;
        if (mNetModel != null) {
            isIpv4 = mNetModel.getIsIpv4();
        }
        SharedPreferences preferences = mContext.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        String gateServer = null;
        if (isIpv4) {
            gateServer = preferences.getString("gate_server", null);
        } else {
            gateServer = preferences.getString("gate_server_ipv6", null);
        }

        if (SystemTools.isEmpty(gateServer)) {
            return -1;
        }
        // Uses the same gateway address as the login, but calls its web_server path.
        String callUrl = String.format("http://%s/web_server", gateServer);
        VolleyRequestTools.ResultCallback<String> requestCallback = new VolleyRequestTools.ResultCallback<String>(callUrl) {
            @Override
            public void onSuccess(String response) {
                if (SystemTools.isEmpty(response)) {
                    Log.e("response is empty");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The message is read only so that a response without it fails parsing; its
                    // value is not used.
                    jsonObject.getString("message");
                    int result = Integer.parseInt(jsonObject.getString("result"));
                    // Both web server fields must be present; a missing one throws, which is
                    // caught below, and then neither value is stored.
                    if (result == 0) {
                        JSONObject datas = jsonObject.getJSONObject("datas");
                        String webServer = datas.getString("web_server");
                        String webServerIpv6 = datas.getString("web_server_ipv6");
                        SharedPreferencesTools.putString(mContext, "server_data",
                                "web_server", webServer);
                        SharedPreferencesTools.putString(mContext, "server_data",
                                "web_server_ipv6", webServerIpv6);
                    } else {
                        Log.e("falied to get web server");
                        return;
                    }
                } catch (Exception e) {
                    Log.e("json phrase error" + e.toString());
                    return;
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("request falied" + e.toString());
            }
        };
        VolleyRequestTools.get(callUrl, requestCallback, "4.0");
        return 0;
    }

    /**
     * Returns -1 when context or NetModel is missing or no policy URL is available, otherwise 0 or
     * -1 depending on whether Routers.open handled the route.
     */
    @Override
    public int gotoPrivacyPolicy() {
        if (mContext == null || mNetModel == null) {
            Log.e("bad params");
            return -1;
        }

        String privacyPolicyUrl = URLTools.getPrivacyPolicyPageUrl();
        if (privacyPolicyUrl == null) {
            return -1;
        }

        int ret = Routers.open(mContext,
                "module://privacypolicy/" + privacyPolicyUrl +"/" + R.string.common_belvalix_privacy_policy_title) ? 0 : -1;
        return ret;
    }

    /**
     * Reads the stored user name, or an empty string if none has been saved yet.
     */
    @Override
    public String getUserNmae() {
        return SharedPreferencesTools.getString(mContext, "server_data",
                "user_name", "");
    }

    /**
     * Chooses the page shown after a successful login. It returns -1 without a context and
     * otherwise always returns 0, whether or not the route actually opened.
     */
    private int showMainActivity() {
        if (mContext == null) {
            return -1;
        }
        // The default "1" means that an account with no stored is_init value goes straight to the
        // main page.
        String isInit = SharedPreferencesTools.getString(mContext, "server_data",
                "is_init", "1");

        int ret = 0;
        // Only the exact value "1" opens the main page. Any other stored value, such as "0", sends
        // the user to the preferences web page instead.
        if (!SystemTools.isEmpty(isInit) && isInit.equals("1")) {
            Routers.open(mContext, "module://main");
        } else {
            goToPreferencesPage();
        }

        return ret;
    }

    /**
     * Opens the preferences page in the browser module, using a URL that URLTools builds for the
     * current network type. It returns -1 when the inputs or the URL are missing.
     */
    @Override
    public int goToPreferencesPage() {
        if (mContext == null || mNetModel == null) {
            Log.e("bad params");
            return -1;
        }

        String preferencesUrl = URLTools.getPreferencesPageUrl(mContext, mNetModel.getIsIpv4());
        if (preferencesUrl == null) {
            Log.e("bad preferencesUrl");
            return -1;
        }

        int ret = Routers.open(mContext,
                "module://browser/" + preferencesUrl + "/" + R.string.app_name) ? 0 : -1;
        return ret;
    }

    /**
     * Opens the payment page. The code is passed to URLTools unchanged, and the login result
     * handler uses "1" for result 3, "0" for result 4 and "2" for result 5.
     */
    @Override
    public int goToChargeDealPage(String code) {
        if (mContext == null || mNetModel == null) {
            Log.e("bad params");
            return -1;
        }

        // The URL depends on the current network type, so IPv4 and IPv6 clients may be sent to
        // different hosts.
        String chargeDealUrl = URLTools.getChargeDealPageUrl(mContext, mNetModel.getIsIpv4(), code);
        if (chargeDealUrl == null) {
            Log.e("bad preferencesUrl");
            return -1;
        }
        int ret = Routers.open(mContext,
                "module://chargeDeal/" + chargeDealUrl + "/" + R.string.app_name) ? 0 : -1;
        return ret;
    }

    /**
     * Callbacks from the login flow: onSuccess once a login succeeds, onFailure for every error,
     * including an empty message when a charge page is opened instead, and onReCount from
     * checkFailLimit.
     */
    public interface OnLoginListener {
        void onSuccess(String successRsp);

        void onFailure(String errorRsp);

        /**
         * Called when the consecutive-failure count reaches 5 or more, before that attempt's
         * onFailure.
         */
        void onReCount();
    }
}
