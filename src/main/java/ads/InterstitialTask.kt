/*
 * Runnable that, depending on kind, either shows a loaded interstitial or forwards a media source
 * load error. Both public constructors feed one private constructor whose fields are typed Any?.
 * Each field's meaning therefore depends on which constructor was used, and run casts the fields
 * back to match.
 */
package ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import java.io.IOException
import kotlin.jvm.internal.Ref

class InterstitialTask private constructor(
    private val kind: Int,
    private val manager: Any?,
    private val activity: Any?,
    private val context: Any?,
    private val showDialog: Boolean,
    private val dialogRef: Any?,
    private val listener: Any?,
) : Runnable {

    /**
     * Used by InterstitialManager.tryShowAd with kind 0. Its argument order differs from the
     * private constructor, which takes listener last.
     */
    constructor(
        kind: Int,
        manager: InterstitialManager,
        listener: AdCallback?,
        activity: Activity,
        context: Context,
        dialogRef: Ref.ObjectRef<Dialog?>,
        showDialog: Boolean,
    ) : this(kind, manager, activity, context, showDialog, dialogRef, listener)

    /**
     * Sets kind to 2 and stores the media arguments in reused fields: dispatcher in manager, the
     * event listener in activity, load info in context, media data in dialogRef, and the exception
     * in listener. showDialog becomes the wasCanceled argument of onLoadError.
     */
    constructor(
        dispatcher: MediaSourceEventListener.EventDispatcher,
        listener: MediaSourceEventListener,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        exception: IOException,
        showDialog: Boolean,
    ) : this(
        kind = 2,
        manager = dispatcher,
        activity = listener,
        context = loadEventInfo,
        showDialog = showDialog,
        dialogRef = mediaLoadData,
        listener = exception,
    )

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val manager = manager as InterstitialManager
                // If the ad was cleared before this runs, no callback is attached and the
                // safe-call show does nothing.
                val interstitialAd = manager.interstitialAd
                val activity = activity as Activity
                if (interstitialAd != null) {
                    interstitialAd.fullScreenContentCallback = FullScreenCallback(
                        0,
                        manager,
                        listener as AdCallback?,
                        activity,
                        context as Context,
                        dialogRef as Ref.ObjectRef<Dialog?>,
                        showDialog
                    )
                }
                manager.interstitialAd?.show(activity)
            }

            1 -> {
                val manager = manager as InterstitialManager
                val interstitialAd = manager.interstitialAd
                val activity = activity as Activity
                if (interstitialAd != null) {
                    interstitialAd.fullScreenContentCallback = FullScreenCallback(
                        1,
                        manager,
                        listener as AdCallback?,
                        activity,
                        context as Context,
                        dialogRef as Ref.ObjectRef<Dialog?>,
                        showDialog
                    )
                }
                manager.interstitialAd?.show(activity)
            }

            else -> {
                // Forwards a media source load error to its listener
                (activity as MediaSourceEventListener).onLoadError(
                    (manager as MediaSourceEventListener.EventDispatcher).windowIndex,
                    manager.mediaPeriodId,
                    context as LoadEventInfo,
                    dialogRef as MediaLoadData,
                    listener as IOException,
                    showDialog
                )
            }
        }
    }
}
