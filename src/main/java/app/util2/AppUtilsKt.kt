/*
 * Extension and top-level helpers for Android apps: main-thread scheduling, network and permission
 * checks, view visibility and click throttling, time and size formatting, media duration probing,
 * resource lookups, and turning paths or Uris into readable file paths. Most functions stand
 * alone. The one shared state is lastToast, which openPrivacyPolicy cancels and replaces. The
 * media helpers create a retriever or player per call and release it on every exit path. The path
 * sanitizers copy into fixed cache file names, so each call overwrites the previous copy.
 */
@file:JvmName("AppUtilsKt")

package app.util2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.log10
import kotlin.math.pow

/**
 * Holds the last toast shown by openPrivacyPolicy so a repeated failure cancels it rather than
 * queueing a second one.
 */
var lastToast: Toast? = null

/**
 * Posts to the main looper whatever thread calls it, with a fresh Handler each time, so the posted
 * action cannot be cancelled from outside.
 */
fun runDelayed(delay: Long, action: () -> Unit)
{
    Handler(Looper.getMainLooper()).postDelayed({
        action()
    }, delay)
}

/**
 * Checks only the internet capability of the active network, whatever its transport; no active
 * network or no capabilities gives false.
 */
fun Context.hasInternetCapability(): Boolean
{
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val network = cm.activeNetwork
    val capabilities = cm.getNetworkCapabilities(network)

    return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}

fun Activity.hideKeyboard(view: View)
{
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Unlike hasInternetCapability, this accepts only Wi-Fi, cellular or Ethernet transports, so any
 * other transport gives false even when connected.
 */
fun Context.isNetworkAvailable(): Boolean
{
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

    return when
    {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
        else -> false
    }
}

/**
 * NEW_TASK lets this start from a non-Activity context; NO_HISTORY and EXCLUDE_FROM_RECENTS keep
 * the settings screen out of the back stack and recents.
 */
fun Context.openAppSettings()
{
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = Uri.fromParts("package", packageName, null)
        addCategory(Intent.CATEGORY_DEFAULT)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    }
    startActivity(intent)
}

fun Context.scanMediaFile(filePath: String, callback: (String?, Uri?) -> Unit)
{
    // A null MIME type array lets the scanner infer the type from the file extension.
    MediaScannerConnection.scanFile(
        this,
        arrayOf(filePath),
        null
    ) { path, uri ->
        callback(path, uri)
    }
}

/**
 * An empty string dims the view to 70% alpha and disables it; any other text restores it.
 */
fun View.setEnabledIfNotEmpty(text: String)
{
    if (text.isEmpty())
    {
        alpha = 0.7f
        isEnabled = false
    }
    else
    {
        alpha = 1f
        isEnabled = true
    }
}

/**
 * Expects one colon; with none, parts[1] throws. Example: "12:30" gives "30:12".
 */
fun String.reverseColonParts(): String
{
    val parts = split(":")
    return "${parts[1]}:${parts[0]}"
}

/**
 * lastClickTime lives in this listener's closure, so each call installs independent throttle
 * state, and a click within delay ms of the last accepted one is dropped.
 */
fun View.setSafeClick(delay: Long, action: () -> Unit)
{
    var lastClickTime = 0L

    setOnClickListener {
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastClickTime >= delay)
        {
            lastClickTime = currentTime
            action()
        }
    }
}

/**
 * split("") yields empty strings at both ends, which the filter removes. Example: 'U' (85) becomes
 * code point 127482.
 */
fun String.countryCodeToFlag(): String
{
    // Shifts each letter into the regional indicator symbol range
    return uppercase()
        .split("")
        .filter { !it.isBlank() }
        .map { char -> char.codePointAt(0) + 127397 }
        .joinToString("") { codePoint -> String(Character.toChars(codePoint)) }
}

fun String.hasVideoTrack(): Boolean
{
    val retriever = MediaMetadataRetriever()
    return try
    {
        retriever.setDataSource(this)
        val metadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
        // A null metadata value becomes "null" through toString, so a missing key reads as no
        // video.
        metadata.toString().lowercase() == "yes"
    }
    catch (e: Exception)
    {
        e.printStackTrace()
        false
    }
    finally
    {
        // Released in finally, so the retriever is freed on success and on failure.
        retriever.release()
    }
}

/**
 * Same per-listener throttling as setSafeClick: accepted clicks must be at least delay ms apart.
 */
fun View.setThrottledClick(delay: Long, action: () -> Unit)
{
    var lastClickTime = 0L

    setOnClickListener {
        val now = SystemClock.elapsedRealtime()

        if (now - lastClickTime >= delay)
        {
            lastClickTime = now
            action()
        }
    }
}

fun View.hideView()
{
    this.visibility = View.GONE
}

fun View.showView()
{
    this.visibility = View.VISIBLE
}

/**
 * Any failure to start the viewer, such as no matching app, is caught and reported with a short
 * toast.
 */
fun Context.openPrivacyPolicy()
{
    try
    {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://app-privacy.example/2022/12/privacy-policy.html")
        }

        startActivity(intent)
    }
    catch (e: Exception)
    {
        e.printStackTrace()
        lastToast?.cancel()
        lastToast = Toast.makeText(this, "Unable to open", Toast.LENGTH_SHORT)
        lastToast?.show()
    }
}

fun Context.shareApp()
{
    // The subject is the app name resource and the text is a store link built from this package
    // name.
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"

        putExtra(
            Intent.EXTRA_SUBJECT,
            getStringFromRes(com.example.newvoicechanger.R.string.app_name)
        )

        putExtra(
            Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=$packageName"
        )
    }

    startActivity(
        Intent.createChooser(shareIntent, "Share via")
    )
}

fun ImageView.applyIconTint()
{
    // SRC_IN keeps the image's alpha shape and replaces its colours with the resource colour.
    setColorFilter(
        ContextCompat.getColor(context, com.example.newvoicechanger.R.color.cardview_shadow_end_color),
        PorterDuff.Mode.SRC_IN
    )
}

/**
 * An empty array gives true, since all is true on no elements.
 */
fun Context.hasAllPermissions(permissions: Array<String>): Boolean
{
    return permissions.all {
        ContextCompat.checkSelfPermission(this, it) ==
                PackageManager.PERMISSION_GRANTED
    }
}

fun String.convertArabicDigits(): String
{
    val map = mapOf(
        '0' to '٠',
        '1' to '١',
        '2' to '٢',
        '3' to '٣',
        '4' to '٤',
        '5' to '٥',
        '6' to '٦',
        '7' to '٧',
        '8' to '٨',
        '9' to '٩'
    )

    // Destructuring needs at least two parts, so input without a colon throws. Example: "12:05"
    // gives "٠٥:١٢", halves swapped and digits converted.
    val (left, right) = this.split(":")

    return right.map { map[it] ?: it }.joinToString("") + ":" +
            left.map { map[it] ?: it }.joinToString("")
}

fun Context.dpToPx(dp: Float): Float
{
    // Example: density 2.75 turns 16 dp into 44 px.
    return dp * resources.displayMetrics.density
}


fun Long.formatMillis(): String
{
    // Treats the receiver as milliseconds. Example: 3725000 gives "01:02:05".
    val seconds = this / 1000
    val minutes = seconds / 60
    val hours = minutes / 60

    return String.format(
        Locale.US,
        "%02d:%02d:%02d",
        hours % 60,
        minutes % 60,
        seconds % 60
    )
}

/**
 * Only values 0 to 9 get a leading zero; larger values print as they are.
 */
fun Long.padTwoDigits(): String =
    if (this > 9) this.toString()
    else "0$this"

/**
 * Hours are not wrapped, so 100 hours prints as "100:00:00". Example: 3725000 ms gives "01:02:05".
 */
fun Long.formatDuration(): String
{
    val hours = TimeUnit.MILLISECONDS.toHours(this)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this) % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this) % 60

    return "${hours.padTwoDigits()}:${minutes.padTwoDigits()}:${seconds.padTwoDigits()}"
}

/**
 * Treats the receiver as whole seconds, not milliseconds. Example: 3725 gives "01:02:05".
 */
fun Long.formatSeconds(): String =
    String.format(
        Locale.US,
        "%02d:%02d:%02d",
        (this / 3600) % 60,
        (this / 60) % 60,
        this % 60
    )

/**
 * Uppercases only the first character and leaves the rest as they are.
 */
fun capitalize(str: String): String =
    if (str.isEmpty()) "" else str.replaceFirstChar { if (!it.isUpperCase()) it.uppercaseChar() else it }

fun getDeviceName(): String
{
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    val modelLower = model.lowercase(Locale.getDefault())
    val manufacturerLower = manufacturer.lowercase(Locale.getDefault())

    // Avoids repeating the maker when the model already starts with it: maker "foo" and model "Foo
    // 5" give "Foo 5", while model "Z5" gives "Foo Z5".
    return if (modelLower.startsWith(manufacturerLower)) capitalize(model) else "${capitalize(manufacturer)} $model"
}

fun Activity.applySystemBarPadding(
    statusBarHeight: View,
    navbarHeight: View
)
{
    // Draws content behind the system bars, so the two views take padding equal to the bar sizes.
    WindowCompat.setDecorFitsSystemWindows(this.window, false)
    this.window?.statusBarColor = Color.TRANSPARENT
    // The system dimen is looked up by name; an id of 0 means not found and gives zero padding.
    val statusBarHeightId =
        this.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )

    statusBarHeight.setPadding(
        0,
        if (statusBarHeightId > 0)
            this.resources.getDimensionPixelSize(
                statusBarHeightId
            )
        else 0,
        0,
        0
    )

    val navBarHeightId =
        this.resources.getIdentifier(
            "config_showNavigationBar",
            "bool",
            "android"
        )

    // Pads the nav view only when the system config reports an on-screen navigation bar; otherwise
    // its padding is cleared.
    if (navBarHeightId > 0 &&
        this.resources.getBoolean(navBarHeightId)
    )
    {
        val navBarHeight =
            this.resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android"
            )

        navbarHeight.setPadding(
            0,
            0,
            0,
            if (navBarHeight > 0)
                this.resources.getDimensionPixelSize(
                    navBarHeight
                )
            else 0
        )
    }
    else
    {
        navbarHeight.setPadding(0, 0, 0, 0)
    }
}

typealias DurationCallback = (minutes: Long, seconds: Long, formatted: String) -> Unit

inline fun Long.splitDuration(callback: DurationCallback)
{
    val hours = TimeUnit.MILLISECONDS.toHours(this)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this) % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this) % 60

    val formatted =
        "${minutes.padTwoDigits()}:${seconds.padTwoDigits()}"

    // The formatted string holds only minutes and seconds. Example: 125000 ms gives 2, 5 and
    // "02:05".
    callback(minutes, seconds, formatted)
}

fun Long.formatFileSize(): String
{
    return try
    {
        if (this <= 0) return "0 B"

        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // Picks the unit from the base-1024 exponent. Example: 1536 gives exponent 1, size 1.5 and
        // "1.5 KB". Sizes of 1024^5 or more index past units, and the catch returns "".
        val digitGroups = (log10(this.toDouble()) / log10(1024.0)).toInt()
        val size = this / 1024.0.pow(digitGroups)

        String.format(
            Locale.US,
            "%.1f %s",
            size,
            units[digitGroups]
        )
    }
    catch (e: Exception)
    {
        e.printStackTrace()
        ""
    }
}

fun getMediaDuration(path: String): Long
{
    // A missing file or any failure to open the source gives 0.
    if (File(path).exists())
    {
        val player = MediaPlayer()
        try
        {
            player.setDataSource(path)
            // prepare runs synchronously, so duration is ready right after it; the player is
            // released on both paths.
            player.prepare()
            val duration = player.duration.toLong()
            player.release()
            return duration
        }
        catch (e: Exception)
        {
            e.printStackTrace()
            player.release()
            return 0L
        }
    }
    return 0L
}

fun getFileDuration(file: File): Long
{
    if (!file.exists()) return 0L

    val retriever = MediaMetadataRetriever()

    return try
    {
        retriever.setDataSource(file.absolutePath)
        // The duration metadata is a millisecond string; a missing or non-numeric value gives 0.
        val duration =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull()
        try
        {
            retriever.release()
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }

        duration ?: 0L
    }
    catch (e: Exception)
    {
        runCatching { retriever.release() }
        0L
    }
}

fun Context.sanitizeVideoPath(filePath: String): String?
{
    val file = File(filePath)
    if (!file.exists()) return null

    // A path without spaces is returned unchanged and nothing is copied.
    if (!file.absolutePath.contains(' ')) return filePath

    val appPreview by lazy { cacheDir }
    val cacheFile = File(appPreview, "temp.mp4")
    return try
    {
        // copyTo without overwrite throws when the target exists, so the old temp copy is deleted
        // first. Only IOException is caught here.
        if (cacheFile.exists()) cacheFile.delete()
        file.copyTo(cacheFile)
        cacheFile.absolutePath
    }
    catch (e: IOException)
    {
        e.printStackTrace()
        null
    }
}

/**
 * Like sanitizeVideoPath, but it returns an empty string instead of null and catches any exception
 * during the copy.
 */
fun Context.sanitizeAudioPath(filePath: String): String
{
    val fileObj = File(filePath)
    if (!fileObj.exists()) return ""

    if (!fileObj.absolutePath.contains(' ')) return filePath

    val cacheDirectory by lazy { cacheDir }
    val cachedFile = File(cacheDirectory, "temp.mp3")

    if (cachedFile.exists()) cachedFile.delete()

    try
    {
        fileObj.copyTo(cachedFile)
        return cachedFile.absolutePath
    }
    catch (e: Exception)
    {
        return ""
    }
}

fun Activity.getActivityString(resId: Int): String
{
    return resources.getString(resId)
}

fun Context.getStringFromRes(resId: Int): String
{
    return resources.getString(resId)
}

fun Fragment.getFragmentString(resId: Int): String
{
    // requireActivity throws if the fragment is not attached.
    return requireActivity().resources.getString(resId)
}

fun Activity.getActivityDrawable(resId: Int): Drawable?
{
    // A null theme means theme attributes in the drawable are not resolved.
    return ResourcesCompat.getDrawable(resources, resId, null)
}

fun Context.getDrawableFromRes(resId: Int): Drawable?
{
    return ResourcesCompat.getDrawable(resources, resId, null)
}

/**
 * Gives a file path for a path or Uri string: a plain path or a file: Uri gives its path; a
 * content: Uri gives its MediaStore data path, or a copy in the cache dir when it has none. Null
 * when nothing can be read.
 */
fun getPathFromUri(context: Context, uriString: String): String?
{
    val uri = Uri.parse(uriString)
    return try
    {
        when (uri.scheme)
        {
            // A string with no scheme is treated as a plain path and returned as given.
            null -> uriString
            "file" -> uri.path
            "content" -> context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
                ?: context.contentResolver.openInputStream(uri)?.use { input ->
                    val copy = File(context.cacheDir, "uri_copy")
                    // Copies into a fixed cache name, so each fallback copy overwrites the
                    // previous one.
                    copy.outputStream().use { input.copyTo(it) }
                    copy.absolutePath
                }
            else -> null
        }
    }
    catch (e: Exception)
    {
        e.printStackTrace()
        null
    }
}
