/*
 * Validates account and device settings read from their string maps against character-pattern
 * rules through RegExTools. Each method checks fields in a fixed order and stops at the first
 * failure. It returns 0 on success and -1 on any failure, including a null context.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;

import com.belvalix.mobile.libcommon.bean.AccountData;
import com.belvalix.mobile.libcommon.bean.DeviceData;

public class CheckDataTools {

    public static int checkAccountData(Context context, AccountData accountData) {
        if (context == null) {
            return -1;
        }

        String acc_regname = accountData.stringMap.get("RegName");
        // Registration name and user name must be 1 to 32 non-whitespace characters; a negative
        // checkFormat result is treated as failure.
        if (RegExTools.checkFormat(context, acc_regname, "[^\\s]{1,32}") < 0) {
            return -1;
        }

        String acc_username = accountData.stringMap.get("UserName");
        if (RegExTools.checkFormat(context, acc_username, "[^\\s]{1,32}") < 0) {
            return -1;
        }

        String acc_password = accountData.stringMap.get("Password");
        // The password pattern accepts any characters, spaces included, up to 32.
        if (RegExTools.checkFormat(context, acc_password, "[\\s\\S]{1,32}") < 0) {
            return -1;
        }

        String acc_regserver_port = accountData.stringMap.get("RegServerPort");
        // The port pattern checks only for 1 to 5 digits, not a numeric range.
        if (RegExTools.checkFormat(context, acc_regserver_port, "\\d{1,5}") < 0) {
            return -1;
        }

        return 0;
    }

    public static int checkDeviceData(Context context, DeviceData deviceData) {
        if (context == null) {
            return -1;
        }

        String number = deviceData.stringMap.get("Number");
        if (RegExTools.checkFormat(context, number, "[^\\s]{1,32}") < 0) {
            return -1;
        }

        // The unlock code is validated only when unlocking is enabled, so a blank code is accepted
        // when it is off.
        if(deviceData.isUnlockEnable) {
            String unlock = deviceData.stringMap.get("UnlockDtmf");
            // Allows 1 to 8 keypad characters: digits, star and hash.
            if (RegExTools.checkFormat(context, unlock, "[0-9\\*\\#]{1,8}") < 0) {
                return -1;
            }
        }

        return 0;
    }

}
