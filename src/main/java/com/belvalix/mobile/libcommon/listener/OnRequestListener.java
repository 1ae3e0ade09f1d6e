package com.belvalix.mobile.libcommon.listener;

import com.belvalix.mobile.libcommon.bean.MessageEvent;

/**
 * @file : com.belvalix.mobile.libcommon.listener.OnRequestListener
 * @description :Listener to callback result to caller
 */

public interface OnRequestListener {
    /**
     * Called once per request with the event carrying the result; the method name is spelled as
     * declared and implementers must match it.
     */
    void onRequsetResult(MessageEvent event);
}
