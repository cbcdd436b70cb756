// Stand-in for the Vungle interstitial mediation adapter (not served here): the type only; it never loads.
package com.vungle.mediation;

public class VungleInterstitialAdapter {
}
