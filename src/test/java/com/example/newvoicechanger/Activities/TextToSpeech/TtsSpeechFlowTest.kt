/*
 * Runs the text-to-speech screen end to end against local stub servers: speaking a short text,
 * converting a translated longer text into one merged file, splitting text into chunks and joining
 * a translation reply. Each test opens the screen through open, which sets the speech language by
 * list index. open also makes the shadow media player report durations read from the real audio
 * file. Speaking plays the first chunk's file directly. Converting translates the text, writes one
 * file per chunk, merges them and opens the next screen through the paywall or ad gate. Chunking
 * is checked by calling speakText directly and reading sentences.
 */
package com.example.newvoicechanger.Activities.TextToSpeech

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import app.audio.TranslateTask
import app.effects2.Callback
import com.example.newvoicechanger.Activities.InAppScreen
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.FilesTestMedia
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import translator.BillingClientWrapper
import java.io.File

/** Text to speech (job 18) against the replacement servers in stubs/servers (started here if not running). */
@RunWith(RobolectricTestRunner::class)
class TtsSpeechFlowTest {
    @Before
    fun servers() {
        // Blocks until the start script returns, so the stubs are up before any request is made.
        ProcessBuilder("bash", "stubs/servers/start.sh").inheritIO().start().waitFor()
        TestSupport.online()
    }

    /**
     * language is an index into the screen's language list. Setting it skips the picker, so
     * updateLanguageLabel is called to show the matching name.
     */
    private fun open(language: Int): TextToSpeechActivity {
        val activity = TestSupport.start(Intent(TestSupport.app, TextToSpeechActivity::class.java)) as TextToSpeechActivity
        activity.indexSourceLanguage = language
        activity.updateLanguageLabel()
        TestSupport.settle(1500) // a device has been up longer than the buttons' click guards (up to 1000 ms)
        // the device's player reads the duration from the file the screen plays
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(durationMs(File(activity.mergedAudioPath)), 0) }
        return activity
    }

    /**
     * Seconds from the file, times 1000, truncated: 2.4567 s gives 2456 ms.
     */
    private fun durationMs(file: File): Int = (FilesTestMedia.durationOf(file) * 1000).toInt()

    private fun ttsDir(activity: TextToSpeechActivity) = File(activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "TTS")

    @Test
    fun speakPlaysTheSpokenTextAndCopyClearWork() {
        val activity = open(15) // English
        val speak = activity.binding.imgSpeakSource
        assertTrue(!speak.isEnabled) // empty text: nothing to speak
        activity.binding.editText.setText("Hello, this is the voice changer speaking.")
        speak.performClick()
        // Waits up to 60 s for the stub's speech reply and playback to start. mediaPlayer stays
        // null until the screen creates one, and that counts as not yet started.
        TestSupport.waitUntil(60_000) { activity.mediaPlayer?.let { shadowOf(it).state == ShadowMediaPlayer.State.STARTED } == true }
        val file = File(ttsDir(activity), "translated_audio_0.mp3")
        // A text that forms one chunk is played from its own chunk file, which becomes
        // mergedAudioPath without any merging.
        assertEquals(file.path, activity.mergedAudioPath)
        assertTrue(durationMs(file) > 1000)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer!!).state)
        assertEquals(View.GONE, activity.binding.progressLayout.main.visibility)

        // The share button puts the typed text on the clipboard, as the next assertion checks.
        activity.binding.btnShare.performClick()
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("Hello, this is the voice changer speaking.", clip.getItemAt(0).text.toString())
        activity.binding.btnClear.performClick()
        assertEquals("", activity.binding.editText.text.toString())
        // Clearing empties the box, and an empty box disables speaking again.
        assertTrue(!speak.isEnabled)
    }

    @Test
    fun convertTranslatesMergesChunksAndOpensRecheck() {
        val activity = open(55) // Spanish
        assertEquals("Spanish (Español)", activity.binding.txtLanguage.text.toString())
        val text = "Good morning, my friend. The house is very big and the garden is green. " +
            "I want to eat bread with cheese today. The city has many old streets and small shops."
        activity.binding.editText.setText(text)
        activity.binding.btnConvert.performClick()
        var next = TestSupport.awaitStarted(60_000)
        // the code's paywall gate: an unpaid user goes to the paywall first, which then opens the recheck screen ("7")
        assertEquals(InAppScreen::class.java.name, next!!.component!!.className)
        assertEquals("7", next!!.getStringExtra("gotoScreen"))
        val merged = File(next!!.getStringExtra("filePath")!!)
        assertEquals(File(ttsDir(activity), "merged_audio.mp3"), merged)
        TestSupport.settle(1000)
        activity.binding.btnConvert.performClick() // the gate shows once; the same file goes on through the ad gate
        next = TestSupport.awaitStarted(60_000)
        assertEquals(ReCheckFileScreen::class.java.name, next!!.component!!.className)
        assertEquals("tts", next!!.getStringExtra("from"))
        assertEquals(merged.path, next!!.getStringExtra("AudioPath"))
        // After the second click the text has been translated. sentences holds the Spanish chunks,
        // at least two for this text.
        assertTrue(activity.translated)
        assertTrue(activity.sentences.size >= 2)
        assertTrue(activity.sentences.joinToString(" ").startsWith("Buenos días"))
        // Sums the durations of translated_audio_0.mp3 onward, one file per chunk. The merged file
        // may be up to 500 ms shorter than that sum and still pass.
        val parts = activity.sentences.indices.sumOf { durationMs(File(ttsDir(activity), "translated_audio_$it.mp3")) }
        assertTrue(durationMs(merged) >= parts - 500)
    }

    @Test
    fun chineseTextWithNoSpaceConvertsAndOpensRecheck() {
        TestSupport.subscribed(true) // past the paywall gate, straight to the recheck screen
        val activity = open(9) // Chinese (Simplified)
        val text = "今天天气很好我们一起去公园散步吧".repeat(8) // 128 characters, no space
        activity.binding.editText.setText(text)
        activity.binding.btnConvert.performClick()
        val next = TestSupport.awaitStarted(60_000)
        assertEquals(ReCheckFileScreen::class.java.name, next?.component?.className)
        val merged = File(ttsDir(activity), "merged_audio.mp3")
        assertEquals(merged.path, next!!.getStringExtra("AudioPath"))
        // With no spaces the text is still cut. Joining the chunks with nothing between them gives
        // back the whole text, so no character is lost or added.
        assertEquals(text, activity.sentences.joinToString(""))
        assertTrue(durationMs(merged) > 1000)
    }

    @Test
    fun longTextIsCutIntoChunksUnderAHundredCharactersWithNothingLost() {
        val activity = open(15)
        val words = (1..90).joinToString(" ") { "word$it" } + "." // 581 characters
        // Calls the splitter directly. sentences is replaced, not appended to, as the second call
        // shows.
        activity.speakText(words, "en", true)
        assertTrue(activity.sentences.size >= 6)
        assertTrue(activity.sentences.all { it.length < 100 })
        // Joining with single spaces restores the input, so cuts fall only at spaces and drop
        // nothing but those spaces.
        assertEquals(words, activity.sentences.joinToString(" "))
        activity.speakText("Short text.", "en", true)
        assertEquals(listOf("Short text."), activity.sentences)
    }

    @Test
    fun textOfAThousandAndTenThousandCharactersIsCutIntoChunksUnderAHundred() {
        val activity = open(15)
        // The 1300 words come to 10,592 characters (9 words of 5, 90 of 6, 900 of 7, 301 of 8,
        // plus 1299 spaces), so both cuts fit. A cut may end inside a word.
        val words = (1..1300).joinToString(" ") { "word$it" }
        for (length in listOf(1000, 10000)) {
            activity.speakText(words.substring(0, length), "en", true)
            // When a chunk reaches 100 characters or more, the failure message names the longest
            // one.
            assertTrue("longest chunk of $length: ${activity.sentences.maxOf { it.length }}", activity.sentences.all { it.length < 100 })
            assertEquals(words.substring(0, length), activity.sentences.joinToString(" "))
        }
    }

    @Test
    fun translateReplyIsJoinedOrReportedAsFailure() {
        val activity = open(55)
        // Feeds a raw reply through TranslateTask's private onPostExecute by reflection. The reply
        // sits in the wrapper's billingClient field, and the method's own argument is null.
        fun reply(json: String?) {
            val wrapper = BillingClientWrapper("auto", "es", "Hello world")
            wrapper.callback = Callback(activity, true)
            wrapper.billingClient = json
            TranslateTask::class.java.getDeclaredMethod("onPostExecute", String::class.java)
                .apply { isAccessible = true }.invoke(TranslateTask(wrapper), null)
        }
        // The first element of each segment is a translated piece, so "Hola " and "mundo" join
        // into the single sentence "Hola mundo".
        reply("""[[["Hola ","Hello ",null,null,10],["mundo","world",null,null,10]],null,"en"]""")
        assertEquals(listOf("Hola mundo"), activity.sentences)
        val failed = activity.getString(com.example.newvoicechanger.R.string.audio_processing_something_went_wrong)
        // A one-segment reply, text that is not JSON, and a null reply each end in the same
        // failure toast. reset clears the previous toast so each case is checked on its own.
        for (bad in listOf("""[[["x","y",null,null,10]],null,"en"]""", "not json", null)) {
            ShadowToast.reset()
            reply(bad)
            assertEquals(failed, ShadowToast.getTextOfLatestToast())
        }
    }
}
