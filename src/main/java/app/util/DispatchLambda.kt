package app.util

import android.media.MediaPlayer
import android.util.Log
import android.view.View
import app.actions.EntryAction
import app.audio.PlaybackController
import app.audio.recheck.MultiActionLambda
import app.charrange.IndexRange
import app.datastore.FailedState
import app.datastore.FileStore
import app.effects2.DefaultSupplier
import app.errors.UnexpectedBranchException
import app.http.cache.HttpDiskCache
import app.http.util.HttpUtil
import app.nav.NavEntry
import app.nav.state.StateHolder
import app.player.DurationPlayerPanel
import app.player.ProgressPanel
import app.player.SeekBarPanel
import app.reflect.TypeProjection
import app.scheduling.Delays
import app.serial.PolymorphicTypeSerializer
import app.serial.descriptors.ClassDescriptor
import app.serial.descriptors.ContextualKind
import app.serial.descriptors.Descriptor
import app.serial.descriptors.DescriptorBuilder
import app.serial.descriptors.EmptyBuilderAction
import app.serial.internal.PluginDescriptor
import app.serial.internal.TextSerializer
import app.serial.internal.TripleTypeSerializer
import app.serial.json.JsonValue
import app.serial.json.internal.TreeEncoder
import app.shared.DescriptorFactory
import app.shared.TaskListener
import app.text.StringOps
import app.ui.animation.ViewAttributes
import app.ui.animation.ViewRegistry
import app.update.UpdateInfo
import app.update.UpdateOptions
import com.example.newvoicechanger.Activities.CommonSetting.FeedBackActivity
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.Activities.SplashActivity

/**
 * Single-argument callback whose behaviour is selected by [caseId] and which works on [captured].
 */
class DispatchLambda(@JvmField val captured: Any?, @JvmField val caseId: Int) : (Any?) -> Any? {

    /**
     * Case 4 calls DefaultSupplier.instance as a no-argument function and ignores the argument.
     */
    constructor() : this(DefaultSupplier.instance, 4)

    override fun invoke(p: Any?): Any? {
        when (caseId) {
            // true means the ad loaded; false only records the failure.
            3 -> {
                val p = p as Boolean
                val activity = captured as SplashActivity
                if (p) {
                    activity.adLoaded = true
                    // Shown at most once and never while blocked. adShowing is set before
                    // onAdReady, so a repeated success does nothing.
                    if (!activity.adShowing && !activity.adShowBlocked) {
                        Log.d("TAG", "Main Ad show: ")
                        activity.adShowing = true
                        // A null token removes every pending callback and message on that handler.
                        activity.getAdHandler().removeCallbacksAndMessages(null)
                        activity.onAdReady()
                        Delays.postDelayed(500L, MultiActionLambda(activity, 3))
                    }
                } else {
                    Log.d("TAG", "Main Ad Failed: ")
                    activity.adFailed = true
                }
                return Unit
            }

            // "value" gets a contextual descriptor whose serial name wraps text from baseClass in
            // kotlinx.serialization.Polymorphic<...>.
            8 -> {
                val builder = p as DescriptorBuilder
                DescriptorBuilder.element(builder, "type", TextSerializer.descriptor)
                DescriptorBuilder.element(
                    builder, "value",
                    DescriptorFactory.build(
                        "kotlinx.serialization.Polymorphic<"
                            + ((captured as PolymorphicTypeSerializer).baseClass as kotlin.jvm.internal.d_2).d() + ">",
                        ContextualKind.INSTANCE, arrayOf<Descriptor>(), EmptyBuilderAction.INSTANCE
                    )
                )
                builder.annotations = EmptyList
                return Unit
            }

            10 -> {
                val builder = p as DescriptorBuilder
                builder.annotations = EmptyList
                return Unit
            }

            // Durations are in milliseconds, and integer division keeps whole seconds, so 125500
            // becomes 125.
            19 -> {
                val p = p as MediaPlayer
                (captured as ProgressPanel).seekBar.max = p.duration / 1000
                return Unit
            }

            13 -> {
                val index = (p as Number).toInt()
                val activity = captured as FeedBackActivity
                if (activity.imagesBitmapList.size > 0) {
                    // Both lists drop the same index so they stay aligned.
                    activity.selectedImageList.removeAt(index)
                    activity.imagesBitmapList.removeAt(index)
                    val adapter = activity.imagesAdapter
                    adapter.items = activity.imagesBitmapList
                    adapter.notifyDataSetChanged()
                }
                return Unit
            }

            7 -> {
                val builder = p as DescriptorBuilder
                builder.annotations = EmptyList
                return Unit
            }

            17 -> {
                val emptyBytes = HttpUtil.EMPTY_BYTES
                (captured as HttpDiskCache).hasJournalErrors = true
                return Unit
            }

            5 -> {
                val p = p as IndexRange
                return StringOps.substring(captured as CharSequence, p)
            }

            12 -> {
                val builder = p as DescriptorBuilder
                val serializer = captured as TripleTypeSerializer
                DescriptorBuilder.element(builder, "first", serializer.firstSerializer.descriptor)
                DescriptorBuilder.element(builder, "second", serializer.secondSerializer.descriptor)
                DescriptorBuilder.element(builder, "third", serializer.thirdSerializer.descriptor)
                return Unit
            }

            // Produces "name: serialName" for the element at index.
            9 -> {
                val index = (p as Number).toInt()
                val descriptor = captured as ClassDescriptor
                return "${descriptor.elementNames[index]}: ${descriptor.elementDescriptors[index].serialName()}"
            }

            15 -> {
                val entry = p as NavEntry
                return EntryAction(1, captured as StateHolder, entry)
            }

            0 -> {
                // Avoids endless recursion when the collection contains itself.
                if (p === captured as BaseList<*>) return "(this Collection)"
                return p.toString()
            }

            2 -> {
                val p = p as MediaPlayer
                val panel = captured as DurationPlayerPanel
                panel.seekBar.max = p.duration / 1000
                val player = PlaybackController.player
                val currentPlayer = PlaybackController.player
                // The text comes from PlaybackController.player rather than p, and shows 0 when
                // there is no player.
                val s = PlaybackController.formatDuration(currentPlayer?.duration ?: 0)
                panel.durationText.text = s
                return Unit
            }

            18 -> {
                val p = p as MediaPlayer
                (captured as SeekBarPanel).seekBar.max = p.duration / 1000
                return Unit
            }

            14 -> {
                val node = p as JsonValue
                val encoder = captured as TreeEncoder
                // The node is stored under the tag on top of the tag stack.
                encoder.putElement(node, CollectionOps.lastElement(encoder.tagStack) as String)
                return Unit
            }

            6 -> {
                // Filter on map entries: true when the view's name is in captured. The key is
                // ignored.
                val p = p as Map.Entry<*, *>
                val names = captured as Collection<*>
                val value = p.value as View
                val viewMap = ViewRegistry.viewMap
                return CollectionOps.containsElement(names, ViewAttributes.nameOf(value))
            }

            16 -> {
                // A null variance gives "*". Ordinals 0, 1 and 2 give "T", "in T" and "out T".
                val projection = p as TypeProjection
                val variance = projection.variance
                val s: String
                if (variance == null) {
                    s = "*"
                } else {
                    val type = projection.type
                    val typeReference = type as? kotlin.jvm.internal.A_2
                    val text = typeReference?.c(true) ?: type.toString()
                    s = when (variance.ordinal) {
                        0 -> text
                        1 -> "in $text"
                        2 -> "out $text"
                        else -> throw UnexpectedBranchException(0)
                    }
                }
                return s
            }

            11 -> {
                val index = (p as Number).toInt()
                val descriptor = captured as PluginDescriptor
                return "${descriptor.elementNames[index]}: ${descriptor.getElementDescriptor(index).serialName()}"
            }

            4 -> {
                return (captured as Function0<*>).invoke()
            }

            1 -> {
                // A failure sets FailedState. Whether it failed or not, the file leaves the active
                // set under the shared lock.
                val p = p as Throwable?
                if (p != null) (captured as FileStore).state.setValue(FailedState(p))
                val lock = FileStore.activeFilesLock
                val store = captured as FileStore
                synchronized(lock) {
                    FileStore.activeFiles.remove(store.getFile().absolutePath)
                }
                return Unit
            }

            else -> {
                // Starts the update flow only when availability is 2 and an intent exists for the
                // default options. Without a manager nothing happens.
                val info = p as UpdateInfo
                val availability = info.availability
                if (availability == 2 && info.updateIntent(UpdateOptions.defaultOptions()) != null) {
                    val mainConfig = MainActivity.config
                    val activity = captured as MainActivity
                    if (availability == 2 && info.updateIntent(UpdateOptions.defaultOptions()) != null) {
                        val options = UpdateOptions.defaultOptions()
                        val manager = activity.appUpdateManager
                        if (manager != null) {
                            val task = manager.a(info, activity, options)
                            if (task != null) {
                                val successTask = task.addOnSuccessListener(TaskListener(16))
                                successTask?.addOnFailureListener(TaskListener(17))
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }

}
