/* Stand-in for ActivityRouter (com.github.mzule.activityrouter, not served by any registry): a route
 * that runs code instead of opening an Activity. The app's mappings always pass null. */
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

public interface MethodInvoker {
    void invoke(Context context, Bundle bundle);
}
