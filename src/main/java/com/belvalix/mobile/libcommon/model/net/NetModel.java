/*
 * Process-wide singleton that keeps a cached NetData snapshot of the active network and answers
 * the BaseNetModel queries from it under mModelSelfLock. updateNetData refreshes the snapshot: it
 * checks connectivity, then reads the Wi-Fi MAC, the "ip route show" output for mask and gateway,
 * and "getprop" for DNS. It then starts a thread that scans the network interfaces. That thread
 * fills the address fields and isIpv4 without taking the lock, stores the IPv4 flag in shared
 * preferences and posts an EventBus event. A caller that reads addresses right after updateNetData
 * returns may therefore still get the previous values. Before any snapshot exists, the getters
 * return null, false or -1.
 */
package com.belvalix.mobile.libcommon.model.net;

import android.content.Context;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.NetData;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_NETWORK_INFO;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;

public class NetModel extends BaseNetModel {
    /**
     * Created by the first getInstance call that passes a non-null context; until then getInstance
     * returns null, and later calls ignore their context.
     */
    private static NetModel mInstance = null;

    NetworkInfo mNetworkInfo = null;

    /**
     * Created lazily by updateNetData and reused across refreshes, so fields that a refresh does
     * not set keep their old values.
     */
    NetData mNetData = null;

    /**
     * Constructing the singleton also takes the first snapshot, because initModel calls
     * updateNetData.
     */
    private NetModel(Context context) {
        initModel(context);
    }

    public static synchronized NetModel getInstance(Context context) {
        if (mInstance == null) {
            if (context != null) {
                mInstance = new NetModel(context);
            }
        }
        return mInstance;
    }

    /**
     * The parent returns non-zero for a null context, and no snapshot is then attempted.
     */
    protected int initModel(Context context) {
        int ret = super.initModel(context);
        if (ret != 0) {
            return -1;
        }

        updateNetData();

        return 0;
    }

    protected int deInitModel() {
        mNetworkInfo = null;
        mNetData = null;

        return super.deInitModel();
    }

    /**
     * True only when the active network carries a Wi-Fi, cellular, Bluetooth or Ethernet
     * transport; any other transport, or no active network, gives false.
     */
    public boolean isConnected() {
        synchronized (mModelSelfLock) {
            if (mConManager == null) {
                Log.e("mConnectivityManager is null");
                return false;
            }

            Network mNet = mConManager.getActiveNetwork();
            if (mNet == null) {
                Log.e("network is null");
                return false;
            }
            NetworkCapabilities nc = mConManager.getNetworkCapabilities(mNet);
            if (nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                    || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                return true;
            }
            return false;
        }
    }

    public NetData getNetData() {
        synchronized (mModelSelfLock) {
            return mNetData;
        }
    }

    public String getMac() {
        synchronized (mModelSelfLock) {
            if (mNetData != null) {
                return mNetData.mac;
            } else {
                return null;
            }
        }
    }

    public String getIpAddr() {
        synchronized (mModelSelfLock) {
            if (mNetData != null) {
                return mNetData.ipAddr;
            } else {
                return null;
            }
        }
    }

    public String getIpAddrIpv6() {
        synchronized (mModelSelfLock) {
            if (mNetData != null) {
                return mNetData.ipAddrIpv6;
            } else {
                return null;
            }
        }
    }

    /**
     * The 1 or 2 comes from isIpv4, which the background scan sets. It does not come from
     * NetData.ipType, which updateNetData fills with the NetworkInfo type.
     */
    public int getIpType() {
        synchronized (mModelSelfLock) {
            if (mNetData != null) {
                if (mNetData.isIpv4) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                return -1;
            }
        }

    }

    /**
     * Returns false, not null, when no snapshot exists yet.
     */
    public Boolean getIsIpv4() {
        synchronized (mModelSelfLock) {
            if (mNetData != null) {
                return mNetData.isIpv4;
            } else {
                return false;
            }
        }
    }

    public String getNetmask() {
        synchronized (mModelSelfLock) {
            if (mNetData != null) {
                return mNetData.netmask;
            } else {
                return null;
            }
        }
    }

    public String getNetmaskIpv6() {
        synchronized (mModelSelfLock) {
            if (mNetData != null) {
                return mNetData.netmaskIpv6;
            } else {
                return null;
            }
        }
    }

    public String getGateway() {
        synchronized (mModelSelfLock) {
            if (mNetData != null) {
                return mNetData.gateway;
            } else {
                return null;
            }
        }
    }

    public String getGatewayIpv6() {
        synchronized (mModelSelfLock) {
            if (mNetData != null) {
                return mNetData.gatewayIpv6;
            } else {
                return null;
            }
        }
    }

    public String getPriDns() {
        synchronized (mModelSelfLock) {
            if (mNetData != null) {
                return mNetData.priDns;
            } else {
                return null;
            }
        }
    }

    @Override
    public String getBakDnsIpv6() {
        return null;
    }

    public String getPriDnsIpv6() {
        synchronized (mModelSelfLock) {
            if (mNetData != null) {
                return mNetData.priDnsIpv6;
            } else {
                return null;
            }
        }
    }

    public String getBakDns() {
        synchronized (mModelSelfLock) {
            if (mNetData != null) {
                return mNetData.bakDns;
            } else {
                return null;
            }
        }
    }

    /**
     * Returns -1 when offline and 0 once the refresh has been started. Holding the lock keeps
     * getter calls from overlapping the synchronous part of the refresh.
     */
    public int updateNetData() {
        synchronized (mModelSelfLock) {

            if (mNetData == null) {
                mNetData = new NetData();
            }

            // When offline the cached NetData is marked disabled but keeps its previous addresses;
            // only an event with id 23 is posted.
            if (!isConnected()) {
                mNetData.isEnable = false;
                DCLIENT_WRAP_NETWORK_INFO wrap_info = new DCLIENT_WRAP_NETWORK_INFO();
                wrap_info.setIpaddr("0.0.0.1");

                MessageEvent event = new MessageEvent();
                event.id = BaseMessageDefined.UPDATE_NETWORK_STATUS;
                event.arg1 = isConnected() ? ConstantsWrap.TRUE : ConstantsWrap.FALSE;
                EventBus.getDefault().post(event);
                return -1;
            }
            // This is a second check through the older NetworkInfo API. It can still mark the data
            // disabled after isConnected passed, and then no fields are refreshed.
            mNetworkInfo = mConManager.getActiveNetworkInfo();
            if (mNetworkInfo == null || !mNetworkInfo.isConnected()) {
                mNetData.isEnable = false;
                return -1;
            }
            mNetData.isEnable = true;
            // Holds the ConnectivityManager network type constant of the active NetworkInfo.
            mNetData.ipType = mNetworkInfo.getType();

            // Get MAC.
            WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // The MAC is read from the Wi-Fi connection info even when the active transport is not
            // Wi-Fi.
            WifiInfo info = wifi.getConnectionInfo();
            mNetData.mac = info.getMacAddress();
            // The shell output of the routing table is the only source for the mask and the
            // gateway parsed below.
            String gatewayConfig = SystemTools.execCommand("ip route show");

            // Local IPs are collected asynchronously.
            GetIpRunnable getIpRunnable = new GetIpRunnable();
            Thread mIpThread = new Thread(getIpRunnable);
            mIpThread.start();
            Log.e("############### mNetData.ipAddr = " + mNetData.ipAddr);
            Log.e("############### mNetData.ipAddrIpv6 = " + mNetData.ipAddrIpv6);
            // Get gateway, prefix length.
            String ip = "(\\d{1,3}\\.){3}\\d{1,3}/\\d{1,2}";
            Pattern pattern = Pattern.compile(ip);
            Matcher matcher = pattern.matcher(gatewayConfig);
            if (matcher.find()) {
                String maskResult = matcher.group(0);
                String maskResults[] = maskResult.split("/");
                mNetData.netmask = lengthToMask(Integer.parseInt(maskResults[1]));
                mNetData.gatewayIpv6 = maskResults[0];
                mNetData.netmaskIpv6 = lengthToMask(Integer.parseInt(maskResults[1]));
            }
            Matcher gatewayMatcher = Pattern.compile("default via ((\\d{1,3}\\.){3}\\d{1,3})").matcher(gatewayConfig);
            if (gatewayMatcher.find()) {
                mNetData.gateway = gatewayMatcher.group(1);
            }

            // The DNS servers come from the net.dns1 and net.dns2 system properties, as text
            // returned by the shell command.
            mNetData.priDns = SystemTools.execCommand("getprop net.dns1");
            mNetData.bakDns = SystemTools.execCommand("getprop net.dns2");
            mNetData.priDnsIpv6 = SystemTools.execCommand("getprop net.dns1");
            mNetData.bakDnsIpv6 = SystemTools.execCommand("getprop net.dns2");

            Log.e(mNetData.toString());


        }
        return 0;
    }

    /**
     * Any exception from the scan is printed and swallowed, so the thread ends without posting the
     * event.
     */
    public class GetIpRunnable implements Runnable {
        public GetIpRunnable() {

        }
        @Override
        public void run() {
            try {
                getLocalIps();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Both address fields are nulled first, so an interface list that is unavailable or empty
     * leaves them null.
     */
    private void getLocalIps() {
        int countIpv6 = 0;
        mNetData.ipAddr = null;
        mNetData.ipAddrIpv6 = null;
        Enumeration<NetworkInterface> en = null;
        try {
            en = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if(en != null) {
            while (en.hasMoreElements()) {

                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();

                    // InetAddress.getHostName may do a reverse lookup. When none resolves, it
                    // returns the address text, so literals starting with ":" and ones starting
                    // with "f" (such as fe80 link-local) are skipped.
                    if (!ip.getHostName().contains("localhost") && !ip.getHostName().startsWith("f") && !ip.getHostName().startsWith(":")) {

                        if (ip instanceof Inet4Address) {
                            Log.e("ipv4 here!");
                            // Every matching IPv4 address overwrites the last one, so the final
                            // one enumerated wins.
                            mNetData.ipAddr = ip.getHostAddress();
                        } else if (ip instanceof Inet6Address) {
                            Log.e("ipv6 here!");
                            // The counter keeps only the first IPv6 address that passes the
                            // filter.
                            if (countIpv6 == 0) {
                                mNetData.ipAddrIpv6 = ip.getHostAddress();
                                countIpv6++;
                            }
                        }
                    }
                }
            }
        }

        // isIpv4 is false only when no IPv4 was found but an IPv6 was; finding neither counts as
        // IPv4. The same flag is saved as "is_ipv4_address" in "server_data".
        if(!SystemTools.isEmpty(mNetData.ipAddr)) {
            SharedPreferencesTools.putBoolean(mContext, "server_data", "is_ipv4_address", true);
            mNetData.isIpv4 = true;
        } else if(SystemTools.isEmpty(mNetData.ipAddr) && !SystemTools.isEmpty(mNetData.ipAddrIpv6)){
            SharedPreferencesTools.putBoolean(mContext, "server_data", "is_ipv4_address", false);
            mNetData.isIpv4 = false;
        } else {
            SharedPreferencesTools.putBoolean(mContext, "server_data", "is_ipv4_address", true);
            mNetData.isIpv4 = true;
        }

        Log.e("##################net change");
        // Posted with the "BaseApplication" tag after every completed scan, whether or not any
        // address was found.
        MessageEvent event = new MessageEvent();
        event.id = BaseMessageDefined.CTRL_NET_RECONECTED;
        EventBus.getDefault().post(event, "BaseApplication");

    }

    private String intToIp(int ipAddress) {

        return ( ipAddress & 0xFF) + "." +
                ((ipAddress >> 8 ) & 0xFF) + "." +
                ((ipAddress >> 16 ) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF) ;
    }
}
