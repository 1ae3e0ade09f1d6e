/* Stand-in for XXPermissions (com.hjq.permissions, not served by any registry): the result of a request. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** @param all true when every requested permission is granted */
    void onGranted(List<String> permissions, boolean all);

    /** @param never true when one of them is denied for good (no rationale may be shown any more) */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
