/*
 * Answers NFC host card emulation commands for an unlock feature that is switched on by the
 * is_nfc_unlock preference. Each incoming APDU is converted to hex and passed to
 * SdkControl.processApdu, and an empty reply is answered with "UNKNOW CODE". Otherwise the raw
 * command bytes choose the answer: "OK" returns "GETOK" and may notify the static Handler set
 * through setHandler, while the first-receive command and the "id" command get the SDK's hex reply
 * back as bytes. The service registers with EventBus on create and stops itself on a
 * CTRL_STOP_APDU_SERVICE event sent under the ApduService tag.
 */
package com.belvalix.mobile.libcommon.service;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.NfcData;
import com.belvalix.mobile.libcommon.control.BelvalixControl;
import com.belvalix.mobile.libcommon.control.SdkControl;
import com.belvalix.mobile.libcommon.control.TimeControl;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;

import java.util.Arrays;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ApduService extends HostApduService {

    /**
     * Compared byte for byte with the incoming command to recognise an ID request.
     */
    private static final byte[] ID = ("id").getBytes();
    private String TAG = "Belvalix";
    public static int bootTypeFlag = 0;
    /**
     * Shared by all instances. It is set from outside through setHandler and read on each accepted
     * OK; while it is null, no one is told about a successful OK.
     */
    public static Handler mHandler = null;

    @Override
    public byte[] processCommandApdu(byte[] bs, Bundle extras) {
        // With the feature off, every command is answered at once, without logging and without
        // calling the SDK.
        boolean boo = SharedPreferencesTools.getBoolean(ApduService.this,
                "setting_data", "is_nfc_unlock", false);
        if (!boo) {
            String dt = "UNKNOW CODE";
            return dt.getBytes();
        }
        Log.e(TAG, "processApdu recevie data HEX : " + getHex(bs) + " String: "
                + new String(bs)+ " Len: " + bs.length);
        String readHex = NfcData.getinstance().bytesToHex(bs);
        int length = readHex.length();
        byte[] sdkDataByte;

        // The SDK's hex reply decides whether the command is recognised; an empty string falls
        // through to the "UNKNOW CODE" answer at the end.
        String str = SdkControl.getInstance().processApdu(readHex, length);
        if (!str.equals("")) {
            int nfc_offline_unlock_time = BelvalixControl.getInstance().getTimeInterval();
            // This is the time elapsed since the last accepted OK, measured from the shared static
            // NfcData.m_last_time and compared with the interval from BelvalixControl.
            int time = (TimeControl.getinstance().getSystemFullTimeMsInt()
                    - NfcData.m_last_time);

            if (Arrays.equals(bs, "OK".getBytes())) {
                // Notify the handler only once the unlock interval has passed
                if (time > nfc_offline_unlock_time) {
                    // Example: with an interval of 3000 and 5000 elapsed, the stamp is reset and
                    // message 3 is sent. A second OK 1000 later has 1000 elapsed, which is not
                    // over 3000, so it only gets GETOK.
                    NfcData.m_last_time = TimeControl.getinstance().
                            getSystemFullTimeMsInt();
                    String returnsn_success = "RETURN SN SUCCESS";

                    if(mHandler != null){
                        Message msg = new Message();
                        // The handler's owner receives what 3 with the success text as obj.
                        msg.what = 3;
                        msg.obj = returnsn_success;
                        mHandler.sendMessage(msg);
                    }
                } else if (NfcData.m_last_time == 0) {
                    // Reached only when the stored time is still 0 but the elapsed value is within
                    // the interval; it starts the clock without notifying anyone.
                    NfcData.m_last_time = TimeControl.getinstance().
                            getSystemFullTimeMsInt();
                }

                // GETOK is the answer to every OK command, whether or not the handler was
                // notified.
                String s = "GETOK";
                return s.getBytes();
             
            } else if (Arrays.equals(bs, NfcData.FIRST_RECEIVE_DATA)) {
                // The first-receive command and the ID command both get the SDK's hex reply
                // converted back to raw bytes.
                sdkDataByte = NfcData.getinstance().hexStringToBytes(str);
                return sdkDataByte;
            } else if (Arrays.equals(bs, ID)) {
                sdkDataByte = NfcData.getinstance().hexStringToBytes(str);
                return sdkDataByte;
            } else {
                String s = "OTHER";
                return s.getBytes();
            }
        }

        String s = "UNKNOW CODE";
        return s.getBytes();
    }

    /**
     * Formats bytes for logging as two-digit lowercase hex, each followed by a comma; for example,
     * {0x0A, 0xFF} gives "0a,ff,".
     */
    public String getHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < buffer.length; i++) {
            // The mask turns a negative byte such as -1 into 255 before formatting, so no
            // sign-extended hex appears.
            int n = buffer[i] & 0xFF;
            if (n < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(n));
            if (i >= 0) {
                sb.append(",");
            }
        }
        String str = sb.toString();
        return str;

    }

    /**
     * Replaces the static handler for all instances, and passing null stops the notifications. It
     * always returns 0.
     */
    public static int setHandler(Handler handler){
        mHandler = handler;
        return 0;
    }

    @Override
    public void onDeactivated(int reason) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this registration onMessageEvent never receives the stop request; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
    }

    @Subscriber(tag = "ApduService", mode = ThreadMode.MAIN)
    public int onMessageEvent(MessageEvent mse) {
        if (mse.id == BaseMessageDefined.CTRL_STOP_APDU_SERVICE) {
            stopSelf();
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
}
