/* Stand-in for Aria's download core (com.arialyy.aria 3.x, not served by any registry): the entry point,
 * Aria.download(obj) for registering listeners and starting downloads, Aria.get(obj) for the settings. */
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }

    public static AriaManager get(Object obj) {
        return AriaManager.getInstance();
    }
}
