/*
 * Picks one of two native ad variants for the exit screen's bottom frame from the physical screen
 * size. The real display size in pixels is divided by the x and y dpi to get inches, and the
 * diagonal is rounded to one decimal place. At 5.8 inches or more, or on the two named models, the
 * first call runs, otherwise the second. The two calls differ only in their fourth argument.
 */
package app.audio.recheck

import android.content.Context
import android.graphics.Point
import android.util.Log
import android.view.WindowManager
import android.widget.FrameLayout
import com.example.newvoicechanger.Activities.ExitScreen
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import ads.AdPosition
import app.util2.getDeviceName

suspend fun ExitNativeAdCoroutine(screen: ExitScreen) {
    val point = Point()
    (screen.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)
    val displayMetrics = screen.resources.displayMetrics
    val widthInches = point.x.toDouble() / displayMetrics.xdpi
    val heightInches = point.y.toDouble() / displayMetrics.ydpi
    val squaredSum = Math.pow(heightInches, 2.0) + Math.pow(widthInches, 2.0)
    // Screen diagonal in inches, rounded to one decimal place
    val diagonalInches = Math.round(Math.sqrt(squaredSum) * 10.0) / 10.0
    val isLargeScreen: Boolean
    // Example: 1080 by 2340 px at 400 dpi gives 2.7 by 5.85 inches, a diagonal of about 6.44,
    // rounded to 6.4, so the first variant is used.
    if (diagonalInches >= 5.8) {
        isLargeScreen = true
    } else {
        Math.round(Math.sqrt(squaredSum) * 10.0)
        isLargeScreen = false
    }
    // The !! throws if getDeviceName returns null.
    Log.d("device", "getScreenSize1: " + getDeviceName()!!)

    // These two models always get the large-screen layout
    if (getDeviceName() == "Samsung SM-M115F" || getDeviceName() == "Samsung SM-A115F" || isLargeScreen) {
        (screen.applicationContext as App).adConfig?.loadNativeAd(
            screen,
            "ADMOB_NATIVE_EXIT",
            screen.findViewById<FrameLayout>(R.id.nativeBottom),
            2131558644,
            AdPosition.Bottom,
            null
        )
    } else {
        (screen.applicationContext as App).adConfig?.loadNativeAd(
            screen,
            "ADMOB_NATIVE_EXIT",
            screen.findViewById<FrameLayout>(R.id.nativeBottom),
            2131558645,
            AdPosition.Bottom,
            null
        )
    }
}
