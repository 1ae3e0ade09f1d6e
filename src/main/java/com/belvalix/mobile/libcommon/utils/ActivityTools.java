/*
 * Keeps one shared, process-wide list of activities that callers register and unregister
 * themselves, in the order they were added. The last entry is treated as the foreground activity
 * when checking which call screen is showing. The list can also be used to finish every registered
 * activity at once or to tell whether other activities sit under the current one.
 */
package com.belvalix.mobile.libcommon.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;

public class ActivityTools {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share one list.
     */
    private static ActivityTools activityUtils = new ActivityTools();
    /**
     * Public and mutable, so code outside this class can change the list directly.
     */
    public ArrayList<Activity> activityList = new ArrayList<Activity>();

    private ActivityTools() {

    }

    public static ActivityTools getInstance() {
        return activityUtils;
    }

    /**
     * add Activity
     */
    public void addActivity(Activity activity) {
        if (activity != null && activityList != null) {
            activityList.add(activity);
        }
    }

    /**
     * remove Activity
     */
    public void removeActivity(Activity activity) {
        if (activityList != null && activityList.size() > 0) {
            // Removes by reference; an activity that was never added leaves the list unchanged.
            activityList.remove(activity);
        }
    }

    public boolean isHavingActvityBeforeCall() {
        // True when more than one activity is registered, meaning something sits under the newest
        // one, e.g. a size of 2 gives true and a size of 1 gives false.
        if (activityList == null || activityList.size() > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * force exit application
     */
    public void exit() {
        if (activityList != null && activityList.size() > 0) {
            // Entries are only finished here, not removed, so each activity must still unregister
            // itself through removeActivity.
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i);
                if (activity != null && !activity.isFinishing()) {
                    Log.e("force exit===========activity=" + activity);
                    activity.finish();
                }
            }
        }
    }

    public boolean isCallActivity() {
        if (activityList != null && activityList.size() > 0) {
            // The last added entry is taken as the top activity.
            if (activityList.get(activityList.size() - 1) == null) {
                return false;
            }
            String className = activityList.get(activityList.size() - 1).getLocalClassName();

            if (TextUtils.isEmpty(className)) {
                Log.e("className is null");
                return false;
            }

            // Matches only when getLocalClassName returns exactly this fully qualified string.
            return className.equals("com.belvalix.mobile.module.call.view.CallActivity");
        }
        return false;
    }


    public boolean isFcmCallActivity() {
        if (activityList != null && activityList.size() > 0) {
            if (activityList.get(activityList.size() - 1) == null) {
                return false;
            }
            String className = activityList.get(activityList.size() - 1).getLocalClassName();

            if (TextUtils.isEmpty(className)) {
                Log.e("className is null");
                return false;
            }

            // Same top-of-list check as isCallActivity, against a different activity class.
            return className.equals("com.belvalix.mobile.libcommon.view.FcmCallActivity");
        }
        return false;
    }

}
