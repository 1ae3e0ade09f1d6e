/* Stand-in for Aria's download core (com.arialyy.aria 3.x, not served by any registry): a single-file
 * download, keyed by its url. */
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsNormalEntity;

public class DownloadEntity extends AbsNormalEntity {
    @Override
    public String getKey() {
        return getUrl();
    }
}
