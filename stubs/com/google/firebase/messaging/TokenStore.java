/* Stand-in for Firebase Cloud Messaging (the real AARs need FirebaseApp initialised with a Google
 * project's config and Google's servers, neither of which exists here): the registration token this device was given, as
 * handed to FirebaseMessagingService.onNewToken; null until then (no token is made up). */
package com.google.firebase.messaging;

public final class TokenStore {
    private static volatile String sToken;

    private TokenStore() {
    }

    public static String get() {
        return sToken;
    }

    static void set(String token) {
        sToken = token;
    }
}
