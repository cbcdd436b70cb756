/*
 * Manages rewarded ads: it keeps a JSON list of watched-ad records in private preferences, prunes
 * entries older than a day, resets a daily click counter, and shows a loaded rewarded or
 * rewarded-interstitial ad half a second after a view is bound. getAdList is the only reader of
 * the stored list; removeExpiredAds and saveAd read through it and then rewrite the whole list
 * under the same key. The show path needs App.initialized, which AppForegroundObserver sets on
 * start, and needs rewardedAd or rewardedInterstitialAd to be assigned.
 */
package ads.rewarded

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.preference.PreferenceManager
import analytics.Analytics
import app.util2.showView
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.Ads.ModelRewardedWatchedAd
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import prefs.AppPreferences
import android.view.View
import kotlinx.coroutines.flow.MutableStateFlow

class AppAdController(val context: Context) {
    var rewardedAd: RewardedAd? = null
    var activity: Activity? = null
    var rewardedInterstitialAd: RewardedInterstitialAd? = null
    var adLoading = false
    var pendingShow = false
    var prefs: SharedPreferences? = null
    var clickLimitReached = false
    var clickView: TextView? = null
    var onAdClosed: ((Boolean) -> Unit)? = null
    /**
     * Starts as false; as a StateFlow, each collector receives the current value when it starts
     * collecting.
     */
    val adsDisabled = MutableStateFlow(false)
    var loadingView: View? = null
    var showWhenLoaded = false
    var isShowing = false
    var rewardEarned = false
    var callback: ((Boolean) -> Unit)? = null
    var pendingAd: Any? = null
    /**
     * Created on first access to value, and App.instance must be set by then or the !! throws.
     */
    val analyticsLazy = lazy {
        FirebaseAnalytics.getInstance(App.instance!!.baseContext)
    }

    fun getAdList(): ArrayList<ModelRewardedWatchedAd> {
        // Also overwrites the prefs field, so every read rebinds it to this preferences file.
        prefs = context.getSharedPreferences("KEY_REWARDED_ADS_PREF_NAME", Context.MODE_PRIVATE)

        val gson = Gson()
        val json = prefs?.getString("KeyRewardedAdList", "")
        val type = TypeToken.getParameterized(ArrayList::class.java, ModelRewardedWatchedAd::class.java).type
        // Gson returns null for a missing or empty string, which becomes an empty list, so callers
        // never receive null.
        val adList: ArrayList<ModelRewardedWatchedAd> = if (gson.fromJson(json, TypeToken.get(type)) == null) {
            ArrayList()
        } else {
            gson.fromJson(json, TypeToken.get(type)) as ArrayList<ModelRewardedWatchedAd>
        }
        return adList
    }

    /**
     * Reads the list fresh from preferences on each call, the same as getAdList.
     */
    fun getWatchedAds(): ArrayList<ModelRewardedWatchedAd> = getAdList()

    fun resetClickCounterIfDayPassed() {
        // An empty string means no click time has been recorded, so nothing is reset.
        val lastClickTime = AppPreferences.getString(context, "KEY_LAST_AD_CLICK_TIME", "")
        if (lastClickTime.isNotEmpty()) {
            // Reset the global click counter once a full day has passed since the last click
            if ((System.currentTimeMillis() - lastClickTime.toLong()) / 1000 / 60 >= 24 * 60) {
                // Integer division truncates, so 1,439.9 minutes counts as 1,439 and does not
                // reset, while 1,440 does. Clearing the stored time makes later calls skip this
                // block until a new click time is written.
                AppPreferences.putString(context, "KEY_LAST_AD_CLICK_TIME", "")
                // The counter is written to the default shared preferences, assigned to
                // AppPreferences just before requirePreferences reads it; the editor is also kept
                // in AppPreferences.editor.
                AppPreferences.preferences = PreferenceManager.getDefaultSharedPreferences(context)
                with(AppPreferences.requirePreferences().edit()){
                    AppPreferences.editor = this
                    this.putInt(
                    "KEY_GLOBAL_AD_CLICK_COUNTER", 0).apply() }
            }
        }
    }

    fun removeExpiredAds() {
        val adList = getAdList()
        val updatedAdList = ArrayList<ModelRewardedWatchedAd>()

        // Keep only entries whose stored time is at most one day old
        adList.forEach {
            // rewardType is parsed as a millisecond timestamp. A null or empty value drops the
            // entry, and a non-numeric value makes toLong throw.
            if (!it.rewardType.isNullOrEmpty()) {
                val currentTimeMillis = System.currentTimeMillis()
                val rewardTimeMillis = it.rewardType?.toLong()
                val differenceInMinutes = (currentTimeMillis - rewardTimeMillis!!) / 1000 / 60
                // Example: an entry watched 1,440 minutes ago is kept and one watched 1,441
                // minutes ago is dropped. A future timestamp gives a negative difference and is
                // kept.
                if (differenceInMinutes <= 24 * 60) {
                    updatedAdList.add(it)
                }
            }
        }

        // The filtered list replaces the stored one entirely, and apply writes asynchronously.
        prefs = context.getSharedPreferences("KEY_REWARDED_ADS_PREF_NAME", Context.MODE_PRIVATE)
        val editor = prefs?.edit()
        val gson = Gson()
        val json = gson.toJson(updatedAdList)
        editor?.putString("KeyRewardedAdList", json)
        editor?.apply()
    }

    fun saveAd(ad: ModelRewardedWatchedAd) {
        prefs = context.getSharedPreferences("KEY_REWARDED_ADS_PREF_NAME", Context.MODE_PRIVATE)
        val editor = prefs?.edit()
        val gson = Gson()
        val adList = getAdList()
        // There is no duplicate check: the record is appended and the whole list is rewritten.
        adList.add(ad)
        val json = gson.toJson(adList)
        editor?.putString("KeyRewardedAdList", json)
        editor?.apply()
    }
    /**
     * onAdClosed is stored on the controller only when view is non-null, but the delayed show
     * below always uses the parameter.
     */
    fun bindClickView(activity: Activity, view: TextView?,   onAdClosed: ((Boolean) -> Unit)? = null) {
        if (view != null) {
            this.onAdClosed = onAdClosed
            this.activity = activity
            clickView = view
            // With the listener removed and clickability off, taps on the bound view do nothing.
            view.setOnClickListener(null)
            view.isClickable = false
            view.showView()
        }
        // Nothing is scheduled while App.initialized is false or while an AdActivity is the
        // current activity.
        if (App.initialized && App.currentActivity !is AdActivity) {
            pendingShow = true
            // After 500 ms the rewarded ad is chosen if both ads are loaded. If neither is loaded
            // nothing is shown and pendingShow stays true. The show uses the activity argument,
            // not the stored field.
            Handler(Looper.getMainLooper()).postDelayed({
                if (rewardedAd != null) {
                    Analytics.logEvent("tts_conv_rewarded_show", "tts_conv_rewarded_show")
                    // The integer arguments differ between the rewarded and interstitial branches,
                    // and a null onAdClosed becomes an empty lambda.
                    rewardedAd?.setFullScreenContentCallback(RewardedFullScreenCallback(this, 1, onAdClosed ?: {}))
                    rewardedAd?.show(activity, RewardEarnedListener(this, 0))
                } else if (rewardedInterstitialAd != null) {
                    rewardedInterstitialAd?.setFullScreenContentCallback(RewardedFullScreenCallback(this, 0, onAdClosed ?: {}))
                    rewardedInterstitialAd?.show(activity, RewardEarnedListener(this, 1))
                }
            }, 500)
        }
    }

}
