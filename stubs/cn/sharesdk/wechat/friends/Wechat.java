/* Stand-in for ShareSDK's Wechat platform (cn.sharesdk, not served by any registry): shares through the
 * Wechat app (com.tencent.mm) with ACTION_SEND; valid only when that app is installed. */
package cn.sharesdk.wechat.friends;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";
    private static final String PACKAGE = "com.tencent.mm";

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
        // This stub sends a plain send intent, unlike ShareSDK, which goes through WeChat's own
        // SDK.
        return sendIntent(context, params, PACKAGE);
    }
}
