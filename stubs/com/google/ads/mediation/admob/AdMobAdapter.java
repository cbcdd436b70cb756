// Stand-in for Google Mobile Ads (not served here): ads never fill; loads fail promptly with "No fill".
// Only the class is used, as the key of AdRequest.Builder.addNetworkExtrasBundle.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class AdMobAdapter implements MediationExtrasReceiver {
}
