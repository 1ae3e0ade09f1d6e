/*
 * Each call looks up the named file again through getPreferences and does not cache the
 * SharedPreferences object between calls. The getters catch the ClassCastException that the
 * platform throws when a key was stored under another type, for example written by putInt and read
 * by getString. They log it and return the caller's default, so a type mismatch never reaches the
 * caller.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in a named private preferences file ("server_data", "setting_data",
 * ...). Every write is committed at once and returns whether it reached storage; a null context
 * reads as the default and fails every write.
 */
public final class SharedPreferencesTools {

    private SharedPreferencesTools() {
    }

    /**
     * Null when either argument is null. Every public method checks this result first, so a
     * missing context or file name gives the default or false instead of a NullPointerException.
     */
    private static SharedPreferences getPreferences(Context context, String fileName) {
        if (context == null || fileName == null) {
            return null;
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        SharedPreferences sp = getPreferences(context, fileName);
        if (sp == null) {
            return defValue;
        }
        // Reading a key with a different type than it was written with makes the platform throw
        // ClassCastException; the catch turns that into the default value.
        try {
            return sp.getString(key, defValue);
        } catch (ClassCastException e) {
            Log.e("preference " + fileName + "/" + key + " is not a string: " + e);
            return defValue;
        }
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        SharedPreferences sp = getPreferences(context, fileName);
        if (sp == null) {
            return defValue;
        }
        try {
            return sp.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            Log.e("preference " + fileName + "/" + key + " is not a boolean: " + e);
            return defValue;
        }
    }

    public static int getInt(Context context, String fileName, String key, int defValue) {
        SharedPreferences sp = getPreferences(context, fileName);
        if (sp == null) {
            return defValue;
        }
        try {
            return sp.getInt(key, defValue);
        } catch (ClassCastException e) {
            Log.e("preference " + fileName + "/" + key + " is not an int: " + e);
            return defValue;
        }
    }

    public static boolean putString(Context context, String fileName, String key, String value) {
        SharedPreferences sp = getPreferences(context, fileName);
        if (sp == null) {
            return false;
        }
        // commit writes synchronously on the calling thread and returns false when the write to
        // storage fails. That result is what put methods pass back to the caller.
        return sp.edit().putString(key, value).commit();
    }

    public static boolean putBoolean(Context context, String fileName, String key, boolean value) {
        SharedPreferences sp = getPreferences(context, fileName);
        if (sp == null) {
            return false;
        }
        return sp.edit().putBoolean(key, value).commit();
    }

    public static boolean putInt(Context context, String fileName, String key, int value) {
        SharedPreferences sp = getPreferences(context, fileName);
        if (sp == null) {
            return false;
        }
        return sp.edit().putInt(key, value).commit();
    }

    /**
     * Removing a key that is not there still counts as success.
     */
    public static boolean remove(Context context, String fileName, String key) {
        SharedPreferences sp = getPreferences(context, fileName);
        if (sp == null) {
            return false;
        }
        return sp.edit().remove(key).commit();
    }
}
