/*
 * Builds a readable label for an account from its string map, falling back from display name to
 * user name to a numbered generic label.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.bean.AccountData;

public final class AccountDataTools {

    public static String getAccountDisplayName(AccountData accountData, Context context) {
        String displayname = accountData.stringMap.get("DisplayName");
        // A null or empty value counts as missing, so an empty DisplayName falls through to
        // UserName.
        if ((displayname == null) || displayname.equals("")) {
            displayname = accountData.stringMap.get("UserName");
            if ((displayname == null) || displayname.equals("")) {
                // Index is shown one-based, so accountId 0 gives the common_account string
                // followed by " 1".
                displayname = context.getResources().getString(R.string.common_account) + " " + (accountData.accountId + 1);
            }
        }

        return displayname;
    }

    public static String getAccountUserName(AccountData accountData, Context context) {
        String username = accountData.stringMap.get("UserName");
        if ((username == null) || username.equals("")) {
            // Same numbered fallback as the display name, but DisplayName is never consulted here.
            username = context.getResources().getString(R.string.common_account) + " " + (accountData.accountId + 1);
        }
        return username;
    }

}
