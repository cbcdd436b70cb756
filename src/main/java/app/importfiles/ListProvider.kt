/*
 * Supplies new empty lists and the media permissions to request. On API 33 and above these are the
 * audio and video read permissions; below that they are the external storage write and read
 * permissions.
 */
package app.importfiles

import android.Manifest
import android.os.Build

import java.util.ArrayList

object ListProvider {

    val listProvider: () -> ArrayList<Any?> = {
        ArrayList()
    }

    val permissionsProvider: () -> Array<String> = {
        if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }

    val fallbackListProvider: () -> ArrayList<Any?> = {
        ArrayList()
    }
}
