// Stand-in for the Mintegral (MBridge) SDK (not served here): privacy settings are accepted and ignored.
package com.mbridge.msdk;

import android.content.Context;

public interface MBridgeSDK {
    void setConsentStatus(Context context, int status);

    void setDoNotTrackStatus(boolean doNotTrack);
}
