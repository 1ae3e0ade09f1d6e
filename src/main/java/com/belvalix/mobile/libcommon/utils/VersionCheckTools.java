package com.belvalix.mobile.libcommon.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Version checks: the cloud platform version the server reports (kept in server_data/platform_ver),
 * dotted app version comparison, and the MIUI / Flyme ROM checks with their own overlay
 * ("alert window") permission screens.
 */
public final class VersionCheckTools {
    /**
     * AppOpsManager.OP_SYSTEM_ALERT_WINDOW, hidden before API 23.
     */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private static Context mContext = null;

    private VersionCheckTools() {
    }

    public static void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    public static void deInit() {
        mContext = null;
    }

    /**
     * Stores the platform version a server sent (response header platform_ver). Null or empty
     * values are ignored, so a response without the header keeps the last known version.
     */
    public static void savePlatformVersion(String platformVersion) {
        if (SystemTools.isEmpty(platformVersion)) {
            return;
        }
        if (mContext == null) {
            Log.e("VersionCheckTools is not initialized, platform version not saved");
            return;
        }
        SharedPreferencesTools.putString(mContext, "server_data", "platform_ver", platformVersion.trim());
    }

    /**
     * The stored platform version as a number (e.g. "4600" -> 4600; separators such as dots are
     * ignored), or 0 when none is stored or it has no digits.
     */
    public static int checkPlatformVersion(Context context) {
        String version = SharedPreferencesTools.getString(context, "server_data", "platform_ver", "");
        if (SystemTools.isEmpty(version)) {
            return 0;
        }
        String digits = version.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            Log.e("Bad platform version " + version);
            return 0;
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10.0" > "1.9"); missing parts count as
     * 0. Returns a positive value when version1 is newer, negative when older, 0 when equal.
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = splitVersion(version1);
        String[] parts2 = splitVersion(version2);
        int count = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < count; i++) {
            long value1 = i < parts1.length ? versionPartValue(parts1[i]) : 0;
            long value2 = i < parts2.length ? versionPartValue(parts2[i]) : 0;
            if (value1 != value2) {
                return value1 > value2 ? 1 : -1;
            }
        }
        return 0;
    }

    private static String[] splitVersion(String version) {
        if (version == null || version.trim().isEmpty()) {
            return new String[0];
        }
        return version.trim().split("[.\\-_ ]");
    }

    private static long versionPartValue(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    public static boolean checkIsMiuiRom() {
        return OsTools.SYS_MIUI.equals(OsTools.getSystem());
    }

    public static boolean checkIsMeizuRom() {
        return OsTools.SYS_FLYME.equals(OsTools.getSystem())
                || (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("meizu"));
    }

    /**
     * Major MIUI version from ro.miui.ui.version.name ("V9" -> 9, "V125" -> 12), or -1 when the
     * property is missing.
     */
    public static int getMiuiVersion() {
        String name = SystemTools.getStringProperty("ro.miui.ui.version.name", "");
        if (SystemTools.isEmpty(name)) {
            return -1;
        }
        String digits = name.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return -1;
        }
        try {
            int version = Integer.parseInt(digits);
            // Minor releases are written without a dot, e.g. "V125" for 12.5.
            while (version >= 100) {
                version /= 10;
            }
            return version;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean checkMiuiAlertWindowPermission(Context context) {
        return checkAlertWindowOp(context);
    }

    public static boolean checkMeizuAlertWindowPermission(Context context) {
        return checkAlertWindowOp(context);
    }

    /**
     * Opens the MIUI permission editor for this app. Returns false when no such screen exists, so
     * the caller knows no result will come back.
     */
    public static boolean applyMiuiPermission(Context context) {
        if (context == null) {
            return false;
        }
        List<Intent> intents = new ArrayList<>();
        Intent editor = new Intent("miui.intent.action.APP_PERM_EDITOR");
        editor.setClassName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity");
        editor.putExtra("extra_pkgname", context.getPackageName());
        intents.add(editor);

        Intent oldEditor = new Intent("miui.intent.action.APP_PERM_EDITOR");
        oldEditor.setClassName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        oldEditor.putExtra("extra_pkgname", context.getPackageName());
        intents.add(oldEditor);

        intents.add(appDetailsIntent(context));
        return startFirstAvailable(context, intents);
    }

    /**
     * Opens the Flyme app security screen for this app, or the system app details as a fallback.
     */
    public static boolean applyMeizuPermission(Context context) {
        if (context == null) {
            return false;
        }
        List<Intent> intents = new ArrayList<>();
        Intent appSec = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        appSec.addCategory(Intent.CATEGORY_DEFAULT);
        appSec.putExtra("packageName", context.getPackageName());
        intents.add(appSec);

        intents.add(appDetailsIntent(context));
        return startFirstAvailable(context, intents);
    }

    private static Intent appDetailsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
    }

    private static boolean startFirstAvailable(Context context, List<Intent> intents) {
        PackageManager pm = context.getPackageManager();
        for (Intent intent : intents) {
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                continue;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                Log.e("Open permission page failed: " + e);
            }
        }
        return false;
    }

    /**
     * Reads the SYSTEM_ALERT_WINDOW app-op for this app, which is what these ROMs switch from
     * their own permission screens.
     */
    private static boolean checkAlertWindowOp(Context context) {
        if (context == null) {
            return false;
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return false;
        }
        int uid = android.os.Process.myUid();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return AppOpsManager.MODE_ALLOWED == manager.checkOpNoThrow(
                        AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, uid, context.getPackageName());
            }
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            Object result = method.invoke(manager, OP_SYSTEM_ALERT_WINDOW, uid, context.getPackageName());
            return result instanceof Integer && AppOpsManager.MODE_ALLOWED == (Integer) result;
        } catch (Exception e) {
            Log.e("check alert window op failed: " + e);
            return false;
        }
    }
}
