// Stand-in for the InMobi SDK init callback (not served here); a null error means success.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
