/* Stand-in for Firebase Cloud Messaging (the real AARs need FirebaseApp initialised with a Google
 * project's config and Google's servers, neither of which exists here): getToken() completes at once with the token stored
 * on this device (an empty string while none was given). */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Firebase fetches a token when none exists; here none is fetched.
     */
    public Task<String> getToken() {
        String token = TokenStore.get();
        return Tasks.forResult(token == null ? "" : token);
    }
}
