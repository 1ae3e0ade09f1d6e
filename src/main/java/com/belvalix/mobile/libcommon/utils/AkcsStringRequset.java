/*
 * Wraps a Volley string request so every request carries the shared auth token and an optional API
 * version header. It uses a single attempt with a fixed timeout. Each response is inspected for a
 * platform version header, which is stored before the body is parsed as usual.
 */
package com.belvalix.mobile.libcommon.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class AkcsStringRequset extends StringRequest {
    private String mApiVersion;

    public AkcsStringRequset(int method, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener, String apiVersion) {
        super(method, url, listener, errorListener);
        mApiVersion = apiVersion;
        // Sets a 6000 ms timeout with zero retries and a backoff multiplier of 1, so a request
        // fails after one attempt.
        setRetryPolicy(new DefaultRetryPolicy(6000, 0, 1.0f));
    }

    public AkcsStringRequset(String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener, String apiVersion) {
        this(Request.Method.GET, url, listener, errorListener, apiVersion);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The token is read when the headers are built, not when the request is created, so a
        // token updated in between is picked up.
        String token = VolleyRequestTools.mNetToken;
        HashMap<String, String> headers = new HashMap<>();
        // The api-version header is sent only when a version was supplied; x-auth-token is always
        // sent.
        if (!SystemTools.isEmpty(mApiVersion)) {
            headers.put("api-version", mApiVersion);
        }
        headers.put("x-auth-token", token);
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        // Failures while saving the header are logged and swallowed, so the body is still parsed
        // and delivered to the listener.
        try {
            String key = "platform_ver";
            String platformVer = response.headers.get(key);
            Log.i("platformVer=====" + platformVer);
            VersionCheckTools.savePlatformVersion(platformVer);
        } catch (Exception e) {
            Log.e(e.toString());
        }

        return super.parseNetworkResponse(response);
    }
}
