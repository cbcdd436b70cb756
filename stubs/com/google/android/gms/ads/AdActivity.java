// Stand-in for Google Mobile Ads (not served here): ads never fill; loads fail promptly with "No fill".
// The full-screen ad activity; it is never started here, the app only tests "is AdActivity".
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
