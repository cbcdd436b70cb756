// Stand-in for the Mintegral (MBridge) SDK factory (not served here): hands out one do-nothing SDK object.
package com.mbridge.msdk.out;

import android.content.Context;
import com.mbridge.msdk.MBridgeSDK;

public class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK() {
        @Override
        public void setConsentStatus(Context context, int status) {}

        @Override
        public void setDoNotTrackStatus(boolean doNotTrack) {}
    };

    private MBridgeSDKFactory() {}

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }
}
