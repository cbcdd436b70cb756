/*
 * Reacts to an interstitial's full-screen events by dismissing the loading dialog opened in
 * InterstitialManager.tryShowAd, reporting to the AdCallback, and updating state shared with the
 * manager and its config. The dialog comes through a Ref.ObjectRef, so these handlers can dismiss
 * the same Dialog that was created before the delayed show; its element stays null when showDialog
 * is false. On show the manager's ad is cleared, on dismiss a new load may start, and on a failed
 * show the config counter may be primed so the next attempt shows at once.
 */
package ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlin.jvm.internal.Ref

/**
 * kind is the value passed in by InterstitialTask (0 or 1) and picks the when branch in each
 * handler.
 */
class FullScreenCallback(
    private val kind: Int,
    private val manager: InterstitialManager,
    private val listener: AdCallback?,
    private val activity: Activity,
    private val context: Context,
    private val dialogRef: Ref.ObjectRef<Dialog?>,
    private val showDialog: Boolean,
) : FullScreenContentCallback() {

    override fun onAdClicked() {
        when (kind) {
            0 -> {
                super.onAdClicked()
                listener?.onAdClicked()
            }
            else -> {
                // same code path as above
                super.onAdClicked()
                listener?.onAdClicked()
            }
        }
    }

    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                super.onAdDismissedFullScreenContent()
                if (manager.config?.isShowing!!) {
                    Toast.makeText(context, "T3", Toast.LENGTH_SHORT).show()
                }
                // onAdFinished(true) is called before onAdClosed, so a listener sees the finish
                // result first. The reload that follows fetches the next ad for a later tryShowAd.
                listener?.onAdFinished(true)
                listener?.onAdClosed()
                if (showDialog && dialogRef.element?.isShowing == true) {
                    dialogRef.element?.dismiss()
                }
                if (manager.reloadOnDismiss) {
                    manager.loadAd(AdRequest2())
                }
                manager.config?.logMessage("${manager.adKey} Ad Close Button Clicked")
            }
            else -> {
                // identical to above
                super.onAdDismissedFullScreenContent()
                if (manager.config?.isShowing!!) {
                    Toast.makeText(context, "T3", Toast.LENGTH_SHORT).show()
                }
                listener?.onAdFinished(true)
                listener?.onAdClosed()
                if (showDialog && dialogRef.element?.isShowing == true) {
                    dialogRef.element?.dismiss()
                }
                if (manager.reloadOnDismiss) {
                    manager.loadAd(AdRequest2())
                }
                manager.config?.logMessage("${manager.adKey} Ad Close Button Clicked")
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToShowFullScreenContent(error)
                if (manager.config?.isShowing!!) {
                    Toast.makeText(context, "T1", Toast.LENGTH_SHORT).show()
                }
                // The dialog is dismissed only if one was requested and it is still showing, so a
                // dialog closed elsewhere is left alone.
                if (showDialog && dialogRef.element?.isShowing == true) {
                    dialogRef.element?.dismiss()
                }
                // With window focus, the listener is told false at once. Without focus the
                // listener is not told; instead, setting interstitialCounter to
                // interstitialThreshold lets the next tryShowAd pass its counter check, e.g.
                // threshold 4 gives counter 4 and 4 >= 4.
                if (activity.hasWindowFocus()) {
                    listener?.onAdFinished(false)
                } else {
                    manager.config?.apply {
                        interstitialCounter = interstitialThreshold
                    }
                }
                manager.config?.logMessage("${manager.adKey} Ad Failed to Show fullscreen")
            }
            else -> {
                // identical to above
                super.onAdFailedToShowFullScreenContent(error)
                if (manager.config?.isShowing!!) {
                    Toast.makeText(context, "T1", Toast.LENGTH_SHORT).show()
                }
                if (showDialog && dialogRef.element?.isShowing == true) {
                    dialogRef.element?.dismiss()
                }
                if (activity.hasWindowFocus()) {
                    listener?.onAdFinished(false)
                } else {
                    manager.config?.apply {
                        interstitialCounter = interstitialThreshold
                    }
                }
                manager.config?.logMessage("${manager.adKey} Ad Failed to Show fullscreen")
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> {
                super.onAdShowedFullScreenContent()
                if (manager.config?.isShowing!!) {
                    Toast.makeText(context, "T2", Toast.LENGTH_SHORT).show()
                }
                // Clearing the ad means a shown ad is never reused: until a new load lands,
                // tryShowAd takes its fallback branches instead.
                manager.interstitialAd = null
                if (showDialog && dialogRef.element?.isShowing == true) {
                    dialogRef.element?.dismiss()
                }
                // The dialog is dismissed before onAdShown, so the listener runs with the dialog
                // already gone.
                listener?.onAdShown()
                manager.config?.logMessage("${manager.adKey} Ad Showed")
                Log.d("POPQ", "onAdShowedFullScreenContent: ${manager.adKey}")
            }
            else -> {
                // identical to above
                super.onAdShowedFullScreenContent()
                if (manager.config?.isShowing!!) {
                    Toast.makeText(context, "T2", Toast.LENGTH_SHORT).show()
                }
                manager.interstitialAd = null
                if (showDialog && dialogRef.element?.isShowing == true) {
                    dialogRef.element?.dismiss()
                }
                listener?.onAdShown()
                manager.config?.logMessage("${manager.adKey} Ad Showed")
                Log.d("POPQ", "onAdShowedFullScreenContent: ${manager.adKey}")
            }
        }
    }
}
