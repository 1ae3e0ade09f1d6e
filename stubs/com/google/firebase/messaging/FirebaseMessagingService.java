/* Stand-in for Firebase Cloud Messaging (the real AARs need FirebaseApp initialised with a Google
 * project's config and Google's servers, neither of which exists here): the Service base class. onNewToken() keeps the token
 * for FirebaseMessaging/FirebaseInstanceId; an intent with action com.google.firebase.MESSAGING_EVENT
 * started on the service becomes a RemoteMessage (its string extras are the data, "google.*" and
 * "gcm.*" keys left out) passed to onMessageReceived. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
        TokenStore.set(token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Map<String, String> data = new HashMap<>();
                String from = null;
                String messageId = null;
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        Object v = extras.get(key);
                        if (!(v instanceof String)) {
                            continue;
                        }
                        if ("from".equals(key)) {
                            from = (String) v;
                        } else if ("google.message_id".equals(key)) {
                            messageId = (String) v;
                        } else if (!key.startsWith("google.") && !key.startsWith("gcm.")
                                && !"collapse_key".equals(key)) {
                            data.put(key, (String) v);
                        }
                    }
                }
                // onMessageReceived runs here on the main thread that calls onStartCommand, unlike
                // Firebase, which calls it on a background thread.
                onMessageReceived(new RemoteMessage(from, messageId, data));
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }
}
