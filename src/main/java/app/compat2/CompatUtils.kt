/*
 * Gathers static helpers in the companion of an abstract class whose subclasses report a version
 * and compare and track future snapshots. The companion lazily installs one shared implementation
 * for version checks. The other helpers are independent: they convert int codes for work
 * scheduling, build objects by reflection or from fixed URLs, parse media types and serialized URI
 * lists, find a NavController, and do audio frame arithmetic. Apart from instance they share no
 * state, so any of them can be called on its own and in any order.
 */
package app.compat2

import web.StoreUrl
import web.UrlSource
import app.reflect.SuppressedReflection
import platform.VersionInfo
import sequences.FilteredSequenceIterator
import sequences.SequenceUtils
import futures.FutureState
import futures.PendingSnapshot
import futures.Snapshot
import navigation.NavController
import navigation.ViewLambdas
import mediatype.MimeType
import logging.Navigation
import util.Enums
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.work.d_2
import androidx.work.e_2
import com.google.android.gms.common.util.concurrent.NamedThreadFactory
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.lang.reflect.InvocationTargetException
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply the version that isVersionAtLeast compares and the snapshot equality and
 * transition hooks. The Int constructor ignores its argument.
 */
abstract class CompatUtils() {

    constructor(@Suppress("UNUSED_PARAMETER") variant: Int) : this()

    abstract fun getVersion(): BannerAdListener

    abstract fun getSnapshot(state: FutureState): Snapshot

    abstract fun getPendingSnapshot(state: FutureState): PendingSnapshot

    abstract fun isEqualCompat(state: FutureState, a: Snapshot, b: Snapshot): Boolean
    abstract fun isEqualObjects(state: FutureState, a: Any?, b: Any?): Boolean
    abstract fun isEqualSnapshots(state: FutureState, a: PendingSnapshot, b: PendingSnapshot): Boolean

    abstract fun onTransition(previous: PendingSnapshot, root: PendingSnapshot)
    abstract fun onThreadChange(reusing: PendingSnapshot, readOnly: Thread)

    companion object {
        // The fast path reads this without locking; @Volatile makes a value set inside the
        // synchronized block visible to other threads.
        @Volatile
        @JvmField
        var instance: CompatUtils? = null

        // Double-checked init: the lock re-reads instance, so only the first caller creates it.
        // NativeAdLoadedListener is tried first, and StickerTextViewHolder is used when that class
        // is missing at runtime. Versions compare major first and minor only when the majors
        // match: current 1.4 against minimum 1.2 gives true, 1.1 against 1.2 gives false, and 2.0
        // against 1.9 gives true.
        fun isVersionAtLeast(minimum: BannerAdListener): Boolean {
            val extender = when (val existing = instance) {
                null -> {
                    synchronized(CompatUtils::class.java) {
                        instance = instance ?: try {
                            NativeAdLoadedListener()
                        } catch (e: NoClassDefFoundError) {
                            Navigation.log("ExtenderVersion", "No versioning extender found. Falling back to default.")
                            StickerTextViewHolder()
                        }
                        instance!!
                    }
                }
                else -> existing
            }

            val current = extender.getVersion()
            return when (current.major) {
                minimum.major -> current.minor.compareTo(minimum.minor) >= 0
                else -> current.major.compareTo(minimum.major) >= 0
            }
        }

        // A missing class gives IllegalArgumentException, and a class that can't be created or
        // isn't a GlideModule gives RuntimeException.
        fun instantiateGlideModule(className: String): com.bumptech.glide.module.GlideModule {
            // Needs a declared no-argument constructor; each reflective failure below goes through
            // throwInstantiationError.
            val clazz =
                try {
                    Class.forName(className)
                } catch (e: ClassNotFoundException) {
                    throw IllegalArgumentException("Unable to find GlideModule implementation", e)
                }
            val module =
                try {
                    clazz.getDeclaredConstructor().newInstance()
                } catch (e: InstantiationException) {
                    throwInstantiationError(clazz, e)
                } catch (e: IllegalAccessException) {
                    throwInstantiationError(clazz, e)
                } catch (e: NoSuchMethodException) {
                    throwInstantiationError(clazz, e)
                } catch (e: InvocationTargetException) {
                    throwInstantiationError(clazz, e)
                }

            if (module !is com.bumptech.glide.module.GlideModule) {
                throw RuntimeException("Expected instanceof GlideModule, but found: $module")
            }
            return module
        }

        // The Nothing return type lets each catch branch above stand as an expression for module.
        fun throwInstantiationError(clazz: Class<*>, e: ReflectiveOperationException): Nothing {
            throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
        }

        // The URL is a fixed constant. A failure in normalizeUrl is swallowed, leaving resolved as
        // the raw string. Only a MalformedURLException from resolveUrl is rethrown, as
        // IllegalArgumentException. The returned StoreUrl carries the resolved URL through its
        // source.
        fun buildStoreUrl(): StoreUrl {
            val url = StoreUrl()
            val source = UrlSource()
            url.source = source
            com.bumptech.glide.d_2.A(
                "https://play.google.com/store/apps/details?id=com.example.app",
                "Must supply a valid URL"
            )
            var resolved = "https://play.google.com/store/apps/details?id=com.example.app"
            try {
                resolved = StoreUrl.normalizeUrl(
                    URL("https://play.google.com/store/apps/details?id=com.example.app")
                ).toExternalForm()
            } catch (e: Exception) {
            }
            try {
                source.url = StoreUrl.resolveUrl(URL(resolved))
                return url
            } catch (e: MalformedURLException) {
                throw IllegalArgumentException(
                    "Malformed URL: https://play.google.com/store/apps/details?id=com.example.app",
                    e
                )
            }
        }

        // Reads one attribute from the Animation_Activity style and gives -1 when the style has no
        // resource for it. The TypedArray is recycled once the single value has been read.
        fun resolveAttrResId(context: Context, attrId: Int): Int {
            val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attrId))
            val resourceId = array.getResourceId(0, -1)
            array.recycle()
            return resourceId
        }

        // Only plain color drawables, and color-state-list drawables on API 29 and up, give a
        // list. Every other drawable gives null.
        fun getColorStateList2(drawable: Drawable): ColorStateList? {
            return when {
                drawable is ColorDrawable -> ColorStateList.valueOf(drawable.color)
                Build.VERSION.SDK_INT >= 29 && drawable is ColorStateListDrawable -> drawable.colorStateList
                else -> null
            }
        }

        // Known codes 0 and 1 become 1 and 2; any other code throws.
        fun toOutOfQuotaPolicy(outOfQuotaPolicy: Int): Int = when (outOfQuotaPolicy) {
            0 -> 1
            1 -> 2
            else -> throw IllegalArgumentException("Could not convert $outOfQuotaPolicy to OutOfQuotaPolicy")
        }

        // Computes 1e9 × frames / rate, multiplying first so whole-second precision isn't lost.
        // For example, 44,100 frames at 44,100 Hz gives 1,000,000,000 ns, and 22,050 frames gives
        // 500,000,000. The rate check comes before the division.
        fun durationNanos(sampleRateHz: Int, frameCount: Long): Long {
            com.bumptech.glide.c_2.c("sampleRate must be greater than 0.", sampleRateHz > 0)
            return TimeUnit.SECONDS.toNanos(1) * frameCount / sampleRateHz.toLong()
        }

        // Integer division drops a partial frame: 10 bytes at 4 bytes per frame gives 2.
        fun bytesToFrames(bytesPerFrame: Int, byteCount: Long): Long {
            com.bumptech.glide.c_2.c("bytesPerFrame must be greater than 0.", bytesPerFrame > 0)
            return byteCount / bytesPerFrame.toLong()
        }

        // Expected layout: an int count, then for each entry a UTF string parsed as a Uri and a
        // boolean directory flag. Null input gives an empty result, and a count of zero or less
        // reads no entries. An IOException partway through is printed, and the entries read so far
        // are kept. Both streams are closed in finally, even after a failure.
        fun deserializeConstraints(bytes: ByteArray?): e_2 {
            val result = e_2()
            if (bytes == null) {
                return result
            }

            val byteStream = ByteArrayInputStream(bytes)
            var stream: ObjectInputStream? = null
            try {
                stream = ObjectInputStream(byteStream)
                var remaining = stream.readInt()
                while (remaining > 0) {
                    val uri = Uri.parse(stream.readUTF())
                    val isDirectory = stream.readBoolean()
                    result.a.add(d_2(uri, isDirectory))
                    remaining--
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    stream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    byteStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            return result
        }

        // Each known code maps to itself plus one, so 0..5 becomes 1..6; anything else, negatives
        // included, throws.
        fun toWorkState(workState: Int): Int = when (workState) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            else -> throw IllegalArgumentException("Could not convert $workState to State")
        }

        // Adding an exception to itself is skipped, because Throwable.addSuppressed rejects
        // self-suppression. Below API 19 the call goes through
        // SuppressedReflection.addSuppressedMethod, and nothing is recorded if that is null. A
        // null sdkVersion takes the direct path.
        fun addSuppressed(source: Throwable, exception: Throwable) {
            if (source === exception) {
                return
            }

            val api = VersionInfo.sdkVersion
            if (api != null && api < 19) {
                SuppressedReflection.addSuppressedMethod?.invoke(source, exception)
            } else {
                source.addSuppressed(exception)
            }
        }

        // With no core threads, one worker at most and an unbounded queue, tasks run one at a time
        // in queue order. The single thread exits after 30 idle seconds and is created again when
        // work next arrives.
        fun createExecutor(): ThreadPoolExecutor = ThreadPoolExecutor(
            0,
            1,
            30L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            NamedThreadFactory("firebase-iid-executor")
        )

        // Same shift as toWorkState, except that 5 maps to 6 only on API 30 and up; older devices
        // throw for it as well.
        fun toNetworkType(networkType: Int): Int = when (networkType) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> if (Build.VERSION.SDK_INT >= 30) 6 else throw IllegalArgumentException("Could not convert $networkType to NetworkType")
            else -> throw IllegalArgumentException("Could not convert $networkType to NetworkType")
        }

        // Switches on the ordinal that Enums.ordinalOf returns, not on value itself, so the result
        // is that ordinal when it falls in 0..5.
        fun toResultCode(value: Int): Int = when (Enums.ordinalOf(value)) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            else -> throw IllegalArgumentException("Could not convert ${android.support.v4.media.session.a_2.B(value)} to int")
        }

        // Known codes 0 and 1 become 1 and 2; any other code throws.
        fun toBackoffPolicy(backoffPolicy: Int): Int = when (backoffPolicy) {
            0 -> 1
            1 -> 2
            else -> throw IllegalArgumentException("Could not convert $backoffPolicy to BackoffPolicy")
        }

        // Builds a sequence that starts at view and steps with ViewLambdas.parentView, maps it
        // through ViewLambdas.viewNavController with nulls dropped, and takes the first item. An
        // empty result throws IllegalStateException.
        fun findNavController(view: View): NavController {
            val targetView = SequenceUtils.mapNotNull(
                SequenceUtils.generate(view, ViewLambdas.parentView),
                ViewLambdas.viewNavController
            )
            val iterator = FilteredSequenceIterator(targetView)
            return (if (!iterator.hasNext()) null else iterator.next()) as NavController?
                ?: throw IllegalStateException("View $view does not have a NavController set")
        }

        // Type and subtype must match at the start of rawType and are lower-cased. Parameters are
        // then matched back to back from where the last match ended, and any stretch that doesn't
        // match throws. A match without a name is skipped. A value comes from group 2, or from
        // group 3 when group 2 is absent. Single quotes are stripped only when something lies
        // between them: 'utf-8' becomes utf-8, but '' stays as it is. Names and values alternate
        // in one flat array.
        fun parseMediaType(rawType: String): MimeType {
            fun mediaTypeError(reason: String): IllegalArgumentException {
                val message = "$reason: \"$rawType\""
                return IllegalArgumentException(message.toString())
            }

            val typeMatcher = MimeType.typeSubtypePattern.matcher(rawType)
            if (!typeMatcher.lookingAt()) {
                throw mediaTypeError("No subtype found for")
            }

            val type = typeMatcher.group(1).lowercase(Locale.US)
            val subtype = typeMatcher.group(2).lowercase(Locale.US)
            val parameterNamesAndValues = ArrayList<String?>()

            val parameterMatcher = MimeType.parameterPattern.matcher(rawType)

            var index = typeMatcher.end()
            while (index < rawType.length) {
                parameterMatcher.region(index, rawType.length)
                if (!parameterMatcher.lookingAt()) {
                    throw IllegalArgumentException(
                        "Parameter is not formatted correctly: \"${rawType.substring(index)}\" for: \"$rawType\""
                    )
                }

                val name = parameterMatcher.group(1)
                if (name == null) {
                    index = parameterMatcher.end()
                    continue
                }

                var value = parameterMatcher.group(2)
                if (value == null) {
                    value = parameterMatcher.group(3)
                } else if (value.startsWith("'") && value.endsWith("'") && value.length > 2) {
                    value = value.substring(1, value.length - 1)
                }

                parameterNamesAndValues.add(name)
                parameterNamesAndValues.add(value)
                index = parameterMatcher.end()
            }

            return MimeType(rawType, parameterNamesAndValues.toTypedArray())
        }

        // Only IllegalArgumentException, which parseMediaType uses for malformed input, is turned
        // into null.
        fun parseMediaTypeOrNull(rawType: String): MimeType? = try {
            parseMediaType(rawType)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
