/* Stand-in for the Xiaomi MiPush SDK (not served by any registry; no push server here): keeps the app's log sink and writes the SDK's own lines to it. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static volatile LoggerInterface sLogger;

    public static void setLogger(Context context, LoggerInterface logger) {
        sLogger = logger;
    }

    static void log(String content) {
        LoggerInterface l = sLogger;
        if (l != null) {
            l.log(content);
        }
    }
}
