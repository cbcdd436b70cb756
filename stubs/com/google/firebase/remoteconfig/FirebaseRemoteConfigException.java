// Stand-in for Firebase Remote Config (not served here): error type passed to ConfigUpdateListener.onError (never raised here).
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigException extends FirebaseException {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
