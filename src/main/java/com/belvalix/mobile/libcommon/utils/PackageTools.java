/*
 * Reads the app's own package name, manifest version name and current UI locale from a Context,
 * turning a null context or a failed lookup into a fallback value instead of an exception.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * Package name, version name and UI language of the running app.
 */
public final class PackageTools {

    private PackageTools() {
    }

    public static String getPackageName(Context context) {
        if (context == null) {
            // Unlike the other getters, a null context gives null here, not "".
            return null;
        }
        return context.getPackageName();
    }

    /**
     * The versionName from the manifest, or "" when it cannot be read.
     */
    public static String getVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A manifest without versionName gives a null field, which is turned into "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(e.toString());
            return "";
        }
    }

    /**
     * The current UI language as "language-COUNTRY", e.g. "en-US" or "ko-KR"; the dash is always
     * there, so "ko-" matches any Korean locale.
     */
    public static String getLanguage(Context context) {
        Locale locale = null;
        if (context != null) {
            // From API 24 the configuration holds a LocaleList, and its first entry is the user's
            // top choice. Older releases only have the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!context.getResources().getConfiguration().getLocales().isEmpty()) {
                    locale = context.getResources().getConfiguration().getLocales().get(0);
                }
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
        }
        // A null context, an empty locale list or a missing locale all fall back to the JVM
        // default locale.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // A locale with no country still gets the dash, so plain English gives "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * True when the current language starts with the given prefix, compared without case.
     */
    public static boolean isLang(Context context, String langPrefix) {
        if (langPrefix == null) {
            return false;
        }
        // Locale.ROOT keeps case folding independent of the device language. Example: isLang(ctx,
        // "KO") on "ko-KR" gives true, and a null context uses the default locale.
        return getLanguage(context).toLowerCase(Locale.ROOT).startsWith(langPrefix.toLowerCase(Locale.ROOT));
    }
}
