/*
 * Holds one app-open ad and its loading state. context and adUnitId must be assigned before
 * loadAd, and AppOpenLoadCallback reports the result back into these fields.
 */
package ads

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenAdManager{

    lateinit var context: Context
    lateinit var adUnitId: String
    var appOpenAd: AppOpenAd? = null
    var loading = false
    var shown = false
    var enabled = false

       fun loadAd(callback: (Boolean) -> Unit) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (loading || appOpenAd != null) return
        // Cleared here only when load throws synchronously; otherwise AppOpenLoadCallback clears
        // it.
        loading = true
        val request = AdRequest.Builder().build()
        try {
            AppOpenAd.load(context, adUnitId, request, AppOpenLoadCallback(this, callback))
        } catch (e: Exception) {
            loading = false
            Log.d("APP_OPEN","Exception" + e.message )
        }
    }


}
