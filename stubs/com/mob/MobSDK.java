/* Stand-in for MobSDK (com.mob, the ShareSDK core; not served by any registry, no Mob server here):
 * keeps the application context the share platforms use and the user's privacy-policy answer. */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static volatile Context sContext;
    private static volatile Boolean sPolicyGranted;

    public static void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        sPolicyGranted = granted;
    }

    /** The last answer given, or null when none was submitted. */
    public static Boolean getPolicyGrantResult() {
        return sPolicyGranted;
    }
}
