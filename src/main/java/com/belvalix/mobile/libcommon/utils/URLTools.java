/*
 * Builds server addresses and page, API and stream URLs from the host, token and account values
 * kept in the "server_data" shared preferences. Most builders get their host from getServerIp. It
 * maps a server kind and an IPv4/IPv6 flag to a preference key and strips the port from REST and
 * access entries. On platform version 4500 or later it also turns a web request for the REST
 * server into a web server lookup. A builder then formats a path and query onto that host. Many
 * pass the result through EncryptTools.Base64Encode and others return it plain. Methods return
 * null when the context or a value they check is missing, often after logging, so every caller
 * must handle null.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvalix.mobile.libcommon.defined.Constant;

/**
 * Holds no fields and caches nothing, so a change to the stored server data shows up on the very
 * next call of any builder.
 */
public class URLTools {

    /**
     * personal web url
     */
    public static String getPersonalPageUrl(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        // Passing isWeb true lets getServerIp answer with the stored web server entry, port
        // included, when the platform version is 4500 or more. Below that it answers with the REST
        // host with its port cut off.
        String restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }

        String url = String.format("http://%s/VBell/Personal.html?time=%s", restServerIp, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }

    /**
     * temporary key url
     */
    public static String getTempKeyPageUrl(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        // Same lookup as the personal page, so any change to how getServerIp picks the host
        // changes this URL too.
        String restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }

        // Only the page name TmpKey.html differs from the other VBell page builders; the time
        // parameter and encoding are the same.
        String url = String.format("http://%s/VBell/TmpKey.html?time=%s", restServerIp, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }

    /**
     * subscription url
     */
    public static String getSubscriptionPageUrl(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        // Shares the REST/web host rule with the other page builders; a null host here means the
        // matching server_data entry is absent or has no colon.
        String restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }

        String url = String.format("http://%s/VBell/Subscription.html?time=%s", restServerIp, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }


    /**
     * payments url
     */
    public static String getPaymentsPageUrl(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        // The OrderList.html page is reached from the payments builder; the host comes from the
        // same isWeb lookup as the pages above.
        String restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }

        String url = String.format("http://%s/VBell/OrderList.html?time=%s", restServerIp, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }

    /**
     * help url
     */
    public static String getHelpPageUrl(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        // A REST entry without a port fails getServerIp, so on platforms below 4500 this page
        // needs a host:port entry to be stored.
        String restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }
        String url = String.format("http://%s/VBell/Help.html?time=%s", restServerIp, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }

    /**
     * account url
     */
    public static String getMyAccountPageUrl(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        // Same host rule as the other VBell pages; the account page takes no extra parameters
        // beyond time.
        String restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }
        String url = String.format("http://%s/VBell/MyAccount.html?time=%s", restServerIp, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }

    /**
     * Reads user_name from server_data. A missing entry logs and yields null, while a stored empty
     * string is returned as it is.
     */
    public static String getLoginUserName(Context context) {
        String userName;
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        userName = sharedPref.getString("user_name", null);
        if (null == userName) {
            Log.e("bad userName");
            return null;
        }

        return userName;
    }

    /**
     * Same pattern as getLoginUserName but for the pass_word entry; the value is returned exactly
     * as stored.
     */
    public static String getLoginPassWd(Context context) {
        String passWd;
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        passWd = sharedPref.getString("pass_word", null);
        if (null == passWd) {
            Log.e("bad passWd");
            return null;
        }

        return passWd;
    }

    public static String getAlarmPageUrl(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        // Uses the same isWeb lookup, so on newer platforms the alarm page is served from the web
        // server entry.
        String restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }
        String url = String.format("http://%s/VBell/Alarm.html?time=%s", restServerIp, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }

    public static String getNotificationPageUrl(Context context, String id, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }
        String url = String.format("http://%s/VBell/Notification.html?ID=%s&time=%s", restServerIp, id, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }

    public static String getIndexPageUrl(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String restServerIp;
        String token;
        String isPublish;
        String userType;
        // The token and user type are read before the host lookup, so a missing login value
        // returns null without any server entry being read.
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);
        userType = sharedPref.getString("user_type", null);
        if (null == token || null == userType) {
            Log.e("bad restServer or token");
            return null;
        }

        restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        // have_public_device defaults to "0" when unset, so the HAVEPUBDEVICE parameter is present
        // in every URL this method builds.
        isPublish = sharedPref.getString("have_public_device", "0");

        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }
        // VERSION is fixed at 5.3 in the format string and is not taken from the platform version
        // that getServerIp checks.
        String url = String.format("http://%s/VBell/index.html?TOKEN=%s&USERTYPE=%s&HAVEPUBDEVICE=%s&VERSION=5.3&time=%s", restServerIp, token, userType, isPublish, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }

    public static String getPreferencesPageUrl(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String restServerIp;
        String token;
        String userType;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);

        token = sharedPref.getString("token", null);
        userType = sharedPref.getString("user_type", null);
        // user_type must be stored for a URL to be produced, although only the token reaches the
        // query below.
        if (null == token || null == userType) {
            Log.e("bad restServer or token");
            return null;
        }

        restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);

        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }

        // No time parameter is appended here, unlike the index page built from the same stored
        // values.
        String url = String.format("http://%s/VBell/Preferences.html?TOKEN=%s&VERSION=5.3", restServerIp, token);
        return EncryptTools.Base64Encode(url);
    }

    public static String getChargeDealPageUrl(Context context, boolean isIpV4, String type) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String restServerIp;
        String token;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);
        // Only the token is required for this page; user_type is not read.
        if (null == token) {
            Log.e("bad restServer or token");
            return null;
        }

        restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }

        String url = String.format("http://%s/VBell/OncePay.html?TOKEN=%s&TYPE=%s", restServerIp, token, type);
        return EncryptTools.Base64Encode(url);
    }

    public static String getForgetPassWdUrl(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String restServerIp;
        String token;
        String userType;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);
        userType = sharedPref.getString("user_type", null);
        // Returns null unless both token and user_type are stored, even though the formatted URL
        // carries only the time value.
        if (null == token || null == userType) {
            Log.e("bad restServer or token");
            return null;
        }

        restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);

        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }

        String url = String.format("http://%s/VBell/ForgetPw.html?time=%s", restServerIp, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }

    public static String getAlarmCountUrl(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String restServer = null;
        String token;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);
        // Reads the https host entry directly rather than through getServerIp, so the stored
        // value, port included, goes into the URL unchanged.
        if (isIpV4) {
            restServer = sharedPref.getString("rest_server_https", null);
        } else {
            restServer = sharedPref.getString("rest_server_https_ipv6", null);
        }

        if (null == restServer || null == token) {
            Log.e("bad restServer or token");
            return null;
        }

        // Returned plain, without EncryptTools.Base64Encode, unlike the page builders above.
        String urlStr = String.format("https://%s/undealedalarm?token=%s", restServer, token);
        return urlStr;
    }

    public static String postAlarmDealResult(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String restServerIp;
        String token;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);

        if (null == token) {
            Log.e("bad restServer or token");
            return null;
        }

        // isWeb false keeps the REST entry even on platform 4500 or later; the host has its port
        // removed. The token checked above does not appear in this URL.
        restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER,false);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }

        String urlStr = String.format("https://%s/apache-v3.0/dealpersonalalarm", restServerIp);
        return urlStr;
    }

    public static String postMotionReadResult(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String token, restServerIp;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);
        if (null == token) {
            Log.e("bad token");
            return null;
        }

        // Same host-only REST lookup as postAlarmDealResult; the URL differs in using the http
        // scheme and the setmotionread path.
        restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER,false);

        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }

        String urlStr = String.format("http://%s/apache-v3.0/setmotionread", restServerIp);
        return urlStr;
    }


    public static String getPostHistoryCallLogUrl(Context context) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String restServer = null;
        String token;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);
        // Reads the IPv4 https entry in every case, because this method takes no IPv6 flag.
        restServer = sharedPref.getString("rest_server_https", null);
        if (null == restServer || null == token) {
            Log.e("bad restServer or token");
            return null;
        }
        String urlStr = String.format("https://%s/calllog?token=%s", restServer, token);
        // Unlike getAlarmCountUrl, this https URL is passed through EncryptTools.Base64Encode
        // before it is returned.
        return EncryptTools.Base64Encode(urlStr);
    }


    public static String getLiveViewUrl(Context context, String path, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }
        String accessServerIp;
        accessServerIp = getServerIp(context,isIpV4,Constant.ACCESS_SERVER,false);
        if (null == accessServerIp) {
            Log.e("bad accessServerIp");
            return null;
        }
        String urlStr = String.format("rtsp://%s/%s", accessServerIp, path);
        return EncryptTools.Base64Encode(urlStr);
    }

    /**
     * Unlike the context overload, acc is used exactly as given, so any port in it is kept, and
     * the result is returned without EncryptTools.Base64Encode. Only a null acc yields null.
     */
    public static String getLiveViewUrl(String acc, String path){
        String urlStr = null;
        if (null == acc){
            return null;
        }else{
            urlStr = String.format("rtsp://%s/%s", acc, path);
            return urlStr;
        }
    }

    public static String getSignUpPageUrl(Context context, boolean isIpv4){
        String webserver;
        if (null == context){
            return null;
        }else if (isIpv4){
            // Missing keys default to an empty string here rather than null, so the emptiness
            // check below sees absent and blank entries alike.
            webserver = SharedPreferencesTools.getString(context,"server_data","web_server","");
        }else {
            webserver = SharedPreferencesTools.getString(context,"server_data","web_server_ipv6","");
        }

        if (SystemTools.isEmpty(webserver)) {
            Log.e("bad webserver");
            return null;
        } else {
            // The web server entry is used as stored, port included, with no platform-version
            // check. The URL is returned plain, not through EncryptTools.Base64Encode.
            return String.format("http://%s/VBell/Register.html?time=%s", webserver,SystemTools.getCurTime());
        }
    }

    public static String getForgetPasswdPageUrl(Context context, boolean isIpv4){
        String webserver;
        if (null == context){
            return null;
        }else if (isIpv4){
            webserver = SharedPreferencesTools.getString(context,"server_data","web_server","");
        }else {
            webserver = SharedPreferencesTools.getString(context,"server_data","web_server_ipv6","");
        }

        if (SystemTools.isEmpty(webserver)) {
            Log.e("bad webserver");
            return null;
        } else {
            // The URL carries no time parameter and ends at account= with no value, so text a
            // caller appends becomes the account value.
            return String.format("http://%s/VBell/ForgetPw.html?account=", webserver);
        }
    }

    public static String getVrtspServer(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }
        String vrtspServerIP;
        // Vrtsp entries are returned whole by getServerIp, so the result can include a port.
        vrtspServerIP = getServerIp(context, isIpV4, Constant.VRTSP_SERVER, false);

        if (null == vrtspServerIP) {
            Log.e("bad vrtspServerIp");
            return null;
        }
        return vrtspServerIP;
    }

    public static String getAccessServer(Context context, boolean isIpV4){
        if (null == context) {
            Log.e("bad params");
            return null;
        }
        String accessServerIp;
        // Returns only the host part. Example: h:5070 gives h, and [x:y]:5070 gives [x:y].
        accessServerIp = getServerIp(context, isIpV4, Constant.ACCESS_SERVER, false);

        if (null == accessServerIp) {
            Log.e("bad accessServerIp");
            return null;
        }
        return accessServerIp;
    }

    public static String getAccessServerPort(Context context, boolean isIpV4){
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String accessServer = null;
        if (isIpV4){
            // Reads the raw entry itself, because getServerIp would already have removed the port
            // this method needs.
            accessServer = SharedPreferencesTools.getString(context, "server_data", "access_server", null);
        }else {
            accessServer = SharedPreferencesTools.getString(context, "server_data", "access_server_ipv6", null);
        }

        if (null == accessServer) {
            Log.e("bad accessServer or token");
            return null;
        }

        // Example: IPv4 h:5070 gives 5070, and IPv6 [x:y]:5070 gives 5070. An entry without the
        // expected separator yields null.
        String accessServerIp = getServerPort(accessServer, isIpV4);

        if (null == accessServerIp) {
            Log.e("bad accessServerIp");
            return null;
        }
        return accessServerIp;
    }


    /***
     * **********************************************************************
     *                                 LOCAL METHOD
     */

    private static String getServerIp(Context context, boolean isIpV4, int server, boolean isWeb){
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String serverName = null;
        // Web builders ask for REST with isWeb true. When VersionCheckTools.checkPlatformVersion
        // reports 4500 or more, server becomes WEB_SERVER, which also means the entry is returned
        // whole rather than with its port stripped.
        if (isWeb && Constant.REST_SERVER == server && VersionCheckTools.checkPlatformVersion(context) >= 4500){
            server = Constant.WEB_SERVER;
        }

        // Each server kind has an IPv4 key and an _ipv6 key in server_data. An unrecognised kind
        // logs and returns null before any preference is read.
        if (Constant.REST_SERVER == server){
            if (isIpV4){
                serverName = "rest_server";
            }else {
                serverName = "rest_server_ipv6";
            }
        }else if (Constant.ACCESS_SERVER == server){
            if (isIpV4){
                serverName = "access_server";
            }else {
                serverName = "access_server_ipv6";
            }
        } else if (Constant.GATE_SERVER == server){
            if (isIpV4){
                serverName = "gate_server";
            }else {
                serverName = "gate_server_ipv6";
            }
        } else if (Constant.VRTSP_SERVER == server){
            if (isIpV4){
                serverName = "vrtsp_server";
            }else {
                serverName = "vrtsp_server_ipv6";
            }
        } else if (Constant.WEB_SERVER == server){
            if (isIpV4){
                serverName = "web_server";
            }else {
                serverName = "web_server_ipv6";
            }
        } else {
            Log.e("undefine key!");
            return null;
        }

        // The entry is read after the key is chosen; a missing entry returns null regardless of
        // the server kind.
        String server_tmp = SharedPreferencesTools.getString(context, "server_data", serverName, null);
        if (null == server_tmp) {
            Log.e("bad server");
            return null;
        }

        // Vrtsp, web and gate entries are returned whole. Only REST and access entries reach the
        // port-stripping branch.
        if ( (Constant.VRTSP_SERVER == server) || (Constant.WEB_SERVER == server) || (Constant.GATE_SERVER == server) ){
            return server_tmp;
        } else {
            String serverIp = null;
            // The ]: test comes first so a bracketed IPv6 entry is cut at its closing bracket, not
            // at its first inner colon. Example: [x:y]:443 splits to [x:y, then ] is added back to
            // give [x:y].
            if (server_tmp.contains("]:")) {
                serverIp = server_tmp.split("]:")[0];
                serverIp += "]";
            } else if (server_tmp.contains(":")) {
                // Example: h:8080 gives h. An entry with no colon at all is rejected below, so
                // REST and access entries must carry a port.
                serverIp = server_tmp.split(":")[0];
            } else {
                Log.e("bad server");
                return null;
            }

            return serverIp;
        }
    }

    private static String getServerPort(String accessServer, boolean isIpV4){
        if (null == accessServer) {
            Log.e("bad params");
            return null;
        }
        String accessServerIp;
        // The IPv4 branch takes the second colon-separated piece and the IPv6 branch the piece
        // after ]:. An entry lacking the expected separator falls through to null.
        if (isIpV4) {
            if (accessServer.contains(":")){
                accessServerIp = accessServer.split(":")[1];
                return accessServerIp;
            }
        } else {
            if (accessServer.contains("]:")){
                accessServerIp = accessServer.split("]:")[1];
                return accessServerIp;
            }
        }
        return null;
    }

    public static String getLiveViewUrlByPasswd(String url, String passwd){
        String target = null;
        if (null == url) {
            Log.e("bad params");
            return null;
        }
        if (-1 != url.indexOf("//")){
            String protocol = url.split("//")[0];
            target = protocol + "//user:" + passwd + "@" + url.split("//")[1];
            return target;
        }else {
            return null;
        }
    }

    public static String getProtocolPageUrl(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        // Builds the same PrivacyPolicy page as getPrivacyPolicyPageUrl, but on the configured
        // REST/web host instead of a fixed one.
        String restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }
        String url = String.format("http://%s/VBell/PrivacyPolicy.html?time=%s", restServerIp, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }

    public static String getPrivacyPolicyPageUrl() {
        // Needs no context or stored data, because the host is written into the format string;
        // only the getCurTime value can vary between calls.
        String url = String.format("http://cloud.vendor.example/VBell/PrivacyPolicy.html?time=%s", SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }

    public static String getUserAgreementPageUrl(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }
        // No time parameter is appended to this page.
        String url = String.format("http://%s/VBell/UserAgreement.html", restServerIp);
        return EncryptTools.Base64Encode(url);
    }

    public static String getChargePageUrl(Context context, boolean isIpV4){
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }
        // Same host rule and encoding as the other VBell pages; only ChargePlan.html differs.
        String url = String.format("http://%s/VBell/ChargePlan.html?time=%s", restServerIp, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }

    public static String getDoorReleasePinPageUrl(Context context, boolean isIpV4){
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }
        // type=1 is fixed in the format string; this builder offers no way to pass another type.
        String url = String.format("http://%s/VBell/Pin.html?type=1&time=%s", restServerIp, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }


    public static String getReportVideoStorageTimeUrl(Context context, boolean isIpV4){
        String restServer, url, token;

        if (null == context){
            Log.e("bad params");
            return null;
        }
        // Reads the raw rest_server entry, so its port stays in the URL, unlike builders that go
        // through getServerIp.
        if (isIpV4){
            restServer = SharedPreferencesTools.getString(context,"server_data","rest_server",null);
        }else {
            restServer = SharedPreferencesTools.getString(context,"server_data","rest_server_ipv6",null);
        }
        if (SystemTools.isEmpty(restServer)){
           Log.e("bad restServer");
           return null;
        }

        // The token is read only after the host passes the emptiness check and is placed into the
        // query as read.
        token = SharedPreferencesTools.getString(context,"server_data","token",null);
        url = String.format("http://%s/video_time?token=%s", restServer, token);
        return url;
    }


    public static String getReportCallTypeUrl(Context context, boolean isIpV4){
        String restServer;
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String token;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);
        // Chooses the https host entry by the IP flag, like getAlarmCountUrl.
        if (isIpV4) {
            restServer = sharedPref.getString("rest_server_https", null);
        } else {
            restServer = sharedPref.getString("rest_server_https_ipv6", null);
        }

        // Unlike getAlarmCountUrl, this https URL is passed through EncryptTools.Base64Encode
        // before it is returned.
        String urlStr = String.format("https://%s/setcalltype?token=%s", restServer, token);
        return EncryptTools.Base64Encode(urlStr);

    }

    public static String getOpenDoorUrl(Context context, boolean isIpV4){
        String restServer;
        if(null == context){
            Log.e("bad params");
            return null;
        }
        String token;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);
        if (isIpV4){
            restServer = sharedPref.getString("rest_server_https", null);
        }else{
            restServer = sharedPref.getString("rest_server_https_ipv6", null);
        }

        // Uses the same host and token lookup as getReportCallTypeUrl; only the opendoor path
        // differs.
        String urlStr = String.format("https://%s/opendoor?token=%s", restServer, token);
        return EncryptTools.Base64Encode(urlStr);
    }

    public static String getRequestVideoDeleteUrl(Context context, String videoUid, boolean isIpV4){

        String restServer, url, token;

        // videoUid is required as well as the context; a null in either returns null.
        if (null == context||null == videoUid){
            Log.e("bad params");
            return null;
        }
        if (isIpV4){
            restServer = SharedPreferencesTools.getString(context,"server_data","rest_server",null);
        }else {
            restServer = SharedPreferencesTools.getString(context,"server_data","rest_server_ipv6",null);
        }
        // getServerIp is called only as a format check, so the entry must contain a colon. The URL
        // below still uses the raw entry with its port.
        if (null == getServerIp(context,isIpV4,Constant.REST_SERVER,false)){
        Log.e("bad restServerIp");
        return null;
    }
        if (SystemTools.isEmpty(restServer)){
            Log.e("bad restServer");
            return null;
        }

        token = SharedPreferencesTools.getString(context,"server_data","token",null);
        url = String.format("http://%s/video_list?VideoUid=%s&token=%s", restServer, videoUid, token);
        return url;
    }

    public static String getRecordSchedulePageUrl(Context context, boolean isIpV4){
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        // Same REST/web host rule as the other VBell pages.
        String restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }
        String url = String.format("http://%s/VBell/VideoList.html?time=%s", restServerIp, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }


    public static String getRecordScheduleAddPageUrl(Context context, boolean isIpV4){
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String restServerIp = getServerIp(context, isIpV4, Constant.REST_SERVER, true);
        if (null == restServerIp) {
            Log.e("bad restServerIp");
            return null;
        }
        // type=1 is fixed here as well, so the add page is always requested with that value.
        String url = String.format("http://%s/VBell/VideoOpera.html?type=1&time=%s", restServerIp, SystemTools.getCurTime());
        return EncryptTools.Base64Encode(url);
    }

    public static String getNfcCodeUrl(Context context, boolean isIpV4){
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String token;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);
        String restServer;
        // The NFC, user, common, and BLE configuration builders from here on follow this pattern:
        // the https host chosen by the IP flag plus the token, encoded before return. They differ
        // only in the path.
        if (isIpV4){
            restServer = sharedPref.getString("rest_server_https", null);
        }else{
            restServer = sharedPref.getString("rest_server_https_ipv6", null);
        }

        String urlStr = String.format("https://%s/getnfcconf?token=%s", restServer, token);
        return EncryptTools.Base64Encode(urlStr);
    }

    public static String getUserConfUrl(Context context, boolean isIpV4){
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String token;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);
        String restServer;
        if (isIpV4){
            restServer = sharedPref.getString("rest_server_https", null);
        }else{
            restServer = sharedPref.getString("rest_server_https_ipv6", null);
        }

        // The userconf path is the only difference from the NFC and BLE getters.
        String urlStr = String.format("https://%s/userconf?token=%s", restServer, token);
        return EncryptTools.Base64Encode(urlStr);
    }

    public static String getComConfUrl(Context context, boolean isIpV4){
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String token;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);
        String restServer;
        if (isIpV4){
            restServer = sharedPref.getString("rest_server_https", null);
        }else{
            restServer = sharedPref.getString("rest_server_https_ipv6", null);
        }

        // Uses the commconf path with the same host and token as userconf.
        String urlStr = String.format("https://%s/commconf?token=%s", restServer, token);
        return EncryptTools.Base64Encode(urlStr);
    }

    public static String setNfcCodeUrl(Context context, boolean isIpV4){
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String token;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);
        String restServer;
        if (isIpV4){
            restServer = sharedPref.getString("rest_server_https", null);
        }else{
            restServer = sharedPref.getString("rest_server_https_ipv6", null);
        }

        // Get and set NFC share host and token; setnfcconf versus getnfcconf is the only
        // difference.
        String urlStr = String.format("https://%s/setnfcconf?token=%s", restServer, token);
        return EncryptTools.Base64Encode(urlStr);
    }

    public static String getBleCodeUrl(Context context, boolean isIpV4){
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String token;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);
        String restServer;
        if (isIpV4){
            restServer = sharedPref.getString("rest_server_https", null);
        }else{
            restServer = sharedPref.getString("rest_server_https_ipv6", null);
        }

        // The BLE pair mirrors the NFC pair; getbleconf and setbleconf are their only difference.
        String urlStr = String.format("https://%s/getbleconf?token=%s", restServer, token);
        return EncryptTools.Base64Encode(urlStr);
    }

    public static String setBleCodeUrl(Context context, boolean isIpV4){
        if (null == context) {
            Log.e("bad params");
            return null;
        }

        String token;
        SharedPreferences sharedPref = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", null);
        String restServer;
        if (isIpV4){
            restServer = sharedPref.getString("rest_server_https", null);
        }else{
            restServer = sharedPref.getString("rest_server_https_ipv6", null);
        }

        String urlStr = String.format("https://%s/setbleconf?token=%s", restServer, token);
        return EncryptTools.Base64Encode(urlStr);
    }

    public static String getIsForceUpgradeUrl(Context context, boolean isIpV4) {
        if (null == context) {
            Log.e("bad params");
            return null;
        }
        // Gate entries come back whole from getServerIp, so any stored port stays in the host.
        String gateServer = getServerIp(context, isIpV4, Constant.GATE_SERVER, false);
        // TextUtils.isEmpty rejects both a null result and an empty stored value.
        if (TextUtils.isEmpty(gateServer)) {
            Log.e("gateServer is empty");
            return null;
        }
        // ver is fixed at 5300 and phone_type at 0; neither depends on the platform version that
        // getServerIp checks.
        String force = String.format("http://%s/ver_check?ver=%s&phone_type=0",gateServer,"5300");
        return EncryptTools.Base64Encode(force);
    }
}
