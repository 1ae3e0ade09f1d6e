/*
 * Looks up whether a service with a given class name is currently running, using the
 * ActivityManager list of running services.
 */
package com.belvalix.mobile.libcommon.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Service state queries.
 */
public final class ServicesUtils {

    private ServicesUtils() {
    }

    /**
     * True when a service with this fully qualified class name is running. Since API 26 the system
     * only reports the caller's own services, which is all the app asks about.
     */
    public static boolean isServiceRunning(Context context, String className) {
        // A null context or a class name that SystemTools.isEmpty rejects returns false without
        // asking the system.
        if (context == null || SystemTools.isEmpty(className)) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every entry without a cap.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // The match is exact and case-sensitive against the component's full class name, so a
            // short form such as ".GateService" never matches.
            if (info != null && info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
