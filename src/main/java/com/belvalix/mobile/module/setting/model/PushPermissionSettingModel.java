/*
 * Keeps one shared instance, built with the first context it receives. The switch methods read and
 * write one boolean in shared preferences through the context passed to each call. The page
 * methods start settings screens with the stored context. Every page method ends at the app
 * details page when its own page cannot be started, because startPage turns any start failure into
 * false. The SettingData methods pass straight through to the shared SettingModel.
 */
package com.belvalix.mobile.module.setting.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.belvalix.mobile.libcommon.bean.SettingData;
import com.belvalix.mobile.libcommon.defined.SharedPreferencesNameDefined;
import com.belvalix.mobile.libcommon.model.config.SettingModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.OsTools;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;

/**
 * Model of the push permission settings: the "call pulls app" switch kept in the setting_data
 * preferences (read by the push receivers) and the system pages for notification, app permission
 * and auto-start settings.
 */
public class PushPermissionSettingModel implements IPushPermissionSettingModel {
    private static PushPermissionSettingModel mInstance = null;
    /**
     * Stored from the first getInstance call and used by every page method.
     */
    private Context mContext;
    private String mTag;
    private SettingModel mSettingModel = null;

    private PushPermissionSettingModel(Context context, String tag) {
        mContext = context;
        mTag = tag;
        mSettingModel = SettingModel.getInstance(mContext);
    }

    /**
     * Only the first call builds the instance, so the context and tag passed later are ignored.
     */
    synchronized public static PushPermissionSettingModel getInstance(Context context, String tag) {
        if (mInstance == null) {
            mInstance = new PushPermissionSettingModel(context, tag);
        }

        return mInstance;
    }

    @Override
    public boolean getIsCallPullApp(Context context) {
        // The stored context is not used here. A null argument gives false, the same as a switch
        // that was never saved.
        if (context == null) {
            return false;
        }

        return SharedPreferencesTools.getBoolean(context,
                SharedPreferencesNameDefined.SETTING_DATA_FILE_NAME,
                SharedPreferencesNameDefined.SETTING_DATA_IS_CALL_PULL_APP, false);
    }

    @Override
    public boolean setIsCallPullApp(Context context, boolean isCallPullApp) {
        if (context == null) {
            return false;
        }

        // Returns the preferences helper's result; it is also false when the context is null.
        return SharedPreferencesTools.putBoolean(context,
                SharedPreferencesNameDefined.SETTING_DATA_FILE_NAME,
                SharedPreferencesNameDefined.SETTING_DATA_IS_CALL_PULL_APP, isCallPullApp);
    }

    @Override
    public boolean goToNotificationPermissionPage() {
        if (mContext == null) {
            Log.e("bad params");
            return false;
        }

        Intent intent;
        // From Android 8.0 the platform action and package extra are used. Earlier systems get the
        // same action string with extras for the package name and the uid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
        } else {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", mContext.getPackageName());
            intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
        }

        // Falls back to the app's details page when the notification page cannot be opened.
        return startPage(intent) || goToAppPermissionPage();
    }

    @Override
    public boolean goToAppPermissionPage() {
        if (mContext == null) {
            Log.e("bad params");
            return false;
        }

        // The package uri picks this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        return startPage(intent);
    }

    @Override
    public boolean goToAutoStartPage() {
        if (mContext == null) {
            Log.e("bad params");
            return false;
        }

        // Each vendor keeps its auto-start list in its own security app; other systems have none,
        // so the app's details page is shown instead.
        ComponentName componentName = null;
        // The detected system is compared with four known vendor systems; any other value leaves
        // componentName null.
        String system = OsTools.getSystem();
        if (OsTools.SYS_MIUI.equals(system)) {
            componentName = new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if (OsTools.SYS_EMUI.equals(system)) {
            componentName = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if (OsTools.SYS_OPPO.equals(system)) {
            componentName = new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        } else if (OsTools.SYS_VIVO.equals(system)) {
            componentName = new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
        }

        // A vendor page that is missing or refuses to start makes startPage return false, and the
        // details page opens instead.
        if (componentName != null) {
            Intent intent = new Intent();
            intent.setComponent(componentName);
            if (startPage(intent)) {
                return true;
            }
        }

        return goToAppPermissionPage();
    }

    @Override
    public SettingData getSettingData() {
        if (mSettingModel == null) {
            return null;
        }

        return mSettingModel.getData();
    }

    @Override
    public int updateSettingData(SettingData data) {
        // Returns -1 for null data or a missing SettingModel; otherwise it returns the
        // SettingModel's own result.
        if (data == null || mSettingModel == null) {
            return -1;
        }

        return mSettingModel.updateData(data);
    }

    private boolean startPage(Intent intent) {
        try {
            // NEW_TASK is needed because mContext may not be an activity, and Android requires it
            // to start an activity from any other context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e("open page failed: " + e.toString());
            return false;
        }
    }
}
