package app.tasks

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.util.Log
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import androidx.media3.common.DebugViewProvider
import androidx.media3.common.Label
import androidx.media3.common.MediaItem
import androidx.media3.common.StreamKey
import app.ui.animation.InsetsListener
import app.ui.animation.WindowInsetsWrapper
import backend.EncoderRegistry
import billing.BillingClientWrapper
import binding.StickerTextBinding
import codec.ValueEncoder
import com.example.remotead.LogsActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessaging
import compat.ChangeSettingsHandler
import compat.VersionEntry
import compat.VersionPublisher
import components.ComponentFactory
import components.ComponentKey
import consumers.SwitchConsumer
import core.AppHandle
import functions.Mapper
import graphics.InsetValues
import model.Record
import reports.Report
import results.TaskValue
import serialization.JsonFormat
import surfaces.ExecutorProvider
import surfaces.SurfaceRequestInfo
import surfaces.SurfaceSupplier
import topics.SubscribeContinuation
import transition.Stage
import transition.StageListener
import transition.StageNotification
import transport.ValueTransformer
import ui.listeners.ResultMapper
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset

/** Shared implementation of several callback interfaces; [kind] selects the behaviour. */
class MultiCallback(val kind: Int) : ValueTransformer, StageNotification, ComponentFactory, SurfaceSupplier, ResultMapper, OnCompleteListener<Any?>, InsetsListener, Continuation<Any?, Any?>, ValueEncoder, SuccessContinuation<Any?, Any?>, androidx.media3.common.DebugViewProvider, Mapper {
    /**
     * Kind 17 always yields 403 and every other kind yields -1; the task's own result and status
     * are never read.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            17 -> 403
            else -> -1
        }
    }
    /**
     * The argument must be a TaskValue, or a ClassCastException is thrown; the returned task is
     * always already complete with a null result.
     */
    override fun then(o: Any?): Task<Any?> {
        val id: TaskValue = o as TaskValue
        return Tasks.forResult(null)
    }
    override fun provideSurface(holder: SurfaceRequestInfo) {
        // The texture is created on GL name 0 and then detached from the GL context. The buffer
        // size is set first so the producer's frames match the requested resolution.
        val buf = SurfaceTexture(0)
        buf.setDefaultBufferSize(holder.resolution.width, holder.resolution.height)
        buf.detachFromGLContext()
        val s = Surface(buf)
        // The direct executor runs the result callback on whichever thread completes the request.
        // The consumer receives both the surface and its texture.
        holder.supplySurface(s, ExecutorProvider.direct(), SwitchConsumer(0, s, buf))
    }
    override fun apply(o: Any?): Any? {
        when (kind) {
            0 -> {
                val p: Record = o as Record
                return JsonFormat.DEFAULT.encodeToString(p).toByteArray(Charset.forName("UTF-8"))
            }
            20 -> {
                val e: Report = o as Report
                val c: StickerTextBinding = EncoderRegistry.encoder
                val byteArrayOutputStream = ByteArrayOutputStream()
                try {
                    c.encode(e, byteArrayOutputStream)
                } catch (e2: IOException) {
                }
                return byteArrayOutputStream.toByteArray()
            }
            24 -> {
                val bundle: Bundle = o as Bundle
                return Label.fromBundle(bundle)
            }
            25 -> {
                val label: Label = o as Label
                return label.toBundle()
            }
            26 -> {
                val streamKey: StreamKey = o as StreamKey
                return streamKey.toBundle()
            }
            27 -> {
                val subtitleConfiguration: MediaItem.SubtitleConfiguration = o as MediaItem.SubtitleConfiguration
                return subtitleConfiguration.toBundle()
            }
            28 -> {
                val bundle: Bundle = o as Bundle
                return StreamKey.fromBundle(bundle)
            }
            else -> {
                val bundle: Bundle = o as Bundle
                return MediaItem.SubtitleConfiguration.fromBundle(bundle)
            }
        }
    }
    /**
     * Kinds 1 to 3 pass the stage to the listener, and kind 4 pauses. Every other kind resumes.
     */
    override fun notifyListener(listener: StageListener, state: Stage) {
        when (kind) {
            1 -> {
                listener.onStart(state)
            }
            2 -> {
                listener.onEnd(state)
            }
            3 -> {
                listener.onCancel(state)
            }
            4 -> {
                listener.onPause()
            }
            else -> {
                listener.onResume()
            }
        }
    }
    override fun getDebugPreviewSurfaceView(width: Int, height: Int): SurfaceView? {
        return DebugViewProvider.c(width, height)
    }
    override fun create(componentContainer: BillingClientWrapper): Any? {
        when (kind) {
            6 -> {
                return TransportRegistrar.c(componentContainer)
            }
            7 -> {
                return TransportRegistrar.b(componentContainer)
            }
            8 -> {
                return TransportRegistrar.a(componentContainer)
            }
            11 -> {
                return FirebaseInstallationsRegistrar.a(componentContainer)
            }
            else -> {
                val set: Set<*> = componentContainer.getAll(ComponentKey.of(VersionEntry::class.java))
                // Lazily create the shared handler with double-checked locking.
                if (ChangeSettingsHandler.instance == null) {
                    synchronized(ChangeSettingsHandler::class.java) {
                        if (ChangeSettingsHandler.instance == null) {
                            ChangeSettingsHandler.instance = ChangeSettingsHandler(0)
                        }
                    }
                }
                // The handler instance is non-null here, because the block above only ever assigns
                // a new handler to it.
                return VersionPublisher(set, ChangeSettingsHandler.instance!!)
            }
        }
    }
    override fun onApplyInsets(view: View, windowInsets: WindowInsetsWrapper): WindowInsetsWrapper {
        val debugPreviewSurfaceView: Int = LogsActivity.defaultValue
        val id: InsetValues = windowInsets.impl.getInsets(7)
        // The view's padding equals the insets for mask 7. The insets are returned unconsumed, so
        // they still reach later handlers.
        view.setPadding(id.left, id.top, id.right, id.bottom)
        return windowInsets
    }
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // A subscription is started only for a successful task with a non-empty result. Kind
            // 13 logs the outcome of the chained task.
            12 -> {
                if (task.isSuccessful) {
                    val sent: CharSequence? = task.result as CharSequence?
                    if (sent != null) {
                        if (sent.length != 0) {
                            Log.e("NotificationData", "subscribe")
                            Log.d("Adfaid", "release2")

                            synchronized(FirebaseMessaging::class.java) {
                                FirebaseMessaging.getInstance(AppHandle.getDefault())
                            }.i.onSuccessTask(SubscribeContinuation()).addOnCompleteListener(MultiCallback(13))

                        }
                    }
                }
            }
            13 -> {
                Log.d("Adfaid", if (task.isSuccessful) "Subscribed" else "Subscribe failed")
            }
            // This is the same check as kind 12, but no listener is attached, so the
            // subscription's outcome is never logged.
            14 -> {
                if (task.isSuccessful) {
                    val sent: CharSequence? = task.result as CharSequence?
                    if (sent != null) {
                        if (sent.length != 0) {
                            Log.e("NotificationData", "subscribe")

                            synchronized(FirebaseMessaging::class.java) {
                                FirebaseMessaging.getInstance(AppHandle.getDefault())
                            }.i.onSuccessTask(SubscribeContinuation())

                        }
                    }
                }
            }
            else -> {
                Log.e("TAG", "showRateApp:Launch Complete ")
            }
        }
    }
}
