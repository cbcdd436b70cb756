/*
 * Covers the voice-sticker list, preview and favourites screens. Before each test, banners are
 * turned on, the FAV_VOICE_STICKER preference is removed and the user is unsubscribed, so every
 * test starts as a new, unpaid user with no favourites. baby and cat build ModelStickers that the
 * tests compare by equality against intent extras and favourite lists. preview builds a
 * StickerPreviewActivity through a Robolectric controller so tests can drive its lifecycle.
 * Favourites that one preview writes to preferences are then read by later previews and by the
 * favourites screen when it resumes.
 */
package com.example.newvoicechanger.Activities.StickersVoice

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.Activities.InAppScreen
import com.example.newvoicechanger.Activities.StickersVoice.Model.ModelStickers
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import com.example.newvoicechanger.TestSupport
import com.example.newvoicechanger.TestSupport.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StickerScreensTest {
    private val app get() = TestSupport.app
    /**
     * Getters build a new instance on each use, so the assertions depend on ModelStickers equality
     * and not on identity.
     */
    private val baby get() = ModelStickers(R.raw.baby, "632", "Baby", false)
    private val cat get() = ModelStickers(R.raw.cat, "620", "Cat", false)

    @Before
    fun fresh() {
        App.bannerEnabled = true // a new user, as the App starts
        App.getPreferences().edit().remove("FAV_VOICE_STICKER").commit()
        TestSupport.subscribed(false)
    }

    /**
     * Returns the stored favourites string as is, which the tests only search for a name or
     * compare with "[]".
     */
    private fun favourites(): String? = App.getPreferences().getString("FAV_VOICE_STICKER", null)

    /** The rows the list shows, laid out as on a phone screen. */
    private fun rows(rv: RecyclerView): List<View> {
        // A 1080x4000 layout makes every row bind. The view is measured again on each call so the
        // returned rows reflect the adapter's current items.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun preview(sticker: ModelStickers, favourite: Boolean = false) =
        Robolectric.buildActivity(StickerPreviewActivity::class.java,
            Intent(app, StickerPreviewActivity::class.java).putExtra("modelStickers", sticker).putExtra("favourite", favourite)).setup()

    @Test
    fun stickerListOpensPreviewThroughPaywallThenAd() {
        val activity = TestSupport.start(Intent(app, StickersVoiceActivity::class.java)) as StickersVoiceActivity
        settle(500)
        val rv = activity.binding.recyclerView
        assertEquals(16, rv.adapter!!.itemCount)
        val first = rows(rv)[0]
        assertEquals("\uD83D\uDE32", first.findViewById<TextView>(R.id.emoji).text.toString()) // U+1F632
        assertEquals("Baby", first.findViewById<TextView>(R.id.title).text.toString())

        // a new, unpaid user: the first tap opens the paywall, which carries the sticker on to the preview
        first.performClick()
        // With an unpaid user and banners on, the first tap starts the paywall rather than the
        // preview.
        val paywall = TestSupport.nextStarted()!!
        assertEquals(InAppScreen::class.java.name, paywall.component!!.className)
        assertEquals("15", paywall.getStringExtra("gotoScreen"))
        assertEquals(baby, paywall.getParcelableExtra<ModelStickers>("itemData"))

        // the next tap goes through the interstitial gate (no ad fills) to the preview
        rows(rv)[1].performClick()
        settle(500)
        val next = TestSupport.nextStarted()!!
        assertEquals(StickerPreviewActivity::class.java.name, next.component!!.className)
        assertEquals(cat, next.getParcelableExtra<ModelStickers>("modelStickers"))

        // the heart button of the toolbar opens the favourites
        activity.binding.addToFav.performClick()
        assertEquals(VoiceStickerFavouriteScreen::class.java.name, TestSupport.nextStarted()!!.component!!.className)
    }

    @Test
    fun previewPlaysPausesAndShares() {
        val controller = preview(baby)
        val activity = controller.get()
        val b = activity.binding
        assertEquals("Baby", b.stickerName.text.toString())
        // ExoPlayer plays the raw sticker: ready, seek bar sized to its duration, position ticking
        TestSupport.waitUntil(10_000) { b.seekBar.max != 0 }
        // The test accepts a range rather than one value because the reported duration can vary
        // slightly.
        assertTrue("seek bar sized to the sticker", b.seekBar.max in 900..1200)
        // Either flag is accepted, since under test playback may be requested but not yet running.
        assertTrue(activity.player!!.isPlaying || activity.player!!.playWhenReady)

        // Each playPause tap flips playWhenReady, and the first tap also sets paused.
        b.playPause.performClick()
        assertFalse(activity.player!!.playWhenReady)
        assertTrue(activity.paused)
        b.playPause.performClick()
        assertTrue(activity.player!!.playWhenReady)

        settle(2000) // Share ignores taps within 2 s of boot/last tap (app time starts near 0 here)
        b.share.performClick()
        val chooser = TestSupport.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The shared file is exposed through a content provider with this authority.
        assertEquals("voicechanger.audioeffect.soundrecorder.provider", uri.authority)
        val copy = File(activity.getExternalFilesDir(null), "Baby.mp4")
        // The raw sticker is copied to the external files dir as <name>.mp4, checked by length
        // against the raw resource's bytes.
        assertEquals(app.resources.openRawResource(R.raw.baby).use { it.readBytes().size }.toLong(), copy.length())
        // Sharing leaves the player paused.
        assertFalse(activity.player!!.playWhenReady)

        b.home.performClick()
        assertTrue(activity.isFinishing)
        // Runs the rest of the lifecycle so the activity's teardown happens before the next test.
        controller.pause().stop().destroy()
    }

    @Test
    fun favouriteRoundTripThroughPreferences() {
        val first = preview(baby)
        val heart = first.get().binding.favBtn
        heart.performClick()
        assertTrue(favourites()!!.contains("Baby"))
        // One heart tap both writes the preference and adds the sticker to the activity's own
        // list.
        assertEquals(arrayListOf(baby), first.get().favVoiceStickerList)
        first.pause().stop().destroy()

        // a new preview of the same sticker shows it as a favourite; the heart removes it
        val again = preview(baby)
        // The heart's tag "fav" marks a sticker that is already a favourite.
        assertEquals("fav", again.get().binding.favBtn.tag)
        preview(cat).get().binding.favBtn.performClick()
        // again's list afterwards holds cat, which another preview added, so the toggle works on
        // the favourites as stored and not on a list frozen at creation.
        again.get().binding.favBtn.performClick()
        assertEquals(arrayListOf(cat), again.get().favVoiceStickerList)
        assertFalse(favourites()!!.contains("Baby"))
    }

    @Test
    fun favouritesListOpenRemoveAndRefresh() {
        val screen = Robolectric.buildActivity(VoiceStickerFavouriteScreen::class.java,
            Intent(app, VoiceStickerFavouriteScreen::class.java)).setup()
        val empty = screen.get().findViewById<View>(R.id.emptyLayout)
        // With no favourites stored, the empty layout is visible.
        assertEquals(View.VISIBLE, empty.visibility)

        preview(baby).get().binding.favBtn.performClick()
        preview(cat).get().binding.favBtn.performClick()
        // A pause and resume makes the screen reload the favourites that the previews stored.
        screen.pause().resume()
        val rv = screen.get().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(View.GONE, empty.visibility)
        var rows = rows(rv)
        // Rows appear in the order the stickers were added.
        assertEquals(listOf("Baby", "Cat"), rows.map { it.findViewById<TextView>(R.id.title).text.toString() })

        // tap a row: the preview opens as a favourite (no home button)
        rows[1].performClick()
        val open = TestSupport.nextStarted()!!
        assertEquals(cat, open.getParcelableExtra<ModelStickers>("modelStickers"))
        assertTrue(open.getBooleanExtra("favourite", false))
        val fromList = Robolectric.buildActivity(StickerPreviewActivity::class.java, open).setup()
        // Opened from the favourites list, the preview hides its home button.
        assertEquals(View.GONE, fromList.get().binding.home.visibility)

        // the heart on a row removes it
        rows[0].findViewById<View>(R.id.favourite).performClick()
        assertNull(TestSupport.nextStarted())
        // Lets time pass so the list update shows before the rows are read again.
        settle(500)
        rows = rows(rv)
        assertEquals(listOf("Cat"), rows.map { it.findViewById<TextView>(R.id.title).text.toString() })

        // removed on the preview: gone on return
        fromList.get().binding.favBtn.performClick()
        screen.pause().resume()
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("[]", favourites())
    }
}
