/*
 * Turns typed text into spoken audio by requesting speech for it over the network, one URL per
 * chunk of text. For target languages other than "en", the text is first translated through
 * TranslateTask. speakText splits the text into chunks of roughly 99 characters,
 * buildTranslateUrls turns each chunk into a request URL, and showMainLayout receives the URL
 * list. Playback state is shared by playIndex, isPlaying, readyToPlay, mediaPlayers and
 * mediaPlayer, and it is left through pausePlayback or stopAndReset. Segment files can be joined
 * with FFmpeg into merged_audio.mp3 and passed to the recheck screen, which may be preceded by an
 * interstitial ad or the purchase screen.
 */
package com.example.newvoicechanger.Activities.TextToSpeech

import app.stickers.SwitchLambda
import adcallbacks.ActionCallback
import ads.AdPosition
import ads.AdRequest2
import ads.AdType
import ads.InterstitialManager
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.audio.recheck.LocaleBaseActivity
import app.effects2.Callback
import com.arthenica.ffmpegkit.FFmpegKit
import com.example.newvoicechanger.Activities.InAppScreen
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import databinding.TextToSpeechBinding
import java.net.URI
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import app.ui.events.ClickHandler
import app.texttospeech.language.SelectionModel
import prefs.BooleanPreference
import prefs.AppPreferences
import app.audio.TranslateTask
import app.tts.ActivityResultHandler
import app.tts.showMainLayout
import app.tts.FFmpegSessionCallback
import app.tts.InputTextWatcher
import app.tts.LazyInitializer
import app.tts.loadNativeAd
import app.tts.MediaErrorListener
import app.tts.MediaPreparedListener
import app.tts.showAds
import app.tts.SingletonProvider
import app.tts.TextActionClickListener
import app.tts.TtsResultHandler
import translator.BillingClientWrapper
import android.view.View.OnTouchListener
import app.util2.applySystemBarPadding
import app.util2.getActivityString
import app.util2.hideView
import app.util2.isNetworkAvailable
import app.util2.lastToast
import app.util2.setEnabledIfNotEmpty
import app.util2.setSafeClick
import androidx.core.content.ContextCompat

/**
 * onInit is empty, so the engine's init status is never checked. tts is created on first access
 * with this activity as both context and listener.
 */
class TextToSpeechActivity : LocaleBaseActivity(), TextToSpeech.OnInitListener {
    /**
     * Index into mediaPlayers where playback resumes. pausePlayback sets it to the last player it
     * found playing, and stopAndReset puts it back to 0.
     */
    var playIndex = 0
    /**
     * Together with readyToPlay this decides back handling: handleBack pauses instead of leaving
     * only while isPlaying is true and readyToPlay is false.
     */
    var isPlaying = false
    var mediaPlayer: MediaPlayer? = null
    var translated = false
    var interstitialAd: InterstitialManager? = null
    /**
     * Inflated on first access, which happens in onCreate through setContentView.
     */
    val binding: TextToSpeechBinding by lazy { TextToSpeechBinding.inflate(layoutInflater) }
    /**
     * Read only through the languages getter, which casts its value.
     */
    val languagesLazy: Lazy<Any?> = lazy(SingletonProvider)

    init {
        lazy(LazyInitializer(this, 5))
        lazy(LazyInitializer(this, 6))
    }

    /**
     * Persisted under the key "TARGET_LANGUAGE" with default 15 and used as an index into
     * languages. updateLanguageLabel shows -1 as "Auto", while the other readers use the value
     * directly as a list index.
     */
    var indexSourceLanguage: Int by BooleanPreference(
        App.Companion.sharedPreferences,
        "TARGET_LANGUAGE",
        15,
    )
    /**
     * Passed as the source language to BillingClientWrapper, so the text's language is not chosen
     * by the user.
     */
    val sourceLang = "auto"
    val tts by lazy { TextToSpeech(this, this) }
    /**
     * Chunk count. speakText sets it to sentences.size after splitting, and stopAndReset sets it
     * back to 1.
     */
    var segmentCount = 1
    var readyToPlay = true
    /**
     * Replaced with a new list on every call of speakText(String, String, Boolean).
     */
    var sentences: ArrayList<String> = ArrayList()
    /**
     * Per-segment players. When this list is non-empty, speakText(String, Boolean) resumes from it
     * instead of building new URLs. speakText(String, String, Boolean) and stopAndReset clear it.
     */
    val mediaPlayers: ArrayList<MediaPlayer> = ArrayList()
    /**
     * Set by mergeAudioSegments to saveDir plus "/merged_audio.mp3".
     */
    var mergedAudioPath = ""
    var pendingFlag = false
    /**
     * Cast to Boolean in showBottomAd, and a non-Boolean value throws there.
     */
    val isPremiumUser: Lazy<Any?> = lazy(LazyInitializer(this, 9))

    init {
        lazy(LazyInitializer(this, 7))
    }

    /**
     * Read as a Boolean in handleBack. When true, MainActivity is started before finishing.
     */
    val openMainOnExit: Lazy<Any?> = lazy(LazyInitializer(this, 3))
    val isTtsAvailable: Lazy<Any?> = lazy(LazyInitializer(this, 0))
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0))

    init {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1))
    }

    /**
     * Unchecked cast: a value of another type fails with ClassCastException when an element is
     * used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    val languages: ArrayList<SelectionModel>
        get() = languagesLazy.value as ArrayList<SelectionModel>

    /**
     * setContentView must come before the view setup below. The four buttons start enabled or
     * disabled from the initial trimmed text, and InputTextWatcher then keeps them in step as the
     * text changes.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(this.binding.root)
        val appBarLayout = this.binding.appBarLayout
        val root = this.binding.root
        applySystemBarPadding(appBarLayout, root)
        setSupportActionBar(this.binding.toolbar)
        val viewBinding = this.binding
        // The listener returns true, so the ad overlay consumes every touch and views beneath it
        // get none.
        viewBinding.showAdTextLyt.setOnTouchListener(OnTouchListener { _, _ -> true })
        viewBinding.txtTitle.isSelected = true
        viewBinding.txtLanguage.isSelected = true
        viewBinding.toolbar.setNavigationOnClickListener(ClickHandler(this, 4))
        viewBinding.btnSelectLanguage.setOnClickListener(TextActionClickListener(this, viewBinding, 0))
        val imgSpeakSource = viewBinding.imgSpeakSource
        imgSpeakSource.setSafeClick(100L) { LazyInitializer(this, 4).invoke() }
        val btnConvert = viewBinding.btnConvert
        btnConvert.setSafeClick(1000L) { SwitchLambda(1, this, viewBinding).invoke() }
        val btnClear = viewBinding.btnClear
        btnClear.setOnClickListener(ClickHandler(viewBinding, 5))
        val btnShare = viewBinding.btnShare
        btnShare.setOnClickListener(TextActionClickListener(this, viewBinding, 1))
        val editText = viewBinding.editText
        val text = editText.text.toString().trim()
        btnConvert.setEnabledIfNotEmpty(text)
        btnClear.setEnabledIfNotEmpty(text)
        btnShare.setEnabledIfNotEmpty(text)
        imgSpeakSource.setEnabledIfNotEmpty(text)
        editText.addTextChangedListener(InputTextWatcher(this, viewBinding))
        updateLanguageLabel()
        // Launched in lifecycleScope, so the ad work is cancelled when the activity is destroyed.
        lifecycleScope.launch { showAds(this@TextToSpeechActivity) }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Because tts is lazy, this creates the engine if it was never used before shutting it
        // down.
        tts.shutdown()
        // An exception from any player ends the whole cleanup and is ignored, so later players and
        // mediaPlayer are not reached.
        try {
            if (this.mediaPlayers.size > 0) {
                for (tempPlayIndex in this.mediaPlayers.indices) {
                    if (this.mediaPlayers[tempPlayIndex].isPlaying) {
                        this.mediaPlayers[tempPlayIndex].stop()
                    }
                    this.mediaPlayers[tempPlayIndex].reset()
                    this.mediaPlayers[tempPlayIndex].release()
                }
            }
            if (this.mediaPlayer != null) {
                if (mediaPlayer?.isPlaying == true) {
                    mediaPlayer?.stop()
                }
                mediaPlayer?.release()
                mediaPlayer = null
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onInit(status: Int) {
    }

    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Both paths return false, so the event is reported
        // as not handled.
        if (i != 4) return false
        handleBack()
        return false
    }

    /**
     * Stops speech and resets playback state and the play icon when the screen leaves the
     * foreground, and hides the ad overlay if it is showing.
     */
    override fun onPause() {
        super.onPause()
        tts.stop()
        stopAndReset()
        val showAdTextLyt = binding.showAdTextLyt
        if (showAdTextLyt.visibility == View.VISIBLE) {
            binding.showAdTextLyt.hideView()
        }
    }

    /**
     * A native ad is loaded only with a network and a non-premium user. Otherwise the bottom frame
     * is hidden.
     */
    fun showBottomAd() {
        if (isNetworkAvailable() && !(isPremiumUser.value as Boolean)) {
            lifecycleScope.launch { loadNativeAd(this@TextToSpeechActivity) }
        } else {
            (binding.progressLayout.frameBottom as FrameLayout).hideView()
        }
    }

    fun loadAds() {
        // The interstitial is created and loaded even when adManager is null, because adManager is
        // passed through unchecked.
        interstitialAd = InterstitialManager(
            this@TextToSpeechActivity,
            "ADMOB_INTERSTITIAL_TTS_ACTIVITY",
            (application as App).adManager
        )
        interstitialAd?.loadAd(AdRequest2())

        // The remote value "AB_TESTING" picks the layout: "ad_changes_old" gets the layout without
        // media, and any other value, or null, gets the one with media. Both use the same ad unit
        // key and bottom position.
        if ((applicationContext as App).adManager?.getRemoteValue("AB_TESTING") == "ad_changes_old") {
            (applicationContext as App).adManager?.loadNativeAd(
                this@TextToSpeechActivity,
                "ADMOB_NATIVE_TTS_ACTIVITY",
                findViewById<FrameLayout>(R.id.frameNativeAd),
                R.layout.admob_native_big_without_media,
                AdPosition.Bottom
            )
        } else {
            (applicationContext as App).adManager?.loadNativeAd(
                this@TextToSpeechActivity,
                "ADMOB_NATIVE_TTS_ACTIVITY",
                findViewById<FrameLayout>(R.id.frameNativeAd),
                R.layout.admob_native_big_with_media,
                AdPosition.Bottom
            )
        }
    }

    /**
     * Sets the language name and flag from indexSourceLanguage. The flag drawable is looked up by
     * its lowercase country code. Any exception, such as an index outside languages, falls back to
     * the global_languages drawable.
     */
    fun updateLanguageLabel() {
        val viewBinding = binding
        showPremiumIcon()
        val txtLanguage = viewBinding.txtLanguage
        val imgFlag = viewBinding.imgFlag
        txtLanguage.text =
            if (indexSourceLanguage == -1) "Auto" else languages[indexSourceLanguage].name
        try {
            val flagName = languages[indexSourceLanguage].countryCode
            val img = flagName.lowercase(Locale.ENGLISH)
            // "do" is a reserved word, so its drawable is named "do_"
            imgFlag.setImageResource(
                resources.getIdentifier(
                    if (img == "do") "do_" else img,
                    "drawable",
                    this.packageName
                )
            )
        } catch (e: Exception) {
            imgFlag.setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.global_languages, theme)
            )
        }
    }

    /**
     * Does nothing while the ad overlay or progress layout is visible. During playback, the first
     * back press only pauses and the activity stays open.
     */
    fun handleBack() {
        if (binding.showAdTextLyt.visibility == View.GONE &&
            (binding.progressLayout.main as ConstraintLayout).visibility == View.GONE
        ) {
            tts.stop()
            if (isPlaying && !readyToPlay) {
                pausePlayback()
                return
            }
            if (openMainOnExit.value as Boolean) {
                startActivity(Intent(this, MainActivity::class.java).apply {
                    putExtras(Bundle())
                })
            }
            finish()
        }
    }

    /**
     * Pauses every player that is playing, and playIndex ends at the highest such index. Only on
     * API levels above 26 does the player rewind to 0, so on lower levels a resume continues from
     * the pause point. With an empty list only speech is stopped and the flags stay unchanged.
     */
    fun pausePlayback() {
        tts.stop()
        if (mediaPlayers.size > 0) {
            for (i2 in 0..<mediaPlayers.size) {
                if (mediaPlayers[i2].isPlaying) {
                    mediaPlayers[i2].pause()
                    if (Build.VERSION.SDK_INT > 26) {
                        mediaPlayers[i2].seekTo(0)
                    }
                    playIndex = i2
                }
            }
            // The toggle is followed by an assignment, so isPlaying is always false after this
            // block.
            isPlaying = !isPlaying
            val viewBinding = binding
            isPlaying = false
            readyToPlay = false
            viewBinding.imgSpeakSource.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.play_v))
        }
    }

    /**
     * Plays a single file or URL with mediaPlayer, releasing any previous instance first.
     * Preparation is asynchronous, so playback is left to MediaPreparedListener.
     */
    fun playAudioFile(str: String) {
        var mAudioFile = str
        try {
            val player = mediaPlayer
            // An existing player is released here whatever its state. A fresh player is
            // created either way.
            if (player != null) {
                mediaPlayer?.release()
                mediaPlayer = null
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
        mediaPlayer = MediaPlayer()
        try {
            if (Build.VERSION.SDK_INT <= 26) {
                // On API 26 and below, spaces are escaped before URI parsing: "/a b.mp3" becomes
                // "/a%20b.mp3". On later levels the raw string goes to URI, and a space there
                // makes it throw and take the catch path.
                mAudioFile = mAudioFile.replace(" ", "%20")
            }
            val audioUrl = URI(mAudioFile)
            val mAudioAttributes =
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            mediaPlayer?.setAudioAttributes(mAudioAttributes)
            // toASCIIString percent-encodes any non-ASCII characters before the path reaches the
            // player.
            mediaPlayer?.setDataSource(audioUrl.toASCIIString())
            mediaPlayer?.prepareAsync()
            mediaPlayer?.isLooping = false
            mediaPlayer?.setOnErrorListener(MediaErrorListener(this, 0))
            mediaPlayer?.setOnPreparedListener(MediaPreparedListener(this))
        } catch (e: Exception) {
            // Any setup failure resets playback state and hides the progress layout.
            stopAndReset()
            (binding.progressLayout.main as ConstraintLayout).hideView()
        }
    }

    /**
     * Puts the UI and the flags into the idle state: play icon, isPlaying false, readyToPlay true,
     * segmentCount 1, playIndex 0. Then it releases and clears every segment player. mediaPlayer
     * is released only if it is currently playing, so a paused or preparing instance stays.
     */
    fun stopAndReset() {
        try {
            val viewBinding = binding
            isPlaying = false
            readyToPlay = false
            viewBinding.imgSpeakSource.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.play_v))
            isPlaying = false
            segmentCount = 1
            playIndex = 0
            readyToPlay = true
        } catch (ignore: Exception) {
            // If the UI update throws, the players are left untouched.
            return
        }
        try {
            if (mediaPlayers.size > 0) {
                for (i2 in 0..<mediaPlayers.size) {
                    if (mediaPlayers[i2].isPlaying) {
                        mediaPlayers[i2].stop()
                    }
                    mediaPlayers[i2].reset()
                    mediaPlayers[i2].release()
                }
            }
            mediaPlayers.clear()
            if (mediaPlayer != null && mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
                mediaPlayer?.reset()
                mediaPlayer?.release()
                mediaPlayer = null
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * A logged-in user whose adManager has interstitialCounter 1 and no "SUBSCRIPTION_DONE"
     * preference is sent to InAppScreen with the file path. isLoggedIn is cleared, so this detour
     * happens at most once until the flag is set again.
     */
    fun openRecheckScreen(filePath: String, fromInControl: Boolean) {
        if (App.Companion.isLoggedIn) {
            val adManager = (applicationContext as App).adManager
            if (adManager != null && adManager.interstitialCounter == 1) {
                val preferences = PreferenceManager.getDefaultSharedPreferences(this)
                AppPreferences.preferences = preferences
                if (!preferences.getBoolean("SUBSCRIPTION_DONE", false)) {
                    App.Companion.isLoggedIn = false
                    val intent =
                        Intent(this@TextToSpeechActivity, InAppScreen::class.java)
                    val mBundle = Bundle()
                    mBundle.putBoolean("fromAny", true)
                    mBundle.putString("gotoScreen", "7")
                    mBundle.putString("filePath", filePath)
                    intent.putExtras(mBundle)
                    this.startActivity(intent)
                    return
                }
            }
        }

        if (fromInControl) {
            // Set before the ad attempt so ActionCallback, which receives filePath, can continue
            // to the next screen after the ad. It is cleared when the direct path is taken.
            App.Companion.gotoScreenAfterAd = true
            // Opens the next screen directly only when no interstitial is available
            this.interstitialAd?.tryShowAd(listener = ActionCallback(9, this, filePath)) ?: run {
                App.Companion.gotoScreenAfterAd = false
                val intent = Intent(this, ReCheckFileScreen::class.java)
                val bundle = Bundle()
                bundle.putString("AudioPath", filePath)
                bundle.putString("from", "tts")
                intent.putExtras(bundle)
                this.startActivity(intent)
            }
        } else {
            // Without fromInControl, no ad is attempted.
            val intent = Intent(this, ReCheckFileScreen::class.java)
            val bundle = Bundle()
            bundle.putString("AudioPath", filePath)
            bundle.putString("from", "tts")
            intent.putExtras(bundle)
            this.startActivity(intent)
        }
    }

    /**
     * Acts on three states. While playing, it pauses. With no segment players, it resets and
     * builds fresh audio for the text. With players already built, it resumes at playIndex. A
     * missing network only shows a toast.
     */
    fun speakText(toSpeakText: String, fromTTS: Boolean) {
        if (!isNetworkAvailable()) {
            val message = getActivityString(R.string.no_internet_connection)
            lastToast?.cancel()
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            lastToast = toast
            toast?.show()
            return
        }

        if (isPlaying) {
            pausePlayback()
        } else if (mediaPlayers.size <= 0) {
            stopAndReset()
            // stopAndReset has just set readyToPlay true and isPlaying false, so these two lines
            // leave readyToPlay false and isPlaying true.
            readyToPlay = false

            isPlaying = !isPlaying

            binding

            val lang = languages[indexSourceLanguage].langCode

            // Every branch makes the same call, so the code only travels on as the tl parameter of
            // each URL.
            if (lang != "en" && lang != "fr" && lang != "de" && lang != "it" &&
                lang != "ja" && lang != "ko" && lang != "zh"
            ) {
                speakText(toSpeakText, lang, fromTTS)
            } else if (fromTTS) {
                speakText(toSpeakText, lang, fromTTS)
            } else {
                speakText(toSpeakText, lang, fromTTS)
            }
        } else if (mediaPlayers.size > 0) {
            try {
                binding.imgSpeakSource.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.play_v))
                // Resumes the segment saved by pausePlayback. An out-of-range playIndex is caught
                // and printed.
                mediaPlayers[playIndex].start()
                isPlaying = !isPlaying
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Volume 0 shows "turn on volume", and 1 to 5 shows "low volume". Speaking goes ahead in both
     * cases.
     */
    fun speakText(text: String, language: String, fromTTS: Boolean) {
        Log.e("TAG", "speakSentence: $language")

        val mAudioManager =
            getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (mStreamVolume <= 0) {
            val message = getActivityString(R.string.turn_on_volume)
            lastToast?.cancel()
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            lastToast = toast
            toast?.show()
        } else if (mStreamVolume <= 5) {
            val message = getActivityString(R.string.low_volume)
            lastToast?.cancel()
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            lastToast = toast
            toast?.show()
        }

        var text2 = text
        // Newlines become spaces before splitting, so chunk boundaries can fall only at spaces or
        // at the 99-character cut.
        text2 = Pattern.compile("\n").matcher(text2).replaceAll(" ")
        sentences = ArrayList()
        mediaPlayers.clear()
        val newLinePattern = Pattern.compile("\n")
        newLinePattern.matcher(text2).replaceAll(" ")
        // Text over 100 characters is cut into chunks at spaces. The chunk count is the length
        // divided by 100: 457 gives 4, then 5 because 457 > 400; 1234 gives 12, then
        // 13 because 1234 > 1200.
        if (text2.length > 100) {
            // Split long text into chunks of under 100 characters at word boundaries
            try {
                segmentCount = text2.length / 100
                if (text2.length > segmentCount * 100) {
                    segmentCount += 1
                }
                var startFromText = 0
                for (i3 in 0..<segmentCount) {
                    if (i3 == 0) {
                        // The first chunk ends at the last space inside the first 99 characters.
                        // If those 99 characters hold no space, it ends at the 99th and no
                        // character is skipped.
                        val st1Last = text2.substring(startFromText, 99)
                        val indexOf = st1Last.lastIndexOf(" ").takeIf { it >= 0 } ?: 99
                        sentences.add(text2.substring(0, indexOf))
                        // The space at the cut is skipped. If the last space is at index 90, the
                        // chunk is characters 0 to 89 and the next chunk starts at 91.
                        startFromText = if (indexOf < 99) indexOf + 1 else indexOf
                    } else if (i3 == segmentCount - 1) {
                        // More chunks are cut while over 100 characters remain after
                        // startFromText. When exactly 101 remain, the loop is skipped and the
                        // final chunk holds all 101.
                        while (text2.length - 1 - startFromText > 100) {
                            val st1Last = text2.substring(
                                startFromText,
                                startFromText + 99
                            )
                            val indexOf2 = st1Last.lastIndexOf(" ").takeIf { it >= 0 } ?: 99
                            sentences.add(
                                text2.substring(
                                    startFromText,
                                    startFromText + indexOf2
                                )
                            )
                            startFromText += if (indexOf2 < 99) indexOf2 + 1 else indexOf2
                        }
                        sentences.add(text2.substring(startFromText, text2.length))
                    } else {
                        val st1Last = text2.substring(startFromText, startFromText + 99)
                        val indexOf = st1Last.lastIndexOf(" ").takeIf { it >= 0 } ?: 99
                        sentences.add(text2.substring(startFromText, startFromText + indexOf))
                        // Same cut rule as the first chunk, but measured from startFromText.
                        startFromText = (if (indexOf < 99) indexOf + 1 else indexOf) + startFromText
                    }
                }
            } catch (err: Exception) {
                // A failure while splitting keeps the chunks added so far and still goes on to
                // build URLs for them.
                err.printStackTrace()
            }
        } else {
            sentences.add(text2)
        }
        // Keeps segmentCount equal to the real number of chunks, including after a partial split.
        segmentCount = sentences.size
        try {
            buildTranslateUrls(sentences, language, fromTTS)
        } catch (err2: Exception) {
            err2.printStackTrace()
        }
    }

    /**
     * Builds one request URL per chunk, in chunk order, and passes the list to showMainLayout on
     * lifecycleScope. Each chunk has "%" removed, then is URL-encoded as UTF-8 with "+" turned
     * into "%20", so "hi there" becomes "hi%20there".
     */
    fun buildTranslateUrls(
        sentences: ArrayList<String>,
        language: String,
        fromTTS: Boolean
    ) {
        val urls = ArrayList<String>()
        sentences.forEachIndexed { index, _ ->
            var tmp: String? = null
            try {
                tmp = sentences[index].replace("%".toRegex(), "")
                tmp = URLEncoder.encode(tmp, "UTF-8").replace("+", "%20")
            } catch (e: IndexOutOfBoundsException) {
                Log.e("TAG", "recursive :txt index is out of bound " + e.message)
            }

            val mAudioUrl =
                getString(R.string.tts_host) +
                        "translate_tts?ie=UTF-8&q=" + tmp + "&tl=" +
                        language +
                        "&client=tw-ob"
            Log.e("TAG", "mAudioUrl: $mAudioUrl")
            urls.add(mAudioUrl)
        }
        // Cleared before the URL list is handed over to showMainLayout.
        isPlaying = false

        lifecycleScope.launch { showMainLayout(this@TextToSpeechActivity, urls, fromTTS) }
    }

    /**
     * English text goes straight to speakText, which checks the network itself. For other
     * languages, a network and more than one character of untrimmed text are needed before
     * TranslateTask runs. The result comes back through the Callback set on the wrapper.
     */
    fun convertText(isFromTTS: Boolean) {
        if (languages[indexSourceLanguage].langCode == "en") {
            speakText(binding.editText.text.toString(), isFromTTS)
        } else if (isNetworkAvailable()) {
            if (binding.editText.text.toString().length > 1) {
                val targetLanguage = languages[indexSourceLanguage].langCode
                val textToTranslate =
                    binding.editText.text.toString()
                val audioUrlBuilder =
                    BillingClientWrapper(sourceLang, targetLanguage, textToTranslate)
                TranslateTask(audioUrlBuilder).execute()
                audioUrlBuilder.callback = Callback(this, isFromTTS)
            } else {
                val message = getActivityString(R.string.please_enter_text)
                lastToast?.cancel()
                val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
                lastToast = toast
                toast?.show()
            }
        } else {
            val message = getActivityString(R.string.no_internet_connection)
            lastToast?.cancel()
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            lastToast = toast
            toast?.show()
        }
    }

    /**
     * Marks that translation happened and speaks the translated text through the same path as
     * untranslated input.
     */
    fun onTranslated(translatedText: String, fromTTS: Boolean) {
        translated = true
        speakText(translatedText, fromTTS)
    }

    /**
     * Expects files named translated_audio_0.mp3 to translated_audio_(count-1).mp3 in saveDir.
     * With a count of 3, the command has three quoted "-i" inputs and "concat=n=3:v=0:a=1[out]",
     * maps only the joined audio, strips metadata and writes merged_audio.mp3. The command runs
     * asynchronously, and FFmpegSessionCallback receives the handler and fromTTS.
     */
    fun mergeAudioSegments(
        audioFilesCount: Int,
        saveDir: String,
        fromTTS: Boolean,
        ttsResultHandler: TtsResultHandler
    ) {
        mergedAudioPath = "$saveDir/merged_audio.mp3"

        val audioFilesList = ArrayList<String>()

        (0..<audioFilesCount).forEach {
            val audioFilePath =
                "$saveDir/translated_audio_$it.mp3"
            audioFilesList.add(audioFilePath)
        }

        val combinedArguments = StringBuilder()

        for (audioFile in audioFilesList) {
            // "-y" sits before every input. Each input path is quoted, but the output path is not.
            combinedArguments.append("-y -i '").append(audioFile).append("' ")
        }
        FFmpegKit.executeAsync(
            combinedArguments.toString() + " -filter_complex concat=n=" +
                    audioFilesList.size + ":v=0:a=1[out] -map [out] -vn -map_metadata -1 " +
                    mergedAudioPath, FFmpegSessionCallback(
                this,
                ttsResultHandler, fromTTS
            )
        )
    }

    /**
     * Always hides the isPremium view, whatever the user's status.
     */
    fun showPremiumIcon() {
        binding.isPremium.hideView()
    }
}
