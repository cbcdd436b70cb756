/*
 * Drives the feedback screen together with its image gallery under Robolectric. Fake device images
 * are written and exposed through a test media provider, picks are made in the gallery, and the
 * gallery's result is handed back to feedback by hand. The tests then check the email intent built
 * on send, the text checks, and the cap on attached images along with removal by tap.
 */
package com.example.newvoicechanger.Activities.CommonSetting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import com.example.newvoicechanger.FilesTestMedia
import com.example.newvoicechanger.R
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackGalleryTest {
    private val app get() = TestSupport.app

    private fun feedback() = (TestSupport.start(Intent(app, FeedBackActivity::class.java)) as FeedBackActivity)
        .also { TestSupport.settle(1200) } // safe clicks pass once uptime exceeds 1 s, as on a device

    /**
     * Writes n tiny PNGs to the cache directory, registers them as device images and grants the
     * permission the gallery reads with. The list is cleared first so images from an earlier test
     * don't appear.
     */
    private fun deviceImages(n: Int) {
        FilesTestMedia.images.clear()
        repeat(n) { i ->
            val f = File(app.cacheDir, "photo$i.png")
            f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            FilesTestMedia.images.add(f)
        }
        FilesTestMedia.installProvider()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    /** Opens the gallery from feedback's upload button, picks [picks] rows (in shown order), saves and returns the result. */
    private fun pick(f: FeedBackActivity, picks: List<Int>): GalleryActivity {
        f.binding.upload.performClick(); TestSupport.settle(1200)
        // Under Robolectric the upload click only records the launch. The gallery is then started
        // from that intent, and its result is delivered back through receiveResult.
        val request = shadowOf(f).nextStartedActivityForResult
        val g = TestSupport.start(request.intent) as GalleryActivity
        TestSupport.settle(1200)
        // Positions are in the gallery's shown order, which is newest first.
        picks.forEach { g.binding.recycler.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        g.binding.save.performClick(); TestSupport.settle(1200)
        assertTrue(g.isFinishing)
        shadowOf(f).receiveResult(request.intent, shadowOf(g).resultCode, shadowOf(g).resultIntent)
        return g
    }

    @Test
    fun feedbackWithPickedImagesMakesEmailIntent() {
        deviceImages(3)
        val f = feedback()
        val g = pick(f, listOf(0, 2))
        assertEquals(listOf("photo2.png", "photo1.png", "photo0.png"), g.mediaList.map { it.name }) // newest first
        assertEquals(2, f.binding.imagesRecycler.adapter!!.itemCount)
        f.binding.text.setText("The robot voice sounds great but the echo effect is too quiet.")
        f.binding.sendBtn.performClick(); TestSupport.settle(1200)
        val mail = TestSupport.nextStarted()!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertEquals("Feedback from Voice Changer, version name 1.4.1 version 41", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("the echo effect is too quiet."))
        // The picks at positions 0 and 2 were photo2 and photo0, whose URIs end in 3 and 1.
        assertEquals(listOf("3", "1"), mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.lastPathSegment })
        assertTrue(f.isFinishing)
    }

    @Test
    fun feedbackNeedsFortyCharacters() {
        val f = feedback()
        // Empty text sets an error on the field rather than showing a toast.
        f.binding.sendBtn.performClick(); TestSupport.settle(1200)
        assertEquals(f.getString(R.string.text_required), f.binding.text.error.toString())
        // This text is 18 characters long: it passes the empty check but is below the required
        // length, so only the toast appears.
        f.binding.text.setText("Too short to send.")
        f.binding.sendBtn.performClick(); TestSupport.settle(1200)
        assertEquals(f.getString(R.string.atLeast), ShadowToast.getTextOfLatestToast())
        // Neither attempt starts any activity.
        assertEquals(null, TestSupport.nextStarted())
    }

    @Test
    fun galleryStopsAtFreeSlotsAndTappedImageIsRemoved() {
        deviceImages(7)
        val f = feedback()
        pick(f, listOf(0, 1))
        // With 2 images already chosen, the picks at positions 2, 3 and 4 fill the remaining
        // slots, so at most 5 images can be attached.
        pick(f, (2..5).toList()) // three slots left: the fourth pick is refused
        assertEquals(f.getString(R.string.selection_min_2), ShadowToast.getTextOfLatestToast())
        assertEquals(5, f.selectedImages.size)
        f.binding.upload.performClick(); TestSupport.settle(1200)
        assertEquals(null, shadowOf(f).nextStartedActivityForResult) // no free slot: no gallery
        TestSupport.settle(300)
        // The selection holds URIs 7 and 6 from the first pick, then 5, 4 and 3; tapping the
        // second image removes 6.
        f.binding.imagesRecycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(listOf("7", "5", "4", "3"), f.selectedImages.map { it.lastPathSegment })
        // After the removal, the activity's list and the adapter's items must still be equal.
        assertEquals(f.selectedImages, (f.binding.imagesRecycler.adapter as app.ui.ImageAdapter).items)
    }
}
