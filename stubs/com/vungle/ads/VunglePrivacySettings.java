// Stand-in for Vungle (Liftoff) privacy settings (not served here): the settings are accepted and ignored.
package com.vungle.ads;

public final class VunglePrivacySettings {
    private VunglePrivacySettings() {}

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {}

    public static void setCCPAStatus(boolean optIn) {}
}
