// Stand-in for Firebase Remote Config (not served here): handle to remove a config-update listener.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListenerRegistration {
    void remove();
}
