/*
 * Wraps the NFC native library. setNfcSn passes the card serial to native code and also stores it
 * in preferences, which getNfcSn reads back, and processApdu hands APDU strings to native
 * processing. getInstance lazily creates both the instance and a native object, without locking.
 */
package com.belvalix.mobile.libcommon.control;

import android.content.Context;

import com.belvalix.mobile.libcommon.jni.nfc_belvalix;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;

public class SdkControl {
    public static SdkControl mRef = null;
    public static nfc_belvalix mNfcAk = null;

    public static SdkControl getInstance() {
        if (mRef == null) {
            mRef = new SdkControl();
        }
        if (mNfcAk == null) {
            mNfcAk = new nfc_belvalix();
        }
        return mRef;
    }

    public int setNfcSn(String nfcSn, Context context) {
        // The length argument is always 16, not nfcSn.length(), and the serial is saved to
        // preferences whatever ret is.
        int ret = nfc_belvalix.nfc_set_rfid_sn(nfcSn, 16);
        Log.e("setNfcSn ret=" + ret);
        SharedPreferencesTools.putString(context,
            "setting_data", "nfc_code", nfcSn);
        return ret;
    }

    public String processApdu(String apduStr, int len) {
        String processRet = nfc_belvalix.nfc_process_apdu(apduStr, len);
        return processRet;
    }

    public String getNfcSn(Context context) {
        // Reads the stored copy, not native state, and gives "" when nothing was ever set.
        String nfcCodeStr = SharedPreferencesTools.getString(context,
            "setting_data", "nfc_code", "");
        return nfcCodeStr;
    }
}
