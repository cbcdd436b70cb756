// Stand-in for the InMobi SDK entry point (not served here): only the consent key the app uses.
package com.inmobi.sdk;

public final class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";

    private InMobiSdk() {}
}
