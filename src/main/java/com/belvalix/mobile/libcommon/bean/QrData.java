/*
 * Holds server, account, password and IPv6 server strings, all of which start null.
 */
package com.belvalix.mobile.libcommon.bean;

/**
 * Qr data.
 */
public class QrData {
    public String server, account, pwd, serverIpv6;

    public QrData(){
        server = null;
        server = null;
        pwd = null;
        serverIpv6 = null;
    }
}
