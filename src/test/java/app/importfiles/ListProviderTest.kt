/*
 * Checks which runtime permissions ListProvider asks for on either side of API 33, by rewriting
 * Build.VERSION.SDK_INT.
 */
package app.importfiles

import android.Manifest
import android.os.Build
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ListProviderTest {
    @Test
    fun importAsksMediaPermissionsFromApi33AndStorageBefore() {
        // This runs at the runner's default SDK level, which the finally block treats as 35.
        assertArrayEquals(arrayOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO),
            ListProvider.permissionsProvider())
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
        try {
            assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                ListProvider.permissionsProvider())
        } finally {
            // Restores the static value, so the change to 32 can't leak into later tests in the
            // same process.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }
}
