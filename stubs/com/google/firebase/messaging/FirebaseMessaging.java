// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): there is
// no messaging service here, so a token request fails as it does on a device without one.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Task.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
