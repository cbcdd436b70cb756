package app.factory

import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.view.GestureDetector
import android.view.ScaleGestureDetector
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import app.recording.FocusTouchListener
import app.recording.VideoZoomGestureListener
import app.recording.ZoomScaleListener
import app.util2.getActivityString
import app.util2.lastToast
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import com.example.newvoicechanger.R
import com.inmobi.media.S9
import com.inmobi.media.q1_2
import databinding.ItemFileBinding
import E.Q_2
import G.U_2
import G.X_2
import G.g0_2
import G.i0_2
import V.O_2
import java.io.Serializable
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/**
 * A Runnable that kind dispatches to one of several actions, each casting target and obj1 to what
 * it needs.
 */
class DeferredTask private constructor(
    val kind: Int,
    val int1: Int,
    val target: Any?,
    val obj1: Any?,
) : Runnable {

    /**
     * The three public constructors differ only in argument order, and all of them map onto (kind,
     * int1, target, obj1).
     */
    constructor(int1: Int, target: Any?, text: String?, kind: Int) : this(kind, int1, target, text)

    constructor(target: Any?, int1: Int, obj1: Any?, kind: Int) : this(kind, int1, target, obj1)

    constructor(target: Any?, obj1: Any?, int1: Int, kind: Int) : this(kind, int1, target, obj1)

    override fun run() {
        when (kind) {
            1 -> ListenerSet.a(target as CopyOnWriteArraySet<*>, int1, obj1 as ListenerSet.Event<*>)
            2 -> DrmSessionEventListener.EventDispatcher.c(
                target as DrmSessionEventListener.EventDispatcher,
                obj1 as DrmSessionEventListener,
                int1
            )
            3 -> {
                // Deliver the result to its callback, or keep it until a callback is registered
                val target1: h.h_2 = target as f.j_2
                val result = (obj1 as L4.e_2).a
                // int1 is a request code, and a code with no key is ignored.
                val key = target1.a.get(int1) as String?
                if (key != null) {
                    val callbackAndContract = target1.e.get(key) as h.d_2?
                    val callback = callbackAndContract?.a
                    // When no callback is registered yet, the result is kept in f under the key so
                    // it can be handed over later.
                    if (callback == null) {
                        target1.g.remove(key)
                        target1.f.put(key, result)
                    } else {
                        // remove() is true only once per key, so the callback gets this result at
                        // most once.
                        if (target1.d.remove(key)) {
                            callback.d(result)
                        }
                    }
                }
            }
            4 -> {
                val target1: h.h_2 = target as f.j_2
                val fe = obj1 as IntentSender.SendIntentException
                // A failed send is reported as result code 0, which is Activity.RESULT_CANCELED,
                // with the exception in the extra.
                target1.a(int1, 0,
                    Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra(
                            "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", fe))

            }
            5 -> {
                (target as ItemFileBinding).seekBar.setProgress(int1 / 1000)
                target.timeText.text = obj1 as String
            }
            7 -> (target as t1.a_2).b.c(int1, obj1 as Serializable)
            0 -> {
                (target as ItemFileBinding).seekBar.setProgress(int1 / 1000)
                target.timeText.text = obj1 as String
            }
            6 -> q1_2.a(target as q1_2, obj1 as S9, int1)
            8 -> ((target as x.i_2).b as CameraCaptureSession.CaptureCallback).onCaptureSequenceAborted(
                obj1 as CameraCaptureSession, int1)
            9 -> (target as y.p_2).a.onError(obj1 as CameraDevice, int1)
            else -> {
                val screen = target as VideoRecordingScreen
                val future = obj1 as Future<*>

                try {
                    // The camera is bound only when the screen has reached at least CREATED.
                    if (screen.a_4.d >= Lifecycle.State.CREATED) {
                        // get() waits while the future is not done, and a failed future throws
                        // ExecutionException. Both that and an interrupt are only printed, which
                        // leaves the screen open.
                        val cameraProvider = future.get() as U.e_2

                        val previewBuilder = E.C_2(1)
                        val previewConfig = i0_2(g0_2.i(previewBuilder.b))
                        U_2.u(previewConfig)
                        val preview = Q_2(previewConfig)
                        preview.n = Q_2.t
                        preview.D(screen.binding.previewView.surfaceProvider)

                        val executor = V.C_2.h0
                        val outputFormat = -1
                        val audioSpec = V.a_2.a().c()
                        val defaultVideoSpec = V.k_2.a().c()
                        val qualitySelector = M5.h_2.A(V.g_2.h)
                        val newBuilder = R1.g_2()
                        newBuilder.a = defaultVideoSpec.a
                        newBuilder.b = defaultVideoSpec.b
                        newBuilder.c = defaultVideoSpec.c
                        newBuilder.d = defaultVideoSpec.d
                        // The quality selector replaces the value copied into a just above.
                        newBuilder.a = qualitySelector
                        val videoSpec = newBuilder.c()
                        val recorder = V.C_2(V.d_2(videoSpec, audioSpec, outputFormat), executor, executor)

                        // Both default cameras have to be present
                        val firstSelector = E.p_2.c
                        var firstAvailable = false
                        try {
                            // A selector that matches no camera throws IllegalArgumentException,
                            // and that is taken to mean the camera is absent.
                            firstSelector.d(cameraProvider.d.a_4.q())
                            firstAvailable = true
                        } catch (e: IllegalArgumentException) {
                        }
                        if (firstAvailable) {
                            val secondSelector = E.p_2.b
                            var secondAvailable = false
                            try {
                                secondSelector.d(cameraProvider.d.a_4.q())
                                secondAvailable = true
                            } catch (e: IllegalArgumentException) {
                            }
                            if (secondAvailable) {
                                screen.videoCapture = O_2.J(recorder)
                                cameraProvider.c()

                                val filters = LinkedHashSet<Any?>()
                                // int1 is the lens facing to bind, and -1 fails this check.
                                com.bumptech.glide.c_2.h("The specified lens facing is invalid.", int1 != -1)
                                filters.add(X_2(int1))
                                val cameraSelector = E.p_2()
                                cameraSelector.a = filters

                                val camera: U.b_2 =
                                    cameraProvider.a(screen, cameraSelector, preview, screen.videoCapture)
                                val cameraControl = camera.c.p
                                val cameraInfo = camera.c.q

                                // Pinch and tap gestures both act on the camera that was just
                                // bound.
                                screen.zoomDetector = ScaleGestureDetector(screen, ZoomScaleListener(screen, camera))

                                val gestureDetector = GestureDetector(screen, VideoZoomGestureListener(screen, camera))
                                screen.binding.previewView.setOnTouchListener(
                                    FocusTouchListener(gestureDetector, screen, camera)
                                )
                                // Returning here skips the error toast and finish() below.
                                return
                            }
                        }

                        val s = screen.getActivityString(R.string.error_camera)
                        // The previous toast is cancelled so that messages do not stack up.
                        lastToast?.cancel()
                        lastToast = Toast.makeText(screen, s, Toast.LENGTH_SHORT)
                        lastToast?.show()

                        // When either default camera is missing, the screen closes after the
                        // toast.
                        screen.finish()
                    }
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e2: InterruptedException) {
                    e2.printStackTrace()
                }
            }
        }
    }
}
