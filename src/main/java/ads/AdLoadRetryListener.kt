/*
 * Retries native ad loads: each failed load of adUnitId launches nativeAdLoaderCoroutine again on
 * the IO dispatcher, capped by a failure counter kept on the shared AdRenderer.
 */
package ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AdLoadRetryListener(
    private val manager: AdRenderer,
    private val adUnitId: String,
    private val callback: AdCallback?
) : AdListener() {


    override fun onAdClicked() {
        super.onAdClicked()
        callback?.onAdClicked()
    }

    override fun onAdFailedToLoad(errorCode: LoadAdError) {
        if (manager.counter < manager.maxAdCount) {
            CoroutineScope(Dispatchers.IO).launch {
                nativeAdLoaderCoroutine(manager, adUnitId, callback)
            }
        }
        // The increment comes after the check, so with counter at 0 and maxAdCount 3, failures
        // seen at counts 0, 1 and 2 relaunch and later ones do not.
        manager.counter++
    }


}
