/*
 * Common broadcast receiver base whose onReceive only writes a log line naming the concrete
 * receiver class and the intent's action.
 */
package com.belvalix.mobile.libcommon.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvalix.mobile.libcommon.utils.Log;

/**
 * Base of the app's broadcast receivers; subclasses handle their actions and then call
 * super.onReceive, which logs the broadcast.
 */
public class BaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent logs "null" and does not throw, because the action is read only when the
        // intent exists.
        Log.i(getClass().getSimpleName() + " received " + (intent == null ? null : intent.getAction()));
    }
}
