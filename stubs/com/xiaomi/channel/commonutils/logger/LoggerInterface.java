/* Stand-in for the Xiaomi MiPush SDK (not served by any registry; no push server here): the SDK's log sink. */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
