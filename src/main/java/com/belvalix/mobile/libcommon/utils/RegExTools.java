/*
 * Checks a whole string against a regular expression and reports a match as an int code.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Field format checks against a regular expression.
 */
public final class RegExTools {

    private RegExTools() {
    }

    /**
     * Returns 0 when the whole value matches the expression, -1 when it does not, when the value
     * is null or when the expression is invalid.
     */
    public static int checkFormat(Context context, String value, String regex) {
        if (value == null || regex == null) {
            return -1;
        }
        try {
            // Pattern.matches compiles the expression on every call and needs the entire value to
            // match: "12a" against "\\d+" gives -1.
            return Pattern.matches(regex, value) ? 0 : -1;
        } catch (PatternSyntaxException e) {
            Log.e("Bad regex " + regex + ": " + e);
            return -1;
        }
    }
}
