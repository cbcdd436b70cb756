// Stand-in for the InMobi mediation adapter's consent entry (not served here): the consent is accepted and ignored.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public final class InMobiConsent {
    private InMobiConsent() {}

    public static void updateGDPRConsent(JSONObject consent) {}
}
