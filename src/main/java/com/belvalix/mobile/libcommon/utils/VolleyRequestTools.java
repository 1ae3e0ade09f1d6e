package com.belvalix.mobile.libcommon.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvalix.mobile.libcommon.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's HTTP requests through the application's Volley queue as AkcsStringRequset, so
 * every request carries the api-version and x-auth-token headers. Results come back on the main
 * thread through a ResultCallback.
 */
public final class VolleyRequestTools {
    /**
     * Token sent as x-auth-token; set after login and read per request by AkcsStringRequset.
     */
    public static String mNetToken = null;

    private VolleyRequestTools() {
    }

    /**
     * Result of one request. The url given to the constructor is only used in the default failure
     * log; onFailure may be left as it is when a caller does not care about errors.
     */
    public abstract static class ResultCallback<T> {
        protected final String mUrl;

        public ResultCallback(String url) {
            mUrl = url;
        }

        public abstract void onSuccess(T response);

        public void onFailure(Exception e) {
            Log.e("Request failed, url=" + withoutQuery(mUrl) + " : " + e);
        }
    }

    public static void get(String url, ResultCallback<String> callback, String apiVersion) {
        send(Request.Method.GET, url, callback, null, apiVersion);
    }

    /**
     * The fields go out as the form body and, as far as they are plain ASCII text, also as
     * request headers (some endpoints, e.g. opendoor, read mac/relay from the headers).
     */
    public static void post(String url, ResultCallback<String> callback, Map<String, String> params,
                            String apiVersion) {
        send(Request.Method.POST, url, callback, params, apiVersion);
    }

    /**
     * Volley sends no body with DELETE, so the fields travel as headers only.
     */
    public static void delete(String url, ResultCallback<String> callback, Map<String, String> params,
                              String apiVersion) {
        send(Request.Method.DELETE, url, callback, params, apiVersion);
    }

    private static void send(int method, final String url, final ResultCallback<String> callback,
                             Map<String, String> params, String apiVersion) {
        if (SystemTools.isEmpty(url)) {
            Log.e("Request url is empty");
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("empty url"));
            }
            return;
        }

        // Null keys are dropped and null values sent as "", since Volley cannot encode null.
        final Map<String, String> fields = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    fields.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailure(error);
                } else {
                    Log.e("Request failed, url=" + withoutQuery(url) + " : " + error);
                }
            }
        };

        AkcsStringRequset request = new AkcsStringRequset(method, url, listener, errorListener, apiVersion) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return fields;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                for (Map.Entry<String, String> entry : fields.entrySet()) {
                    // The standard headers are never replaced by a field of the same name.
                    if (!headers.containsKey(entry.getKey()) && isHeaderSafe(entry.getKey())
                            && isHeaderSafe(entry.getValue())) {
                        headers.put(entry.getKey(), entry.getValue());
                    }
                }
                return headers;
            }
        };

        RequestQueue queue;
        try {
            queue = BaseApplication.getVolleyRequestQueue();
        } catch (RuntimeException e) {
            // The queue needs the application, which BaseApplication sets at the end of its init.
            Log.e("Volley queue unavailable: " + e);
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }
        queue.add(request);
    }

    /**
     * Query strings carry the token and the password hash, so they are kept out of the log.
     */
    private static String withoutQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * Header names and values must be printable ASCII; anything else (e.g. a device name in
     * Chinese) would make the connection reject the whole request.
     */
    private static boolean isHeaderSafe(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }
}
