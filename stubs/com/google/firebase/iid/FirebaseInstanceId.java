/* Stand-in for Firebase Cloud Messaging (the real AARs need FirebaseApp initialised with a Google
 * project's config and Google's servers, neither of which exists here): getToken() gives the token stored on this device,
 * null until FirebaseMessagingService.onNewToken was given one. */
package com.google.firebase.iid;

import com.google.firebase.messaging.TokenStore;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike Firebase, a missing token is never fetched here.
     */
    public String getToken() {
        return TokenStore.get();
    }
}
