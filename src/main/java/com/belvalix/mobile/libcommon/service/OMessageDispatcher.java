/*
 * dispatch parses the content on the caller's thread, then posts handle to the main looper. handle
 * sends a call push to handleCall and turns every other known type into a notification Intent.
 * Only the push type, mac and body survive parsing. No state is kept, and the private constructor
 * leaves the static dispatch as the only entry point.
 */
package com.belvalix.mobile.libcommon.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.SipAndDclientModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.PushMessageTools;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.view.FcmCallActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Hands the content of an OPPO push message to the same handling the MiPush and vivo receivers
 * use. The content is the push's JSON: "push_type", "mac" and "body", either at the top level or
 * inside a "data" object (or JSON string), as the other push channels carry them.
 */
public class OMessageDispatcher {

    private OMessageDispatcher() {
    }

    /**
     * Parses the push content and runs its handler on the main looper. Empty or non-JSON content
     * is logged and ignored.
     */
    public static void dispatch(final Context context, String content) {
        if (context == null || TextUtils.isEmpty(content)) {
            Log.e("PushLog:", "OPPO dispatch: empty context or content");
            return;
        }

        JSONObject data;
        try {
            // A "data" value that is neither an object nor a string starting with "{" leaves the
            // top-level object in use.
            data = new JSONObject(content);
            // Like the MiPush extras, the fields may be wrapped in "data".
            Object inner = data.opt("data");
            if (inner instanceof JSONObject) {
                data = (JSONObject) inner;
            } else if (inner instanceof String && ((String) inner).trim().startsWith("{")) {
                // A malformed inner string throws JSONException and ends in the catch below, like
                // bad top-level content.
                data = new JSONObject((String) inner);
            }
        } catch (JSONException e) {
            Log.e("PushLog:", "OPPO dispatch: bad content " + e.toString());
            return;
        }

        final String pushType = data.optString(PushMessageTools.PUSH_KEY_PUSH_TYPE, "");
        final String mac = data.optString(PushMessageTools.PUSH_KEY_MAC, "");
        // When "body" is absent, the whole raw content, wrapper included, becomes the body.
        final String body = data.optString(PushMessageTools.PUSH_KEY_BODY, content);
        Log.e("PushLog:", "############ OPPO pushType = " + pushType);
        Log.e("PushLog:", "############ OPPO mac = " + mac);
        // A push without a type is dropped after logging; an empty mac is allowed through.
        if (TextUtils.isEmpty(pushType)) {
            return;
        }

        // The application context goes into the posted Runnable, so it holds no reference to the
        // caller's context; the given context is the fallback when that is null.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // dispatch returns before any handling runs, and the handling always happens on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handle(appContext, pushType, mac, body);
            }
        });
    }

    /**
     * A call is handled here; the other types go, as the notification action of the same type, to
     * the handling a tapped notification gets (PushMessageTools.handleNotificationBySplash).
     */
    private static void handle(Context context, String pushType, String mac, String body) {
        String action;
        // Only the incoming type is upper-cased, so a constant matches only in its upper-case
        // form.
        switch (pushType.toUpperCase()) {
            case PushMessageTools.PUSH_TYPE_CALL:
                handleCall(context, body);
                return;
            case PushMessageTools.PUSH_TYPE_ALARM:
                action = "com.belvalix.mobile.vbell.notification.SHOW_AKCS_ALARM";
                break;
            case PushMessageTools.PUSH_TYPE_DEAL_ALARM:
                action = "com.belvalix.mobile.vbell.notification.SHOW_DEAL_ALARM";
                break;
            case PushMessageTools.PUSH_TYPE_MOTION:
                action = "com.belvalix.mobile.vbell.notification.SHOW_MOTION";
                break;
            case PushMessageTools.PUSH_TYPE_FORCE_LOGOUT:
                // As with the other channels, a forced logout is applied only in the background.
                action = "com.belvalix.mobile.vbell.notification.SHOW_FORCE_LOGOUT";
                break;
            default:
                Log.e("PushLog:", "OPPO push type not handled: " + pushType);
                return;
        }
        Intent intent = new Intent(action);
        // Every notification action carries the mac under the motion-mac key, alarms and forced
        // logout included.
        intent.putExtra(PushMessageTools.PUSH_KEY_MOTION_MAC, mac);
        PushMessageTools.handleNotificationBySplash(context, intent);
    }

    /**
     * A call push brings SIP back to the foreground state so the call can arrive; with "call pulls
     * app" on and the app in the background, the call banner is opened as MiPush does.
     */
    private static void handleCall(Context context, String body) {
        // The setting is read fresh on each call push, so a change takes effect at the next push.
        boolean isCallPullApp = SharedPreferencesTools.getBoolean(context,
                "setting_data",
                "is_call_pull_app", false);
        Log.e("PushLog:", "isCallPullApp:" + isCallPullApp);
        if (isCallPullApp && !SystemTools.isForeground(context)) {
            try {
                Intent intent = new Intent(context, FcmCallActivity.class);
                // NEW_TASK is required when starting an activity from a non-activity context,
                // which the application context is.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("callInfo", body);
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("startActivity failed" + e.toString());
            }
            return;
        }

        // The same event goes to default-tag subscribers and is also handed straight to
        // SipAndDclientModel, with object set to true.
        MessageEvent event = new MessageEvent();
        event.id = BaseMessageDefined.CTRL_APP_STATUS_FROGROUND;
        event.object = true;
        EventBus.getDefault().post(event);
        SipAndDclientModel.getInstance().handleAppStatusChange(event);
    }
}
