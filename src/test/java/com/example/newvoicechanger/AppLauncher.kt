package com.example.newvoicechanger

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Not a test: starts the app's launcher activity under Robolectric and prints what it shows.
 *   mvn -q test -Dtest=AppLauncher                                  # text of the screen (online; -Doffline for no network, -Dwait=ms per step)
 *   mvn -q test -Dtest=AppLauncher -Dclick=btnContinue,cancel        # click views by id name or text, in order (comma-separated)
 *   mvn -q test -Dtest=AppLauncher -Drobolectric.graphicsMode=NATIVE -Dscreenshot=target/screen.png [-Dqualifiers=w411dp-h891dp-xhdpi]
 * Surefire runs it only when named with -Dtest (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        System.getProperty("qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) } // e.g. w411dp-h891dp-xhdpi
        val app = RuntimeEnvironment.getApplication()
        if (System.getProperty("offline") == null) TestSupport.online() // -Doffline: no network
        // as on a device, create the manifest's content providers (Robolectric does not; it does so after Application.onCreate here)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers?.forEach {
            @Suppress("UNCHECKED_CAST") // create(info) keeps grantUriPermissions/meta-data (FileProvider insists on them)
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        @Suppress("UNCHECKED_CAST")
        var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
            .setup().get()
        settle()
        show(activity)
        activity = follow(app, activity)
        for (target in System.getProperty("click", "").split(',').filter { it.isNotBlank() }) {
            val view = find(activity.window.decorView, target) ?: error("no view '$target' on ${activity.javaClass.simpleName}")
            println("\n>>> click $target")
            view.performClick()
            settle()
            show(activity)
            activity = follow(app, activity)
        }
        System.getProperty("screenshot")?.let { screenshot(activity, File(it)) }
    }

    /** Lets the screen's timers and background work run: -Dwait=ms of app time (default 4000), in 100 ms steps. */
    private fun settle() = TestSupport.settle(System.getProperty("wait", "4000").toLong())

    /** Starts each screen the current one opened (as a device would) and prints it, until none is opened. */
    private fun follow(app: Application, from: Activity): Activity {
        var activity = from
        while (true) {
            val next: Intent = shadowOf(app).nextStartedActivity ?: return activity
            if (next.component == null) { println(">>> intent ${next.action} ${next.data ?: ""}"); continue }
            println(">>> start ${next.component!!.className}" + (next.extras?.let { e -> e.keySet().sorted().joinToString(", ", " {", "}") { "$it=${e.get(it)}" } } ?: ""))
            activity = TestSupport.start(next)
            settle()
            show(activity)
        }
    }

    private fun show(activity: Activity) {
        println("=== ${activity.javaClass.name} (title: ${activity.title})")
        dump(activity.window.decorView, 0)
    }

    private fun idName(v: View): String =
        if (v.id == View.NO_ID) "" else if (v.id < 0x01000000) "#" + v.id else try { "#" + v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "#0x" + Integer.toHexString(v.id) }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val text = (v as? TextView)?.text?.toString()?.let { " \"$it\"" } ?: ""
        val label = v.contentDescription?.let { " [$it]" } ?: ""
        if (text.isNotEmpty() || label.isNotEmpty() || v.id != View.NO_ID || v.isClickable)
            println("  ".repeat(depth) + v.javaClass.simpleName + idName(v) + text + label + (if (v.isClickable) " (clickable)" else ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    private fun find(v: View, target: String): View? {
        if (v.visibility == View.VISIBLE && (idName(v) == "#$target" || (v as? TextView)?.text?.toString() == target)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), target)?.let { return it }
        return null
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
