/*
 * Device-screen model contract: sign-out, opening the monitor view for a SIP, network state, and
 * per-device video mode, RTSP address and nonce lookups.
 */
package com.belvalix.mobile.module.device.model;

public interface IDeviceModel {
    int signOut();
    int openMotionView(String sip);
    boolean isConnectNet();
    int getForceCallVideoMode(String timeStamp);
    String getRtspUrlByMac(String nodeDisplayName);
    String getRtspUrlBySip(String nodeDisplayName);

    String getRtspNonceByMac(String nodeDisplayName);
    String getRtspNonceBySip(String nodeDisplayName);
}
