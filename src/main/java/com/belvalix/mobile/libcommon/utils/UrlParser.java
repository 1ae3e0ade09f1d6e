package com.belvalix.mobile.libcommon.utils;

import android.net.Uri;

/**
 * Splits app links such as belvalix://device/call?number=100&mode=1 into their address part and
 * query parameters.
 */
public final class UrlParser {

    private UrlParser() {
    }

    /**
     * The link without query and fragment: "belvalix://device/call?number=100" gives
     * "belvalix://device/call". Null for a null link.
     */
    public static String getUrlHostAndPath(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /**
     * The decoded value of a query parameter, or null when it is absent or the link has no query
     * part.
     */
    public static String getUriParam(Uri uri, String key) {
        if (uri == null || key == null) {
            return null;
        }
        try {
            return uri.getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            // Opaque links (e.g. "mailto:x") have no query parameters.
            return null;
        }
    }

    /**
     * The query parameter as an int, or 0 when it is absent or not a number.
     */
    public static int getIntUriParam(Uri uri, String key) {
        String value = getUriParam(uri, key);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            Log.e("Bad int parameter " + key + "=" + value);
            return 0;
        }
    }
}
