// Stand-in for Google Mobile Ads (not served here): ads never fill; loads fail promptly with "No fill".
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}

    public void onAdFailedToLoad(LoadAdError adError) {}
}
