/*
 * Screen that speaks the user's typed text, translating it first unless the target language is
 * English. It splits the text into chunks of about 100 characters and builds one remote speech
 * request URL per chunk. It hands the URL list to a coroutine, and FFmpeg can later merge the
 * per-chunk mp3 files into one file whose path is passed to the review screen. The instance
 * methods and the companion helpers share mutable state on the activity: chunks, mediaPlayers,
 * currentIndex, isPlaying, isIdle, chunkCount and audioPath. The helpers take the activity as an
 * argument, and callback objects call them. Playback either resumes the per-chunk players from
 * currentIndex or uses the single mediaPlayer for a file path. App.adCounter decides whether an
 * interstitial comes before opening the review screen.
 */
package com.ixleno.newvoicechanger.Activities.TextToSpeech

import ads.InterstitialAdHelper
import base.BaseActivity
import callbacks.BottomAdCoroutine
import callbacks.ClickListener
import callbacks.CompletionCallback
import callbacks.ConvertClick
import callbacks.ErrorListener
import callbacks.FfmpegCallback
import callbacks.InputTextWatcher
import callbacks.IntClickListener
import callbacks.LanguageListInit
import callbacks.PreparedListener
import callbacks.ResultCallback
import callbacks.TranslateCallback
import callbacks.TtsLazyInit
import callbacks.TtsSetupCoroutine
import callbacks.TtsStateCoroutine
import data.BooleanPreference
import data.TranslationRequest
import databinding.TextToSpeechBinding
import helpers.AppHelper
import models.LanguageItem
import tasks.TranslateTask
import utils.AppUtils
import utils.TouchListener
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
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.U_2
import androidx.lifecycle.lifecycleScope
import com.arthenica.ffmpegkit.FFmpegKit
import com.ixleno.newvoicechanger.Activities.MainScreen.MainActivity
import com.ixleno.newvoicechanger.Activities.ReCheckFileScreen
import com.ixleno.newvoicechanger.Ads.App
import kotlinx.coroutines.launch
import java.net.URI
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

/**
 * The callback objects and the companion helpers receive this activity and reach its public fields
 * directly, so renaming or narrowing a field affects them too.
 */
class TextToSpeechActivity : BaseActivity(), TextToSpeech.OnInitListener {
    /**
     * Index into mediaPlayers where a resume starts. pausePlayback sets it to the player it
     * paused, and resetPlayback sets it back to 0.
     */
    var currentIndex: Int = 0
    /**
     * speakOrPlay starts or resumes when this is false and pauses when it is true, so it must
     * match what is actually sounding.
     */
    var isPlaying: Boolean = false
    var mediaPlayer: MediaPlayer? = null
    var adReady = false
    var interstitialAd: InterstitialAdHelper? = null
    /**
     * View binding, inflated on first access; onCreate uses its root as the content view, so every
     * other view access goes through this same instance.
     */
    val digit by lazy { TextToSpeechBinding.inflate(layoutInflater) }
    /**
     * Unchecked cast of the language list. indexSourceLanguage is used directly as an index into
     * it.
     */
    @Suppress("UNCHECKED_CAST")
    val languages: ArrayList<LanguageItem> by lazy { LanguageListInit.languageList.invoke() as ArrayList<LanguageItem> }

    // Lazy values that are created but never read
    init {
        lazy(TtsLazyInit(this, 5))
        lazy(TtsLazyInit(this, 6))
    }

    /**
     * Stored through a preference delegate under "TARGET_LANGUAGE". It selects the language whose
     * code is used for speech and translation, and updateLanguageUi shows the value -1 as Auto.
     */
    var indexSourceLanguage: Int by BooleanPreference(AppHelper.getPreferences(), "TARGET_LANGUAGE", 15)
    /**
     * Sent as the source language of every translation request built in speakText.
     */
    val sourceLanguage = "auto"
    val textToSpeech: TextToSpeech by lazy { TtsLazyInit(this, 9).invoke() as TextToSpeech }
    /**
     * Number of chunks for the current utterance. speakSentence overwrites it with the real
     * chunks.size, and resetPlayback puts it back to 1.
     */
    var chunkCount = 1
    /**
     * speakOrPlay and pausePlayback set this to false, and resetPlayback sets it to true.
     * handleBack pauses instead of leaving only while isPlaying is true and this is false.
     */
    var isIdle = true
    var chunks: ArrayList<String> = ArrayList()
    /**
     * One player per chunk. speakSentence clears the list before each new utterance, and
     * speakOrPlay resumes these players instead of requesting speech again while the list is not
     * empty.
     */
    val mediaPlayers: ArrayList<MediaPlayer> = ArrayList()
    /**
     * Empty until mergeAudioChunks stores the merged file path. onConvertClick branches on whether
     * this is empty.
     */
    var audioPath: String = ""
    /**
     * Read from the "SUBSCRIPTION_DONE" preference. When true, prepareBottomAd hides the bottom ad
     * and onResume hides the convert badge.
     */
    val subscription: Boolean by BooleanPreference(AppHelper.getPreferences(), "SUBSCRIPTION_DONE", false)

    init {
        lazy(TtsLazyInit(this, 7))
    }

    /**
     * When true, handleBack starts MainActivity before finishing.
     */
    val backToMain: Boolean by lazy { TtsLazyInit(this, 3).invoke() as Boolean }
    val premiumBadge by lazy { TtsLazyInit(this, 0).invoke() }
    /**
     * Both launchers are registered during construction, as the Activity Result API requires
     * before the activity starts. Each sends its result to ResultCallback with its own id, 0 or 1.
     */
    val pickerLauncher =
        registerForActivityResult(U_2(3), ResultCallback(this, 0))
    val audioPickerLauncher =
        registerForActivityResult(U_2(3), ResultCallback(this, 1))
    /**
     * The content view must be set first because the insets, toolbar and listeners all use views
     * of the same binding. The convert button is debounced at 1000 ms and the speaker icon at 100
     * ms.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(digit.root)
        AppUtils.applyInsets(
            this, digit.appBarLayout, digit.root
        )
        setSupportActionBar(digit.toolbar)
        digit.showAdTextLyt.setOnTouchListener(TouchListener(0))
        digit.tvSourceLanguage.isSelected = true
        digit.tvTargetName.isSelected = true
        digit.toolbar.setNavigationOnClickListener(IntClickListener(0, this))
        digit.btnLanguage.setOnClickListener(ClickListener(this, digit, 0))
        AppUtils.setDebouncedClick(digit.imgSpeakSource, 100L, TtsLazyInit(this, 4))
        AppUtils.setDebouncedClick(digit.btnConvert, 1000L, ConvertClick(this, digit))
        digit.btnClear.setOnClickListener(IntClickListener(1, digit))
        digit.btnCopy.setOnClickListener(ClickListener(this, digit, 1))
        // The initial button states use the trimmed text, so whitespace-only input is passed as an
        // empty string.
        val e = digit.editText.text.toString().trim()
        AppUtils.updateButtonState(digit.btnConvert, e)
        AppUtils.updateButtonState(digit.btnClear, e)
        AppUtils.updateButtonState(digit.btnCopy, e)
        AppUtils.updateButtonState(digit.imgSpeakSource, e)
        digit.editText.addTextChangedListener(InputTextWatcher(this, digit))
        updateLanguageUi()
        lifecycleScope.launch(block = TtsSetupCoroutine(this, null))
    }
    /**
     * The engine's init status is ignored.
     */
    override fun onInit(status: Int) {
    }
    /**
     * Back does nothing while either the ad text overlay or the ad layout is visible. Otherwise it
     * stops the engine and either pauses active playback or leaves the screen.
     */
    fun handleBack() {
        val transText: TextView = digit.showAdTextLyt
        val adLayout = digit.adLayout.main

        if (transText.visibility == View.GONE && adLayout.visibility == View.GONE) {
            textToSpeech.stop()
            if (isPlaying && !isIdle) {
                pausePlayback()
            } else {
                if (backToMain) {
                    // The extras bundle attached here is empty.
                    val i = Intent(this, MainActivity::class.java)
                    val bundle = Bundle()
                    i.putExtras(bundle)
                    startActivity(i)
                }
                finish()
            }
        }
    }
    /**
     * Stopping and releasing every player keeps audio from continuing in the background. Hiding
     * the overlay means handleBack is not blocked by it when the user returns.
     */
    override fun onPause() {
        super.onPause()
        textToSpeech.stop()
        resetPlayback()
        if (digit.showAdTextLyt.visibility == View.VISIBLE) {
            AppUtils.hide(digit.showAdTextLyt)
        }
    }
    /**
     * The engine is shut down before the players are released. Any exception during release is
     * swallowed, so teardown never throws from here.
     */
    override fun onDestroy() {
        super.onDestroy()
        textToSpeech.shutdown()
        try {
            if (mediaPlayers.size > 0) {
                // Each chunk player is stopped if playing, then reset and released. The list
                // itself is not cleared here.
                for (i in 0..<mediaPlayers.size) {
                    if (mediaPlayers[i].isPlaying) {
                        mediaPlayers[i].stop()
                    }
                    mediaPlayers[i].reset()
                    mediaPlayers[i].release()
                }
            }
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                }
                mediaPlayer!!.release()
                mediaPlayer = null
            }
        } catch (_: Exception) {
        }
    }
    /**
     * Returns false even for Back, so this method does not report the key as consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
        }
        return false
    }
    fun hidePremiumBadge() {
        AppUtils.hide(digit.isPremium)
    }
    override fun onResume() {
        super.onResume()
        // The badge shows only when the user has no subscription and the counter is exactly 3, the
        // value at which onConvertClick skips the interstitial.
        if (!subscription && App.adCounter == 3) {
            AppUtils.show(digit.isPremiumConvert)
        } else {
            AppUtils.hide(digit.isPremiumConvert)
        }
    }
    /**
     * Shows the selected language's label and flag. With index -1 the label is "Auto", the
     * languages lookup in the try block throws, and the fallback drawable is used.
     */
    fun updateLanguageUi() {
        val b: TextToSpeechBinding = digit
        hidePremiumBadge()
        val tvTargetName: TextView = b.tvTargetName
        val imgTargetFlag: AppCompatImageView = b.imgTargetFlag

        tvTargetName.text = if (indexSourceLanguage == -1) "Auto"
        else languages[indexSourceLanguage].label

        try {

            // The drawable for the flag "do" is named "do_"
            val flagRes = languages[indexSourceLanguage].flagName
                .lowercase(Locale.ENGLISH)
                .let { if (it == "do") "do_" else it }

            // getIdentifier returns 0 when no drawable has that name.
            val flagId = resources.getIdentifier(flagRes, "drawable", packageName)
            imgTargetFlag.setImageResource(flagId)

        } catch (_: Exception) {
            imgTargetFlag.setImageDrawable(ResourcesCompat.getDrawable(resources, 2131232505, theme))
        }
    }

   /**
    * Builds one URL per text in list order, so URL i belongs to chunk i. It then resets isPlaying
    * and passes the URLs and the save flag to TtsStateCoroutine.
    */
   fun buildTtsUrls(
        textList: ArrayList<String>,
        language: String,
        save: Boolean
    ) {
        val urlList = ArrayList<String>()

        for ((index, text) in textList.withIndex()) {
            val encoded = try {
                // Existing percent signs are removed before spaces become %20, so user text cannot
                // turn into a percent escape. Other reserved characters are percent-encoded too.
                val withoutPercent = text.replace("%".toRegex(), "")
                try {
                    // URLEncoder uses form encoding, where a space becomes '+'. Replacing '+'
                    // gives %20, so "a b%c" becomes "a bc" and then "a%20bc".
                    URLEncoder.encode(withoutPercent, "UTF-8").replace("+", "%20")
                } catch (e: IndexOutOfBoundsException) {
                    Log.e("TAG", "recursive :txt index is out of bound ${e.message}")
                    withoutPercent
                }
            } catch (e: IndexOutOfBoundsException) {
                Log.e("TAG", "recursive :txt index is out of bound ${e.message}")
                null
            }

            val ttsUrl =
                "https://translate.google.com/translate_tts?ie=UTF-8&q=$encoded&tl=$language&client=tw-ob"

            Log.e("TAG", "mAudioUrl: $ttsUrl")

            urlList.add(ttsUrl)
        }

        isPlaying = false

        lifecycleScope.launch(block = TtsStateCoroutine(this, null, urlList, save))
    }


    /**
     * The value read is the current music stream volume despite the name. A value of 0 shows one
     * toast, 1 to 5 shows another, and speech continues in both cases.
     */
    fun speakSentence(txtToPlay: String, language: String, save: Boolean) {
        Log.e("TAG", "speakSentence: $language")
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (maxVolume <= 0) {
            val newstr = AppUtils.getStr(this, 2132017802)
            AppUtils.currentToast?.cancel()
            AppUtils.currentToast = Toast.makeText(this, newstr, Toast.LENGTH_SHORT)
            AppUtils.currentToast?.show()
        } else if (maxVolume <= 5) {
            val newstr = AppUtils.getStr(this, 2132017475)
            AppUtils.currentToast?.cancel()
            AppUtils.currentToast = Toast.makeText(this, newstr, Toast.LENGTH_SHORT)
            AppUtils.currentToast?.show()
        }
        // Newlines become spaces so they cannot end up inside a chunk or the request text.
        val textToPlay2 = Pattern.compile("\n").matcher(txtToPlay).replaceAll(" ")
        chunks = ArrayList()
        mediaPlayers.clear()

        Pattern.compile("\n").matcher(textToPlay2).replaceAll(" ")

        // Split text longer than 100 characters into chunks that end at a space
        if (textToPlay2.length > 100) {
            try {
                var j = 0
                chunkCount = textToPlay2.length / 100
                val l = chunkCount
                if (textToPlay2.length > chunkCount * 100) {
                    chunkCount = l + 1
                }

                // The last iteration keeps cutting while more than 100 characters remain, so the
                // count computed above is only a starting estimate.
                for (k in 0 until chunkCount) {
                    if (k == 0) {
                        val spaceIndex1 = textToPlay2.substring(j, 99).lastIndexOf(" ")
                        val cut = if (spaceIndex1 == -1) 99 else spaceIndex1
                        val substring = textToPlay2.substring(0, cut)
                        chunks.add(substring)
                        j = if (spaceIndex1 == -1) 99 else spaceIndex1 + 1
                    } else if (k == chunkCount - 1) {
                        while ((textToPlay2.length - 1) - j > 100) {
                            val spaceIndex1 = textToPlay2.substring(j, j + 99).lastIndexOf(" ", j)
                            val cut = if (spaceIndex1 == -1) 99 else spaceIndex1
                            val substring = textToPlay2.substring(j, j + cut)
                            chunks.add(substring)
                            j = j + if (spaceIndex1 == -1) 99 else spaceIndex1 + 1
                        }
                        val substring = textToPlay2.substring(j, textToPlay2.length)
                        chunks.add(substring)
                    } else {
                        val spaceIndex1 = textToPlay2.substring(j, j + 99).lastIndexOf(" ", j)
                        val cut = if (spaceIndex1 == -1) 99 else spaceIndex1
                        val substring = textToPlay2.substring(j, j + cut)
                        chunks.add(substring)
                        j = j + if (spaceIndex1 == -1) 99 else spaceIndex1 + 1
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            chunks.add(textToPlay2)
        }
        // Replaces the estimate with the number of chunks actually produced.
        chunkCount = chunks.size

        // A failure while building URLs is printed and not rethrown.
        try {
            buildTtsUrls(chunks, language, save)
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    /**
     * Plays a single file path through mediaPlayer, releasing any previous instance first.
     * Preparation is asynchronous, and PreparedListener handles the ready player.
     */
    fun playAudio(path: String) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer!!.release()
                mediaPlayer = null
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
        mediaPlayer = MediaPlayer()


        try {
            val correctPath = if (Build.VERSION.SDK_INT <= 26) y7.j_2.Z(path) else path
            // URI throws for illegal characters such as a raw space, which sends control to the
            // catch block. toASCIIString percent-encodes any non-ASCII characters.
            val uri = URI(correctPath)

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            mediaPlayer?.setAudioAttributes(audioAttributes)
            mediaPlayer?.setDataSource(uri.toASCIIString())
            mediaPlayer?.prepareAsync()

            mediaPlayer?.isLooping = false
            mediaPlayer?.setOnErrorListener(ErrorListener(this, 0))
            mediaPlayer?.setOnPreparedListener(PreparedListener(this))
        } catch (e: Exception) {
            resetPlayback()
            val adLayout = digit.adLayout.main
            AppUtils.hide(adLayout)
        }
    }

    /**
     * Returns all playback state to its initial values. Every chunk player is stopped, reset and
     * released, and the list is cleared. The single mediaPlayer is released here only if it is
     * currently playing.
     */
    fun resetPlayback() {
        try {
            isPlaying = false
            isIdle = false
            digit.imgSpeakSource.setImageDrawable(ContextCompat.getDrawable(this, 2131232545))
            isPlaying = false
            chunkCount = 1
            currentIndex = 0
            isIdle = true
            if (mediaPlayers.size > 0) {
                for (i in mediaPlayers.indices) {
                    if (mediaPlayers[i].isPlaying) {
                        mediaPlayers[i].stop()
                    }
                    mediaPlayers[i].reset()
                    mediaPlayers[i].release()
                }
            }
            mediaPlayers.clear()
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
                mediaPlayer!!.reset()
                mediaPlayer!!.release()
                mediaPlayer = null
            }
        } catch (_: Exception) {
        }
    }

    /**
     * There are three paths. Without internet it shows a toast. When not playing, it resumes the
     * chunk players or starts a new request. When playing, it pauses.
     */
    fun speakOrPlay(txtToPlay: String, save: Boolean) {
        if (!AppUtils.hasInternet(this)) {
            val newstr = AppUtils.getStr(this, 2132017643)
            AppUtils.currentToast?.cancel()
            AppUtils.currentToast = Toast.makeText(this, newstr, Toast.LENGTH_SHORT)
            AppUtils.currentToast?.show()
        } else if (!isPlaying) {
            if (mediaPlayers.isNotEmpty()) {
                try {
                    digit.imgSpeakSource.setImageDrawable(ContextCompat.getDrawable(this, 2131232545))
                    // Resumes from the chunk saved by pausePlayback. On API levels above 26 that
                    // chunk was rewound to its start.
                    mediaPlayers[currentIndex].start()
                    // isPlaying is false on this path, so xor true sets it to true.
                    isPlaying = (isPlaying xor true)
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // A fresh request first clears old players, then marks playback as active before
                // the speech request is built.
                resetPlayback()
                isIdle = false
                isPlaying = (isPlaying xor true)
                val lang = digit
                val languageTo = languages[indexSourceLanguage].code
                if (languageTo == "en" ||
                    languageTo == "fr" ||
                    languageTo == "de" ||
                    languageTo == "it" ||
                    languageTo == "ja" ||
                    languageTo == "ko" ||
                    languageTo == "zh"
                ) {
                    if (save) {
                        speakSentence(txtToPlay, languages[indexSourceLanguage].code, save)
                    } else {
                        speakSentence(txtToPlay, languages[indexSourceLanguage].code, save)
                    }
                } else {
                    speakSentence(txtToPlay, languages[indexSourceLanguage].code, save)
                }
            }
        } else {
            pausePlayback()
        }
    }


    /**
     * Pauses every chunk player that is playing, rewinds it on API levels above 26, and records
     * its index in currentIndex for the next resume. With no players, only the engine is stopped
     * and the flags stay unchanged.
     */
    fun pausePlayback() {
        textToSpeech.stop()
        if (mediaPlayers.size > 0) {
            var i = 0
            val size = mediaPlayers.size
            while (i < size) {
                if (mediaPlayers[i].isPlaying) {
                    mediaPlayers[i].pause()
                    if (Build.VERSION.SDK_INT > 26) {
                        mediaPlayers[i].seekTo(0)
                    }
                    currentIndex = i
                }
                i = i + 1
            }
            // Together with the next line, this always leaves isPlaying false.
            isPlaying = (isPlaying xor true)
            isPlaying = false
            isIdle = false
            digit.imgSpeakSource.setImageDrawable(ContextCompat.getDrawable(this, 2131232545))
        }
    }
    companion object {
        @JvmStatic
        fun onConvertClick(activity: TextToSpeechActivity) {
            activity.hidePremiumBadge()
            if (activity.digit.editText.text.toString().isNotEmpty()) {
                if (AppUtils.isConnected(activity)) {
                    if (activity.audioPath.isEmpty()) {
                        val adLayout = activity.digit.adLayout.main
                        AppUtils.show(adLayout)
                        AppUtils.postDelayed(100L, TtsLazyInit(activity, 2))
                    } else {
                        activity.resetPlayback()
                        activity.mediaPlayer?.release()
                        // Example from 0: clicks 1 to 3 take the ad path and raise the counter to
                        // 3. Click 4 resets it to 0, opens the screen directly and leaves 1, so
                        // two of every three later clicks take the ad path.
                        if (App.adCounter < 3) {
                            App.isAdShowing = true
                            val shown = activity.interstitialAd?.let {
                                it.show(LanguageListInit.adCallback, CompletionCallback(activity, 0))
                                Unit
                            }
                            // shown is null only when no interstitial helper exists. In that case
                            // the flag is cleared and the review screen opens at once. When a
                            // helper exists, the screen is not opened here.
                            if (shown == null) {
                                App.isAdShowing = false
                                val intent = Intent(activity, ReCheckFileScreen::class.java)
                                val extras = Bundle()
                                extras.putString("AudioPath", activity.audioPath)
                                extras.putString("from", "tts")
                                intent.putExtras(extras)
                                activity.startActivity(intent)
                            }
                        } else {
                            App.adCounter = 0
                            val intent = Intent(activity, ReCheckFileScreen::class.java)
                            val extras = Bundle()
                            extras.putString("AudioPath", activity.audioPath)
                            extras.putString("from", "tts")
                            intent.putExtras(extras)
                            activity.startActivity(intent)
                        }
                        App.adCounter++
                    }
                } else {
                    val str = AppUtils.getStr(activity, 2132017643)
                    AppUtils.currentToast?.cancel()
                    AppUtils.currentToast = Toast.makeText(activity, str, Toast.LENGTH_SHORT)
                    AppUtils.currentToast?.show()
                }
            }
        }
        @JvmStatic
        fun prepareBottomAd(activity: TextToSpeechActivity) {
            if (AppUtils.isConnected(activity)
                && !activity.subscription
            ) {
                activity.lifecycleScope.launch(block = BottomAdCoroutine(activity, null))
                return
            }
            val adLayout = activity.digit.adLayout.frameBottom
            AppUtils.hide(adLayout)
        }

        @JvmStatic
        fun speakText(activity: TextToSpeechActivity, isExport: Boolean) {
            val currentLanguage = activity.languages[activity.indexSourceLanguage].code
            when (currentLanguage) {
                "en" -> {
                    activity.speakOrPlay(activity.digit.editText.text.toString(), isExport)
                    return
                }
            }
            if (AppUtils.hasInternet(activity)) {
                if (activity.digit.editText.text.toString().length > 1) {
                    val currentLanguageTo = currentLanguage
                    val searchText = activity.digit.editText.text.toString()
                    val language = activity.sourceLanguage
                    val request = TranslationRequest()
                    request.sourceLanguage = language
                    request.targetLanguage = currentLanguageTo
                    request.text = searchText
                    TranslateTask(0, request).execute()
                    request.listener = TranslateCallback(activity, isExport)
                } else {
                    val newstr23 = AppUtils.getStr(activity, 2132017566)
                    AppUtils.currentToast?.cancel()
                    AppUtils.currentToast = Toast.makeText(activity, newstr23, Toast.LENGTH_SHORT)
                    AppUtils.currentToast?.show()
                }
            } else {
                val newstr2 = AppUtils.getStr(activity, 2132017643)
                AppUtils.currentToast?.cancel()
                AppUtils.currentToast = Toast.makeText(activity, newstr2, Toast.LENGTH_SHORT)
                AppUtils.currentToast?.show()
            }
        }

        @JvmStatic
        fun setupAds(activity: TextToSpeechActivity) {
            activity.interstitialAd = InterstitialAdHelper(
                activity,
                "ADMOB_INTERSTITIAL_TTS_ACTIVITY",
                (activity.application as App).appState
            )
            activity.interstitialAd?.load()

            if ((activity.applicationContext as App).appState?.getRemoteString("AB_TESTING") == "ad_changes_old") {
                (activity.applicationContext as App).appState?.loadNativeAd(
                    activity, "ADMOB_NATIVE_TTS_ACTIVITY",
                    activity.findViewById<FrameLayout>(2131362193), activity.findViewById<FrameLayout>(2131362192),
                    activity.findViewById<FrameLayout>(2131362191), 2131558630,
                    "bottom")
            } else {
                (activity.applicationContext as App).appState?.loadNativeAd(
                    activity, "ADMOB_NATIVE_TTS_ACTIVITY",
                    activity.findViewById<FrameLayout>(2131362193), activity.findViewById<FrameLayout>(2131362192),
                    activity.findViewById<FrameLayout>(2131362191), 2131558640,
                    "bottom")
            }
        }
        @JvmStatic
        fun mergeAudioChunks(
            activity: TextToSpeechActivity,
            chunkCount: Int,
            chunkDir: String,
            isPreview: Boolean,
            adListener: CompletionCallback
        ) {
            activity.audioPath = "$chunkDir/merged_audio.mp3"
            val file = ArrayList((0..<chunkCount).map { "$chunkDir/translated_audio_$it.mp3" })
            val builder = StringBuilder()
            for (path in file) {
                builder.append("-y -i '").append(path).append("' ")
            }
            val numInputs = file.size
            // Example with chunkCount 2: the command has two "-y -i" inputs followed by
            // concat=n=2:v=0:a=1. That joins two audio-only streams into [out], and -map_metadata
            // -1 drops the input metadata.
            val filterComplex =
                "$builder -filter_complex concat=n=$numInputs:v=0:a=1[out] -map [out] -vn -map_metadata -1 ${activity.audioPath}"

            // The result goes to FfmpegCallback together with adListener and isPreview.
            FFmpegKit.executeAsync(
                filterComplex,
                FfmpegCallback(activity, adListener, isPreview)
            )
        }
    }
}
