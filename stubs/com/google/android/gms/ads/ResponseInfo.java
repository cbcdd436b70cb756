// Stand-in for Google Mobile Ads (not served here): ads never fill; loads fail promptly with "No fill".
// No ad ever loads, so there is never response information; LoadAdError carries null.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {}
}
