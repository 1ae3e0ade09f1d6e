/* Stand-in for ShareSDK's WhatsApp platform (cn.sharesdk, not served by any registry): shares through the
 * WhatsApp app (com.whatsapp) with ACTION_SEND; valid only when that app is installed. */
package cn.sharesdk.whatsapp;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class WhatsApp extends Platform {
    public static final String NAME = "WhatsApp";
    private static final String PACKAGE = "com.whatsapp";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isClientValid() {
        return isPackageInstalled(PACKAGE);
    }

    @Override
    protected Intent buildShareIntent(Context context, ShareParams params) throws Exception {
        return sendIntent(context, params, PACKAGE);
    }
}
