/*
 * Stand-in for the SWIG module class dclient of the missing native cloud client (libdclient
 * .so). The calls go to DclientEngine; aesBase64Decrypt is done for real in Java.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class dclient {
    public static int registerDclientCb(ICbDclient cb) {
        return DclientEngine.registerCallback(cb);
    }

    public static int unregisterDclientCb() {
        return DclientEngine.unregisterCallback();
    }

    public static int dclientInit() {
        return DclientEngine.init();
    }

    public static int dclientDeInit() {
        return DclientEngine.deInit();
    }

    public static int setServerAddr(DCLIENT_WRAP_SERVER_ADDRESS addr) {
        return DclientEngine.setServerAddr(addr);
    }

    public static int setNetworkStatus(DCLIENT_WRAP_NETWORK_INFO info) {
        return DclientEngine.setNetworkStatus(info);
    }

    /** 1 = connected to the cloud. */
    public static int getConnectStatus() {
        return DclientEngine.getConnectStatus();
    }

    public static int sendMsg(int type, long param1, long param2, String data) {
        return DclientEngine.send(type, param1, param2, data);
    }

    public static int sendAppIdentityMsg(int type, long param1, long param2, DCLIENT_WRAP_APP_REPORT_STATUS status) {
        return DclientEngine.sendAppIdentity(type, status);
    }

    public static int sendAppVideoStorageMsg(int type, long param1, long param2, DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION action) {
        return DclientEngine.sendRequest(action);
    }

    public static int sendRequestCaptureMsg(int type, long param1, long param2, DCLIENT_WRAP_REQUEST_CAPTURE capture) {
        return DclientEngine.sendRequest(capture);
    }

    public static int sendRequestArmingMsg(int type, long param1, long param2, DCLIENT_WRAP_REQUEST_ARMING arming) {
        return DclientEngine.sendRequestArming(arming);
    }

    public static int sendSetMotionAlertMsg(int type, long param1, long param2, DCLIENT_WRAP_SET_MOTION_ALERT alert) {
        return DclientEngine.sendRequest(alert);
    }

    public static int sendVisitorAuthInfo(int type, long param1, long param2, DCLIENT_WRAP_REPORT_VISITOR_AUTH_INFO info) {
        return DclientEngine.sendRequest(info);
    }

    /**
     * Base64 text decrypted with AES/CBC/PKCS5Padding, the cloud's scheme (as its login QR codes
     * are made): the key is the UTF-8 bytes of key, zero-filled or cut to 16, 24 or 32 bytes, and
     * the IV its first 16 bytes. Returns null when the text cannot be decrypted.
     */
    public static String aesBase64Decrypt(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            byte[] given = key.getBytes(StandardCharsets.UTF_8);
            byte[] keyBytes = Arrays.copyOf(given, given.length <= 16 ? 16 : (given.length <= 24 ? 24 : 32));
            byte[] input = Base64.decode(text.trim(), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
                    new IvParameterSpec(Arrays.copyOf(keyBytes, 16)));
            return new String(cipher.doFinal(input), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
