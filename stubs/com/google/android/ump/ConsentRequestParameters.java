// Stand-in for Google User Messaging Platform (not served here): consent is not required and counts as granted.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    public static class Builder {
        public Builder() {}

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
