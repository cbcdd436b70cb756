/*
 * Tests the path from the recording preview through the effects screen to the save screen under
 * Robolectric, using real audio. Test files come from FilesTestMedia, the media player's durations
 * come from ffprobe, and the saved outputs are probed for codec and length. Most tests open the
 * effects screen, tap the Chipmunk voice at grid position 5, sometimes also an ambient track, then
 * press save and read the paths handed to the next screen. ffprobe must be on the PATH.
 */
package com.example.newvoicechanger.Activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.audio.PlaybackController
import app.items.ListItem
import app.ui.effects.EffectViewHolder
import app.ui.effects.EffectsAdapter
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity
import com.example.newvoicechanger.Activities.TrimVoice.TrimVoiceActivity
import com.example.newvoicechanger.FilesTestMedia
import com.example.newvoicechanger.R
import com.example.newvoicechanger.ShadowDeviceMediaRetriever
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** Jobs 9 and 10: ReCheckFileScreen → ApplyEffectsActivity → a saved effected file → FileSaveActivity. */
@RunWith(RobolectricTestRunner::class)
class EffectsFlowTest {
    private val app get() = TestSupport.app

    /**
     * Before every test, each shadow MediaPlayer is made to report the real duration of its data
     * source, measured through durationMs.
     */
    @Before
    fun media() {
        // What the device's MediaPlayer would read from the file: its duration (ffprobe).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(durationMs(org.robolectric.util.ReflectionHelpers.getField(it, "dataSource")), 0) }
    }

    @Test
    fun recheckOpensEffects() {
        val wav = FilesTestMedia.make(File(app.filesDir, "rec.wav"), 3.0)
        // The screen gets the 3 s recording and "record" as its source.
        val screen = TestSupport.start(Intent(app, ReCheckFileScreen::class.java).putExtra("AudioPath", wav.path).putExtra("from", "record"))
        TestSupport.settle(1000)
        screen.findViewById<View>(R.id.applyEffect).performClick()
        TestSupport.settle(500)
        // nextStarted returns the intent the screen launched after the click.
        val effects = TestSupport.nextStarted()!!
        assertEquals(ApplyEffectsActivity::class.java.name, effects.component!!.className)
        assertTrue(File(effects.getStringExtra("AudioPath")!!).isFile) // the recording, or its re-encode when the player refused it
    }

    @Test
    fun recheckWithMissingVideoPausesItsAudioWhenLeft() {
        val wav = FilesTestMedia.make(File(app.filesDir, "rec.wav"), 3.0)
        // This screen is built through an activity controller rather than TestSupport.start, so
        // the test can later drive pause(). Its video path names a file that was never made.
        val screen = Robolectric.buildActivity(ReCheckFileScreen::class.java, Intent(app, ReCheckFileScreen::class.java)
            .putExtra("AudioPath", wav.path).putExtra("VideoPath", File(app.filesDir, "gone.mp4").path)).setup()
        TestSupport.settle(1000)
        screen.get().findViewById<View>(R.id.fbAudioControl).performClick()
        // The audio control still starts the shared player even though the video is missing.
        assertTrue(PlaybackController.player!!.isPlaying)
        // Moving the activity to paused must stop that player.
        screen.pause()
        assertFalse(PlaybackController.player!!.isPlaying)
    }

    @Test
    fun voiceEffectSaveRendersChangedAudioThenFileSave() {
        val wav = FilesTestMedia.make(File(app.filesDir, "rec.wav"), 3.0)
        val screen = effectsScreen(wav)
        grid(screen).findViewHolderForAdapterPosition(5)!!.itemView.performClick() // Chipmunk: pitch +9, rate +20 %
        screen.findViewById<View>(R.id.btnSaveProject).performClick()
        val saved = awaitStarted()
        assertEquals(FileSaveActivity::class.java.name, saved.component!!.className)
        // The saved length is the 3 s input divided by 1.2, which is 2.5 s.
        val out = File(saved.getStringExtra("AudioPath")!!)
        // With no video given, the save passes an empty VideoPath.
        assertEquals("", saved.getStringExtra("VideoPath"))
        assertTrue(out.path.contains("/Music/Effects/AudioVoiceEffect"))
        // pcm_s16le marks the output as the plain 16-bit PCM render.
        assertEquals("pcm_s16le", probe(out.path, "stream=codec_name"))
        assertEquals(2.5, probe(out.path, "format=duration").toDouble(), 0.1) // 3 s played 20 % faster
    }

    @Test
    @org.robolectric.annotation.Config(shadows = [ShadowDeviceMediaRetriever::class]) // as on a device: the save reads the files it is given
    fun ambientChosenIsMixedIntoTheSaveAndVideoGetsTheChangedAudio() {
        val wav = FilesTestMedia.make(File(app.filesDir, "rec.wav"), 3.0)
        // This is a var because the second half of the test opens a fresh effects screen with a
        // video.
        var screen = effectsScreen(wav)
        grid(screen).findViewHolderForAdapterPosition(5)!!.itemView.performClick() // Chipmunk: 20 % faster
        ambient(screen).findViewHolderForAdapterPosition(1)!!.itemView.performClick() // Canal
        // Gives the ambient choice time to apply before saving.
        TestSupport.settle(500)
        screen.findViewById<View>(R.id.btnSaveProject).performClick()
        val mixed = File(awaitStarted().getStringExtra("AudioPath")!!)
        assertTrue(mixed.path, mixed.path.contains("/Music/Effects/AudioVoiceEffect"))
        assertEquals("mp3", probe(mixed.path, "stream=codec_name")) // the amix output, not the plain render
        // The result is still about 2.5 s, because Canal's roughly 2.06 s track is shorter than
        // the sped-up voice.
        assertEquals(2.5, probe(mixed.path, "format=duration").toDouble(), 0.15)

        // A 3 s video clip, which the effects screen receives as its VideoPath.
        val clip = FilesTestMedia.make(File(app.filesDir, "clip.mp4"), 3.0, video = true)
        screen = effectsScreen(wav, clip)
        grid(screen).scrollToPosition(5); TestSupport.settle(200) // the player leaves room for three voices
        grid(screen).findViewHolderForAdapterPosition(5)!!.itemView.performClick() // Chipmunk: 20 % faster
        screen.findViewById<View>(R.id.btnSaveProject).performClick()
        val video = awaitStarted().getStringExtra("VideoPath")!!
        assertTrue(video, video.contains("/Movies/Recordings/VideoVoiceEffect"))
        // With all=true there is one line per stream, so the muxed file must contain exactly a
        // video stream followed by an audio stream.
        assertEquals(listOf("video", "audio"), probe(video, "stream=codec_type", all = true).lines())
        assertEquals(2.5, probe(video, "stream=duration", all = true).lines()[1].toDouble(), 0.1) // the effected sound, muxed
    }

    @Test
    @org.robolectric.annotation.Config(shadows = [ShadowDeviceMediaRetriever::class])
    fun ambientLongerThanTheRecordingIsStillMixedIntoTheSave() {
        val screen = effectsScreen(FilesTestMedia.make(File(app.filesDir, "rec.wav"), 1.0)) // shorter than Canal's 2.06 s
        // At 20 % faster, the 1 s voice lasts about 0.83 s.
        grid(screen).findViewHolderForAdapterPosition(5)!!.itemView.performClick() // Chipmunk
        ambient(screen).findViewHolderForAdapterPosition(1)!!.itemView.performClick() // Canal
        TestSupport.settle(500)
        screen.findViewById<View>(R.id.btnSaveProject).performClick()
        // The mix takes the longer input's length: Canal's 2.06 s, not the voice's 0.83 s.
        val mixed = File(awaitStarted().getStringExtra("AudioPath")!!)
        assertTrue(mixed.path, mixed.isFile)
        assertEquals(2.06, probe(mixed.path, "format=duration").toDouble(), 0.15) // the whole track under the voice
    }

    @Test
    fun secondSliderAtItsEndKeepsItsScaledValueWhenTheFirstMoves() {
        val screen = effectsScreen(FilesTestMedia.make(File(app.filesDir, "rec.wav"), 3.0))
        grid(screen).findViewHolderForAdapterPosition(5)!!.itemView.performClick() // Chipmunk: its settings row (7) opens
        TestSupport.settle(500)
        val row = grid(screen).findViewHolderForAdapterPosition(7) as EffectViewHolder
        drag(row.sliderSpeed, 100) // value 1.0, applied as 100
        drag(row.sliderPitch, 40)
        // savedParams[1] holds the speed slider's applied 100, which moving the pitch slider to 40
        // must leave unchanged.
        assertEquals(100f, screen.audioPlayer!!.savedParams[1])
    }

    @Test
    fun proAmbientRowLockedUntilSubscribed() {
        // Network state is set once before the loop, and both passes use it.
        TestSupport.online()
        val wav = FilesTestMedia.make(File(app.filesDir, "rec.wav"), 3.0)
        // Each pass opens a fresh effects screen, first unsubscribed and then subscribed.
        for (subscribed in listOf(false, true)) {
            TestSupport.subscribed(subscribed)
            val screen = effectsScreen(wav)
            val list = ambient(screen)
            val adapter = list.adapter as EffectsAdapter
            // Only row 1 is marked premium, through a new list of copies; every other row is kept
            // as it was.
            adapter.submitList(adapter.currentList.mapIndexed { i, it -> if (i == 1) it.copy(premium = true) else it })
            TestSupport.settle(500)
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            TestSupport.settle(1200)
            // The started intent is read in both passes but checked only when not subscribed.
            val next = TestSupport.nextStarted()
            if (subscribed) {
                // When subscribed, the tap selects the track, and the music path ends with the raw
                // resource's id.
                assertTrue(screen.musicPath.endsWith("/" + R.raw.ambient_canal))
            } else {
                // When unsubscribed, the tap opens the purchase screen and no music is chosen.
                assertEquals(InAppScreen::class.java.name, next?.component?.className)
                assertEquals("", screen.musicPath)
            }
        }
    }

    private fun effectsScreen(wav: File, video: File? = null): ApplyEffectsActivity {
        // A missing video is passed as an empty VideoPath string.
        val s = TestSupport.start(Intent(app, ApplyEffectsActivity::class.java).putExtra("AudioPath", wav.path).putExtra("VideoPath", video?.path ?: "")) as ApplyEffectsActivity
        // Allows 2.5 s for the screen to load before the test touches its lists.
        TestSupport.settle(2500)
        return s
    }

    /**
     * grid returns the voice effects list and ambient returns the background tracks list.
     */
    private fun grid(a: Activity) = a.findViewById<RecyclerView>(R.id.effects_recyclerview)
    private fun ambient(a: Activity) = a.findViewById<RecyclerView>(R.id.ambientRecyclerView)

    /** A finger moving [bar] to [progress] (its listener sees fromUser). */
    private fun drag(bar: SeekBar, progress: Int) {
        // Setting progress in code reports fromUser as false, so the listener is then called
        // directly with true, as a finger drag would.
        bar.progress = progress
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, progress, true)
        TestSupport.settle(200)
    }

    /**
     * Fails the test with an IllegalStateException when nothing was started.
     */
    private fun awaitStarted(): Intent = TestSupport.awaitStarted() ?: error("nothing started")

    companion object {
        /** The duration of a file, or of a raw resource (android.resource://pkg/id) from the project's res/raw. */
        fun durationMs(source: String): Int {
            // A source that isn't a file is taken as a resource URI. Its last segment is the
            // resource id, and that id's entry name selects the file with the same base name in
            // src/main/res/raw, resolved against the working directory.
            val path = if (File(source).isFile) source else
                File("src/main/res/raw").listFiles()!!.first { it.nameWithoutExtension == TestSupport.app.resources.getResourceEntryName(source.substringAfterLast('/').toInt()) }.path
            // Converts seconds to milliseconds, truncating: 2.06 becomes 2060.
            return (probe(path, "format=duration").toDouble() * 1000).toInt()
        }

        // default=nw=1:nk=1 prints bare values, one per line, with no section wrappers or keys.
        // Without all, only the first line is returned, for example the first stream's value.
        fun probe(path: String, entry: String, all: Boolean = false): String =
            ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entry, "-of", "default=nw=1:nk=1", path)
                .start().inputStream.bufferedReader().readText().trim().let { if (all) it else it.lines().first() }
    }
}
