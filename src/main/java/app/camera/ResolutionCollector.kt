/*
 * Bundles static helpers that reorder camera output sizes and group them by aspect ratio, plus a
 * class whose constructor fixes kind and fills the shared fields owner, value, target and flag.
 * Kind 1 holds crop state and answers getSupportedSizes. Kinds 3 and 4 act as disk-cache editors
 * whose methods lock the cache and check that they are still the entry's current editor. Kind 2
 * resolves the messaging auto-init setting once. Instance methods cast the fields to one kind's
 * types, so each is only usable on matching instances.
 */
package app.camera

import android.content.Context
import android.content.pm.PackageManager
import android.util.Pair
import android.util.Rational
import android.util.Size
import app.audio.recheck.IndexedLambda
import app.cache.CacheEntry
import app.cache.LruDiskCache
import app.camera.crop.CropRegionHelper
import app.camera.dims.SizeLimits
import app.camera.impl.CameraInfoSource
import app.camera.impl.OptionReader
import app.camera.impl.OutputSettings
import app.camera.impl.UseCaseSettings
import app.camera.sizes.AspectRatios
import app.camera.sizes.SizeComparator
import app.camera.source.ResolutionSource
import app.crash.MetadataStore
import app.db.DatabaseCallback
import app.events.EventSubscriber
import app.events.impl.EventBus
import app.http.cache.ErrorSafeSink
import app.http.cache.HttpCacheEntry
import app.http.cache.HttpDiskCache
import app.io.DataSink
import app.io.DiscardingSink
import app.io.FileSink
import app.log.Logger
import app.metadata.KeyValueStore
import app.tasks.MultiCallback
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import java.io.FileNotFoundException
import java.util.Collections
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the state of one of several unrelated roles; [kind] tells which constructor made it.
 */
class ResolutionCollector {

    companion object {

        @JvmStatic
        fun reorderSizes(outputSizes: MutableList<Size>, target: Size) {
            // Moves the trailing sizes that are smaller than the target to the end
            // and reverses the order of the remaining ones.
            val largerSizes = mutableListOf<Size>()
            // Walks from the end and stops at the first size that meets target in both width and
            // height; every size after it, in original order, goes into largerSizes. For
            // [4000x3000, 1920x1080, 640x480, 320x240] and target 1280x720 the result is
            // [1920x1080, 4000x3000, 640x480, 320x240].
            for (i in outputSizes.indices.reversed()) {
                val size = outputSizes[i]
                if (size.width >= target.width && size.height >= target.height) break
                largerSizes.add(0, size)
            }
            outputSizes.removeAll(largerSizes)
            // If the last size already meets the target, nothing is collected and the list is only
            // reversed; if no size does, all sizes return in their original order.
            outputSizes.reverse()
            outputSizes.addAll(largerSizes)
        }

        @JvmStatic
        fun getDistinctRatios(outputSizes: ArrayList<Size>): ArrayList<Rational> {
            // ratioA and ratioC always come first. A size adds its own ratio only when that ratio
            // is not already present and ratioMatches accepts no collected ratio, so results keep
            // first-seen order.
            val distinctRatios = ArrayList<Rational>()
            distinctRatios.add(AspectRatios.ratioA)
            distinctRatios.add(AspectRatios.ratioC)
            sizes@ for (size in outputSizes) {
                val ratio = Rational(size.width, size.height)
                if (!distinctRatios.contains(ratio)) {
                    for (distinctRatio in distinctRatios) {
                        if (AspectRatios.ratioMatches(size, distinctRatio, SizeLimits.referenceSize)) {
                            // If the ratio can match an existing ratio, continue to check for next
                            // size.
                            continue@sizes
                        }
                    }
                    distinctRatios.add(ratio)
                }
            }
            return distinctRatios
        }

        @JvmStatic
        fun getTargetRatio(targetAspectRatio: Int, isLandscape: Boolean): Rational? {
            // Landscape picks the first ratio of each pair: 0 gives ratioA or ratioB, 1 gives
            // ratioC or ratioD. -1 returns null quietly, and any other code is logged before
            // returning null.
            return when (targetAspectRatio) {
                0 -> if (isLandscape) AspectRatios.ratioA else AspectRatios.ratioB
                1 -> if (isLandscape) AspectRatios.ratioC else AspectRatios.ratioD
                -1 -> {
                    null
                }

                else -> {
                    Logger.error("SupportedOutputSizesCollector", "Undefined target aspect ratio: $targetAspectRatio")
                    null
                }
            }
        }

        /**
         * Each size is tested against every key with ratioMatches, so one size can be listed under
         * several ratios. Each list keeps the order of outputSizes, while key order follows
         * HashMap and is unspecified.
         */
        @JvmStatic
        fun groupSizesByRatio(outputSizes: ArrayList<Size>): HashMap<Rational, MutableList<Size>> {
            val sizesByRatio = HashMap<Rational, MutableList<Size>>()
            val ratioList = getDistinctRatios(outputSizes)
            for (ratio in ratioList) {
                sizesByRatio[ratio] = ArrayList()
            }
            for (size in outputSizes) {
                for (ratio in sizesByRatio.keys) {
                    if (AspectRatios.ratioMatches(size, ratio, SizeLimits.referenceSize)) {
                        sizesByRatio[ratio]?.add(size)
                    }
                }
            }
            return sizesByRatio
        }
    }

    /**
     * ResolutionTask receives this while target is still null and value is not yet assigned.
     */
    constructor(res: ResolutionSource, camera: ResolutionOwner) {
        this.kind = 0
        this.owner = ResolutionTask(this, 0)
        this.target = res
        this.value = camera
    }

    /**
     * The ratio comes from cropSizeHint when one is given; otherwise it comes from the maximum,
     * under SizeComparator(false), of the sizes for format 256, and it is null if that list is
     * empty. flag is true for a null or not-taller ratio: 1920x1080 gives true, 1080x1920 gives
     * false.
     */
    constructor(cameraInfo: CameraInfoSource, cropSizeHint: Size?) {
        this.kind = 1
        this.value = cameraInfo
        cameraInfo.lensFacing()
        cameraInfo.sensorRotationDegrees()
        val rational: Rational?
        if (cropSizeHint != null) {
            rational = Rational(cropSizeHint.width, cropSizeHint.height)
        } else {
            val sizes = cameraInfo.getSupportedResolutions(256)
            if (sizes.isEmpty()) {
                rational = null
            } else {
                val maxSize = Collections.max(sizes, SizeComparator(false))
                rational = Rational(maxSize.width, maxSize.height)
            }
        }
        this.target = rational
        this.flag = rational == null || rational.numerator >= rational.denominator
        this.owner = CropRegionHelper(cameraInfo, rational)
    }

    constructor(res: FirebaseMessaging, stats: EventSubscriber) {
        this.kind = 2
        this.owner = res
        this.value = stats
    }

    /**
     * When the entry is not readable, target is a two-slot array marking the indices that
     * openSource has opened. flag becomes true once commit or abort finishes.
     */
    constructor(isStable: HttpDiskCache, appInfo: HttpCacheEntry) {
        this.kind = 3
        this.owner = isStable
        this.value = appInfo
        this.target = if (appInfo.readable) null else BooleanArray(2)
    }

    constructor(appInfo: LruDiskCache, size: CacheEntry) {
        this.kind = 4
        this.owner = appInfo
        this.value = size
        this.target = if (size.readable) null else BooleanArray(appInfo.valueCount)
    }

    /**
     * compress chooses 8192 or 1024 for the new KeyValueStore, which is wrapped in an
     * AtomicMarkableReference whose mark starts false.
     */
    constructor(libPath: MetadataStore, compress: Boolean) {
        this.kind = 5
        this.owner = libPath
        this.target = AtomicReference<Any?>(null)
        this.flag = compress
        val keyValues = KeyValueStore(if (compress) 8192 else 1024)
        this.value = AtomicMarkableReference(keyValues, false)
    }

    constructor(context: Context, path: String, connection: DatabaseCallback, createIfMissing: Boolean) {
        this.kind = 6
        this.value = context
        this.target = path
        this.owner = connection
        this.flag = createIfMissing
    }

    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    @JvmField
    val value: Any?

    @JvmField
    var flag: Boolean = false

    @JvmField
    val owner: Any?

    fun abort() {
        // Kind 3 throws IllegalStateException if this editor has already finished. It fails the
        // edit only while it is still the current editor, then marks itself done. Every other kind
        // is passed to LruDiskCache.completeEdit, so owner must be an LruDiskCache.
        when (kind) {
            3 -> {
                val cache = owner as HttpDiskCache
                synchronized(cache) {
                    check(!flag)
                    if ((value as HttpCacheEntry).currentEditor == this) {
                        cache.completeEdit(this, false)
                    }
                    flag = true
                }
            }

            else -> LruDiskCache.completeEdit(owner as LruDiskCache, this, false)
        }
    }

    /**
     * Completes with success instead; a second commit, or a commit after abort, fails the check.
     */
    fun commit() {
        val cache = owner as HttpDiskCache
        synchronized(cache) {
            check(!flag)
            if ((value as HttpCacheEntry).currentEditor == this) {
                cache.completeEdit(this, true)
            }
            flag = true
        }
    }

    /**
     * Runs without the cache lock and leaves flag unchanged. A closed cache fails the edit at
     * once, while an open cache only marks the entry zombie.
     */
    fun markPending() {
        val entry = value as HttpCacheEntry
        if (entry.currentEditor == this) {
            val cache = owner as HttpDiskCache
            if (cache.closed) {
                cache.completeEdit(this, false)
            } else {
                entry.zombie = true
            }
        }
    }

    /**
     * Compares editors by identity and throws if this one was replaced. For a not-yet-readable
     * entry it marks index 0 as written, and it creates cache.directory before returning the first
     * dirty file.
     */
    fun getFile(): File {
        val cache = owner as LruDiskCache
        synchronized(cache) {
            val entry = value as CacheEntry
            if (entry.currentEditor !== this) {
                throw IllegalStateException()
            }
            if (!entry.readable) {
                (target as BooleanArray)[0] = true
            }
            val file = entry.dirtyFiles[0]
            cache.directory.mkdirs()
            return file
        }
    }

    /**
     * index must lie within dirtyFiles and, for a not-yet-readable entry, within the two-slot
     * array. A replaced editor or a FileNotFoundException yields a DiscardingSink instead of an
     * error.
     */
    fun openSource(index: Int): DataSink {
        val cache = owner as HttpDiskCache
        synchronized(cache) {
            check(!flag)
            val entry = value as HttpCacheEntry
            if (entry.currentEditor == this) {
                if (!entry.readable) {
                    val written = target as BooleanArray?
                    written!![index] = true
                }
                val file = entry.dirtyFiles[index]
                val sink: FileSink
                try {
                    sink = cache.fileSystem.sink(file)
                } catch (e: FileNotFoundException) {
                    return DiscardingSink()
                }
                return ErrorSafeSink(sink, IndexedLambda(3, cache, this))
            }
            return DiscardingSink()
        }
    }

    /**
     * settings must also be an OutputSettings. The first SUPPORTED_RESOLUTIONS pair whose format
     * equals the input format wins: pairs (f1, A) and (f2, B) with format f2 give B. With no
     * match, the kind 1 camera info supplies the sizes. An empty sorted copy is logged but still
     * returned.
     */
    fun getSupportedSizes(settings: UseCaseSettings): ArrayList<Size> {
        val format = settings.getInputFormat()
        val options: OptionReader = settings as OutputSettings
        var supportedSizesWithFormat: Array<Size>? = null
        @Suppress("UNCHECKED_CAST")
        val supportedOutputSizes =
            options.retrieveOption(OutputSettings.SUPPORTED_RESOLUTIONS, null) as List<Pair<Int, Array<Size>>>?
        if (supportedOutputSizes != null) {
            for (supportedOutputSize in supportedOutputSizes) {
                if (supportedOutputSize.first == format) {
                    supportedSizesWithFormat = supportedOutputSize.second
                    break
                }
            }
        }
        val sizesWithFormat = supportedSizesWithFormat?.asList()
        val sizes = sizesWithFormat ?: (value as CameraInfoSource).getSupportedResolutions(format)
        val supportedSizes = ArrayList(sizes)
        Collections.sort(supportedSizes, SizeComparator(true))
        if (supportedSizes.isEmpty()) {
            Logger.warn(
                "SupportedOutputSizesCollector",
                "The retrieved supported resolutions from camera info internal is empty. Format is $format."
            )
        }
        return supportedSizes
    }

    /**
     * Does its work once per instance. Only when no explicit setting exists is a MultiCallback
     * subscribed on the EventBus held in value, using that bus's executor. If readAutoInitFlag
     * throws, flag stays false and the next call retries.
     */
    @kotlin.jvm.Synchronized
    fun initAutoInit() {
        if (flag) {
            return
        }
        target = readAutoInitFlag()
        if (target == null) {
            val multiCallback = MultiCallback(19)
            val subscriber = value as EventBus
            subscriber.subscribe(subscriber.executor, multiCallback)
        }
        flag = true
    }

    /**
     * Both methods lock this, and the monitor is reentrant, so the nested call does not block. An
     * explicit Boolean in target wins; otherwise the app's data-collection default decides.
     */
    @kotlin.jvm.Synchronized
    fun isAutoInitEnabled(): Boolean {
        initAutoInit()
        return (target as Boolean?) ?: (owner as FirebaseMessaging).firebaseApp.isDataCollectionDefaultEnabled()
    }

    /**
     * Checks the auto_init preference first, then the manifest meta-data entry. It returns null
     * when neither is present, when there is no package manager, or when the package lookup throws
     * NameNotFoundException.
     */
    fun readAutoInitFlag(): Boolean? {
        val firebaseApp = (owner as FirebaseMessaging).firebaseApp
        firebaseApp.checkNotDeleted()
        val context = firebaseApp.applicationContext
        val sharedPreferences =
            context.getSharedPreferences("com.google.firebase.messaging", 0)
        if (sharedPreferences.contains(
                "auto_init"
            )
        ) {
            return sharedPreferences.getBoolean("auto_init", false)
        }
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val applicationInfo =
                    packageManager.getApplicationInfo(context.packageName, 128)
                if (applicationInfo != null) {
                    val metaData = applicationInfo.metaData
                    if (metaData != null && metaData.containsKey(
                            "firebase_messaging_auto_init_enabled"
                        )
                    ) {
                        return applicationInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled")
                    }
                }
            }
            return null
        } catch (unused: PackageManager.NameNotFoundException) {
            return null
        }
    }

}
