package com.example.newvoicechanger

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.slider.RangeSlider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * Not a test: starts the app under Robolectric as a user would and prints each screen, dialog and toast it shows.
 *   mvn -q test -Dtest=AppLauncher                                  # the launcher activity (online; -Doffline for no network, -Dwait=ms per step)
 *   mvn -q test -Dtest=AppLauncher -Dclick=btnContinue,cancel        # steps, in order (comma-separated):
 *       name | name@N      tap the (Nth) view with that id name or text (or its nearest clickable parent, or its list row), pressed while its click runs
 *       name=value         type text into it; a SeekBar/ProgressBar takes a number, a RangeSlider "from/to", a SwipeRefreshLayout any value (pull to refresh),
 *                          any other view "from/to": a finger drag across it (fractions of its width, e.g. a trim window's handles 0/0.3, 0.99/0.8)
 *       back | wait:ms     the Back key (key down and up, as a device sends it) | more app time
 *   -Dstart=Screen -Dextras=key=value;flag:bool=true;n:int=3        # start a manifest screen directly (name or its last parts), after one -Dwait of app start-up
 *   -Dmedia=dir,file                                                # audio, video and image files the device's MediaStore holds
 *   -Dappfiles=Music/Effects=a.mp3,b.wav;Movies/Recordings=c.mp4     # copies files into the app's external files dirs (type/subdir)
 *   -Dpermissions=deny                                              # refuse the permission requests (default: allow)
 *   -Drobolectric.graphicsMode=NATIVE -Dscreenshot=target/screen.png [-Dqualifiers=w411dp-h891dp-xhdpi]
 * Switches show "(checked)", images "<drawable name>", a screen in night mode "[night mode]". A screen started for a result gets it back when it closes.
 * The media files the app reads or makes are known to MediaPlayer and MediaMetadataRetriever as on a device (duration and
 * tracks from the file, ffprobe, read again at each opening). Surefire runs this only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceMediaRetriever::class, ShadowDeviceMediaPlayer::class])
class AppLauncher {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Pair<ActivityController<Activity>, Intent>>()
    private val top: Activity get() = stack.last().first.get()
    private var toast: Any? = null
    private var shown = ""

    @Test
    fun launch() {
        System.getProperty("qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) } // e.g. w411dp-h891dp-xhdpi
        if (System.getProperty("offline") == null) TestSupport.online() // -Doffline: no active network at all
        else shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // as on a device, create the manifest's content providers (Robolectric does not; it does so after Application.onCreate here)
        FilesTestMedia.providers()
        System.getProperty("media")?.let { media(it) }
        System.getProperty("appfiles")?.let { appFiles(it) }
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!.map { it.name }
        val launch = System.getProperty("start")?.let { s ->
            Intent().setClassName(app, activities.singleOrNull { it == s || it.endsWith(".$s") } ?: error("no screen '$s' in $activities"))
                .also { extras(it, System.getProperty("extras", "")) }
        } ?: app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity in the manifest")
        if (System.getProperty("start") != null) settle() // a screen opened directly: the app's start-up work (ad config) has run, as in a running app
        open(launch)
        follow()
        for (step in System.getProperty("click", "").split(',').filter { it.isNotBlank() }) {
            println("\n>>> $step")
            when {
                step == "back" -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { top.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                step.startsWith("wait:") -> TestSupport.settle(step.substringAfter(':').toLong())
                '=' in step -> set(find(step.substringBefore('=')), step.substringAfter('='))
                else -> find(step).let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable || it.parent is AdapterView<*> } ?: v }.let { t ->
                    val list = t.parent as? AdapterView<*> // a list row takes the tap as the list does: an item click
                    if (list != null && !t.isClickable) list.getPositionForView(t).let { list.performItemClick(t, it, list.getItemIdAtPosition(it)) }
                    else { t.isPressed = true; t.performClick(); t.isPressed = false }
                }
            }
            settle()
            show()
            follow()
        }
        System.getProperty("screenshot")?.let { screenshot(top, File(it)) }
    }

    /** Lets the screen's timers and background work run: -Dwait=ms of app time (default 4000), in 100 ms steps. */
    private fun settle() = TestSupport.settle(System.getProperty("wait", "4000").toLong())

    private fun open(intent: Intent) {
        stack.lastOrNull()?.first?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        stack += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup() to intent
        settle()
        show()
    }

    /** As a device does after each step: closes finished screens (their result goes back), answers permission requests, starts new screens. */
    private fun follow() {
        while (true) {
            while (stack.size > 0 && top.isFinishing) {
                val (done, intent) = stack.removeAt(stack.size - 1)
                done.pause().stop().destroy()
                println("<<< closed ${done.get().javaClass.simpleName}" + (if (stack.isEmpty()) "" else ", back to ${top.javaClass.simpleName}"))
                if (stack.isEmpty()) break // the screen it started, if any, still opens
                val code = shadowOf(done.get()).resultCode
                val data = shadowOf(done.get()).resultIntent
                try {
                    shadowOf(top).receiveResult(intent, code, data)
                    println("    result $code" + (data?.let { " " + describe(it) } ?: ""))
                } catch (e: RuntimeException) { } // not started for a result
                stack.last().first.restart().resume()
                settle()
                show()
            }
            val next: Intent = shadowOf(app).nextStartedActivity ?: return
            if (next.action == "android.content.pm.action.REQUEST_PERMISSIONS") { permissions(); continue }
            if (next.component == null || next.component!!.packageName != app.packageName) { println(">>> intent ${describe(next)}"); continue }
            println(">>> start ${next.component!!.className}" + describe(next).substringAfter(next.component!!.className))
            open(next)
        }
    }

    /** The user allows (or with -Dpermissions=deny refuses) what the screen asked for. */
    private fun permissions() {
        val request = shadowOf(top).lastRequestedPermission ?: return
        val allow = System.getProperty("permissions") != "deny"
        if (allow) shadowOf(app).grantPermissions(*request.requestedPermissions) else shadowOf(app).denyPermissions(*request.requestedPermissions)
        println(">>> permissions ${if (allow) "allowed" else "refused"}: ${request.requestedPermissions.joinToString()}")
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        ReflectionHelpers.setField(top, "mHasCurrentPermissionsRequest", false) // as the system's dispatch of the answer does: the next request is asked again
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        settle()
        show()
    }

    private fun describe(i: Intent): String = listOfNotNull(i.component?.className ?: i.action, i.type, i.data?.toString()).joinToString(" ") +
        (i.`package`?.let { " package=$it" } ?: "") +
        (i.extras?.let { e -> e.keySet().sorted().joinToString(", ", " {", "}") { k -> "$k=" + (e.get(k) as? Intent)?.let { describe(it) }.orEmpty().ifEmpty { (e.get(k) as? Array<*>)?.contentToString() ?: "${e.get(k)}" } } } ?: "")

    private fun extras(intent: Intent, spec: String) = spec.split(';').filter { '=' in it }.forEach {
        val (key, type) = it.substringBefore('=').split(':').let { k -> k[0] to k.getOrElse(1) { "" } }
        val v = it.substringAfter('=')
        when (type) { "bool" -> intent.putExtra(key, v.toBoolean()); "int" -> intent.putExtra(key, v.toInt()); "long" -> intent.putExtra(key, v.toLong()); else -> intent.putExtra(key, v) }
    }

    /** The device's media: each file gets a MediaStore row and the duration its media framework would read. */
    private fun media(spec: String) {
        FilesTestMedia.installProvider()
        spec.split(',').map { File(it) }.flatMap { if (it.isDirectory) it.listFiles()!!.sorted() else listOf(it) }.forEach { f ->
            when (f.extension.lowercase()) {
                "mp3", "wav", "ogg", "m4a", "aac" -> FilesTestMedia.audio += FilesTestMedia.Row(f, FilesTestMedia.know(f), "audio/${f.extension}")
                "mp4", "mov", "3gp", "mkv", "flv" -> FilesTestMedia.video += FilesTestMedia.Row(f, FilesTestMedia.know(f), "video/${f.extension}")
                "png", "jpg", "jpeg" -> FilesTestMedia.images += f
                else -> return@forEach
            }
            println("media: ${f.path}")
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
    }

    /** Files the app saved earlier: each copied into getExternalFilesDir(type)/subdir, its duration known to the media framework. */
    private fun appFiles(spec: String) = spec.split(';').filter { '=' in it }.forEach { part ->
        val dir = part.substringBefore('=').let { File(app.getExternalFilesDir(it.substringBefore('/')), it.substringAfter('/', "")) }
        part.substringAfter('=').split(',').map { File(it) }.forEach { f ->
            val copy = f.copyTo(File(dir, f.name), true)
            FilesTestMedia.know(copy)
            println("app file: ${copy.path}")
        }
    }

    /** The screen and the dialogs and pop-ups over it (newest first), and a toast when a new one shows. */
    private fun windows(): List<View> {
        val roots = ReflectionHelpers.getField<List<View>>(ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews")
        fun owner(v: View) = generateSequence(v.context) { (it as? ContextWrapper)?.baseContext }.any { it === top }
        return roots.filter { it !== top.window.decorView && it.isShown && owner(it) }.reversed() + top.window.decorView
    }

    private fun show() {
        val night = top.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        val out = StringBuilder("=== ${top.javaClass.name} (title: ${top.title})${if (night) " [night mode]" else ""}\n")
        windows().forEach { if (it !== top.window.decorView) out.append("--- window over it:\n"); dump(it, 0, out) }
        print(if (out.toString() == shown) "=== (unchanged)\n" else out.toString().also { shown = it })
        ShadowToast.getLatestToast()?.takeIf { it !== toast }?.let { toast = it; println("--- toast: \"${ShadowToast.getTextOfLatestToast()}\"") }
    }

    private fun idName(v: View): String =
        if (v.id == View.NO_ID) "" else if (v.id < 0x01000000) "#" + v.id else try { "#" + v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "#0x" + Integer.toHexString(v.id) }

    private fun dump(v: View, depth: Int, out: StringBuilder) {
        if (v.visibility != View.VISIBLE) return
        val text = (v as? TextView)?.text?.toString()?.let { " \"$it\"" } ?: ""
        val label = v.contentDescription?.let { " [$it]" } ?: ""
        val value = when (v) { is RangeSlider -> " ${v.values}"; is ProgressBar -> " ${v.progress}/${v.max}"; is CompoundButton -> if (v.isChecked) " (checked)" else ""; is ImageView -> image(v); else -> "" }
        if (text.isNotEmpty() || label.isNotEmpty() || v.id != View.NO_ID || v.isClickable)
            out.append("  ".repeat(depth) + v.javaClass.simpleName + idName(v) + text + label + value + (if (v.isClickable) " (clickable)" else "") + "\n")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1, out)
    }

    /** The drawable an image view shows, by resource name: " <name>" (empty when it was not loaded from a resource). */
    private fun image(v: ImageView): String = try {
        (ReflectionHelpers.getField<Int>(v, "mResource").takeIf { it != 0 } ?: v.drawable?.let { shadowOf(it).createdFromResId } ?: 0)
            .takeIf { it > 0 }?.let { " <" + v.resources.getResourceEntryName(it) + ">" } ?: ""
    } catch (e: Exception) { "" }

    /** The view named by id or text, in the topmost window that has it; "name@N" takes the Nth (from 0). */
    private fun find(target: String): View {
        val name = target.substringBefore('@')
        val index = target.substringAfter('@', "0").toInt()
        fun all(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList() else
            (if (idName(v) == "#$name" || (v as? TextView)?.text?.toString() == name) listOf(v) else emptyList()) +
                (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList())
        return windows().map { all(it) }.firstOrNull { it.size > index }?.get(index) ?: error("no view '$target' on ${top.javaClass.simpleName}")
    }

    private fun set(v: View, value: String) = when (v) {
        is RangeSlider -> v.values = value.split('/').map { it.toFloat() }
        is SwipeRefreshLayout -> { v.isRefreshing = true; ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(v, "mListener").onRefresh() }
        is ProgressBar -> ReflectionHelpers.callInstanceMethod<Any>(v, "setProgressInternal", ReflectionHelpers.ClassParameter.from(Int::class.java, value.toInt()),
            ReflectionHelpers.ClassParameter.from(Boolean::class.java, true), ReflectionHelpers.ClassParameter.from(Boolean::class.java, false))
        is TextView -> v.text = value
        else -> value.split('/').map { it.toFloat() * v.width }.let { (from, to) ->
            v.draw(Canvas(Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888))) // a device has drawn it before the finger lands
            val t = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)
                .forEach { (action, x) -> v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, v.height / 2f, 0)) }
        }
    }

    private fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
    }
}

