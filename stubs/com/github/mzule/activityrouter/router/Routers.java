/* Stand-in for ActivityRouter (com.github.mzule.activityrouter, not served by any registry): maps url
 * formats such as "call/:callId" to Activities and opens urls such as "module://call/12". Segments are
 * the host plus the path segments; literal segments match exactly (case-sensitive), ":name" captures
 * become String extras (int extras for the names the route's ExtraTypes marks as int); query
 * parameters become extras too, and the raw url goes in KEY_RAW_URL. Formats are tried in reverse
 * lexical order. The generated RouterInit.init() is run lazily, once. */
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Routers {
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";
    private static final String TAG = "Routers";

    private static final Object LOCK = new Object();
    /** format -> mapping, kept in reverse lexical order of the format. */
    private static final TreeMap<String, Mapping> MAPPINGS = new TreeMap<>(java.util.Collections.reverseOrder());
    private static boolean sInitialised;

    public static void map(String format, Class<? extends Activity> activity, MethodInvoker method,
                           ExtraTypes extraTypes) {
        if (format == null) {
            return;
        }
        synchronized (LOCK) {
            MAPPINGS.put(format, new Mapping(format, activity, method,
                    extraTypes == null ? new ExtraTypes() : extraTypes));
        }
    }

    private static void initIfNeed() {
        synchronized (LOCK) {
            if (sInitialised) {
                return;
            }
            sInitialised = true;
        }
        RouterInit.init();
    }

    public static boolean open(Context context, String url) {
        if (context == null || url == null) {
            return false;
        }
        try {
            initIfNeed();
            Uri uri = Uri.parse(url);
            List<String> segments = segmentsOf(uri);
            List<Mapping> candidates;
            synchronized (LOCK) {
                candidates = new ArrayList<>(MAPPINGS.values());
            }
            for (Mapping m : candidates) {
                Bundle extras = m.match(segments);
                if (extras == null) {
                    continue;
                }
                for (String name : uri.getQueryParameterNames()) {
                    String value = uri.getQueryParameter(name);
                    m.put(extras, name, value);
                }
                extras.putString(KEY_RAW_URL, url);
                if (m.activity == null) {
                    if (m.method == null) {
                        return false;
                    }
                    m.method.invoke(context, extras);
                    return true;
                }
                Intent intent = new Intent(context, m.activity);
                intent.putExtras(extras);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "open " + url + " failed", e);
            return false;
        }
    }

    private static List<String> segmentsOf(Uri uri) {
        List<String> segments = new ArrayList<>();
        String host = uri.getHost();
        if (host != null && !host.isEmpty()) {
            segments.add(host);
        }
        segments.addAll(uri.getPathSegments());
        return segments;
    }

    private static final class Mapping {
        final Class<? extends Activity> activity;
        final MethodInvoker method;
        final ExtraTypes extraTypes;
        final String[] parts;

        Mapping(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
            this.activity = activity;
            this.method = method;
            this.extraTypes = extraTypes;
            List<String> p = new ArrayList<>();
            for (String s : format.split("/")) {
                if (!s.isEmpty()) {
                    p.add(s);
                }
            }
            this.parts = p.toArray(new String[0]);
        }

        /** The captured extras, or null when the segments do not fit this format. */
        Bundle match(List<String> segments) {
            if (segments.size() != parts.length) {
                return null;
            }
            for (int i = 0; i < parts.length; i++) {
                if (!parts[i].startsWith(":") && !parts[i].equals(segments.get(i))) {
                    return null;
                }
            }
            Bundle extras = new Bundle();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith(":")) {
                    put(extras, parts[i].substring(1), segments.get(i));
                }
            }
            return extras;
        }

        void put(Bundle extras, String name, String value) {
            String key = extraTypes.transfer(name);
            if (extraTypes.isInt(name) || extraTypes.isInt(key)) {
                extras.putInt(key, Integer.parseInt(value));
            } else {
                extras.putString(key, value);
            }
        }
    }
}
