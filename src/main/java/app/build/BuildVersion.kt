package app.build

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object BuildVersion {
    @JvmField
    val NONE = 0

    // Queries the SDK extension versions on API 30 and above; the results are not used.
    init {
        val sdkInt = Build.VERSION.SDK_INT
        SdkExtensions::class.java.also {
            if (sdkInt >= 30) {
                SdkExtensions.getExtensionVersion(30)
            }
            if (sdkInt >= 30) {
                SdkExtensions.getExtensionVersion(31)
            }
            if (sdkInt >= 30) {
                SdkExtensions.getExtensionVersion(33)
            }
            if (sdkInt >= 30) {
                SdkExtensions.getExtensionVersion(1000000)
            }
        }
    }

    @JvmStatic
    fun isAtLeastS(): Boolean {
        // On R, a preview build whose codename compares at or past "S" also counts. For example,
        // SDK 30 with codename "S" or "T" gives true, and SDK 30 with "REL" gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isPreviewAtLeast(
            "S", Build.VERSION.CODENAME
        )
    }

    // A release build never counts as a preview; otherwise codenames are compared case-insensitively.
    @JvmStatic
    fun isPreviewAtLeast(targetCodename: String, codename: String): Boolean {
        // The comparison is lexicographic: "T" against "S" passes and "R" fails. Locale.ROOT keeps
        // uppercasing the same whatever the device locale is.
        return "REL" != codename && codename.uppercase(Locale.ROOT)
            .compareTo(targetCodename.uppercase(Locale.ROOT)) >= 0
    }
}
