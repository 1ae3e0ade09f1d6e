/*
 * Mutable snapshot of network state. Address, netmask, gateway and two DNS servers each have
 * separate IPv4 and IPv6 fields. isEnable and ipType start at the Java defaults, false and 0.
 */
package com.belvalix.mobile.libcommon.bean;

/**
 * The current network's state and addresses as last read by NetModel. Strings stay null until
 * read; isIpv4 starts true because IPv4 is the default address family.
 */
public class NetData {
    public boolean isEnable;
    /**
     * ConnectivityManager network type (TYPE_WIFI, TYPE_MOBILE, ...).
     */
    public int ipType;
    public boolean isIpv4 = true;
    public String mac;
    public String ipAddr, ipAddrIpv6;
    public String netmask, netmaskIpv6;
    public String gateway, gatewayIpv6;
    public String priDns, priDnsIpv6;
    public String bakDns, bakDnsIpv6;

    /**
     * Prints every field, showing null ones as "null", so a log line shows which addresses have
     * not been read yet.
     */
    @Override
    public String toString() {
        return "NetData{isEnable=" + isEnable + ", ipType=" + ipType + ", isIpv4=" + isIpv4
                + ", mac=" + mac + ", ipAddr=" + ipAddr + ", ipAddrIpv6=" + ipAddrIpv6
                + ", netmask=" + netmask + ", netmaskIpv6=" + netmaskIpv6
                + ", gateway=" + gateway + ", gatewayIpv6=" + gatewayIpv6
                + ", priDns=" + priDns + ", priDnsIpv6=" + priDnsIpv6
                + ", bakDns=" + bakDns + ", bakDnsIpv6=" + bakDnsIpv6 + "}";
    }
}
