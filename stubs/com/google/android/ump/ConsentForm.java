// Stand-in for Google User Messaging Platform (not served here): consent is not required and counts as granted.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
