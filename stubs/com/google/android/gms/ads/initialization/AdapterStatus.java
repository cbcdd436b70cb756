// Stand-in for Google Mobile Ads (not served here): ads never fill; loads fail promptly with "No fill".
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();
}
