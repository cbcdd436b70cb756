package app.effects

import android.media.MediaPlayer
import android.os.Looper
import app.effects2.ActivityLauncher
import app.handlers.MessageHandler
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.un4seen.bass.BASS
import com.un4seen.bass.BASS_FX

/**
 * The live effect player of the effects screen: one BASS stream over [filePath] (a decode stream,
 * wrapped in a reverse stream and a playable tempo stream) with the preset's pitch, tempo, rate,
 * direction and FX. [handler] ticks every 50 ms while playing and moves the seek bar.
 * SaveAudioTask rebuilds [streamHandle] as a decode chain and re-applies the preset through the
 * same setters to render the WAV.
 */
class AudioEffect(val filePath: String?) {

    /** With the effects screen as [owner], the end of playback resets its controls. */
    constructor(owner: Any?, filePath: String?) : this(filePath) {
        if (owner is ApplyEffectsActivity) this.owner = ActivityLauncher(owner, 26)
    }

    /** The handle of the current top stream; 0 when the file could not be opened. */
    var streamHandle = 0
    var channel: Int
        get() = streamHandle
        set(value) { streamHandle = value }
    val stream: Int get() = streamHandle
    val handle: Int get() = streamHandle

    var playing = false
    val isPlaying: Boolean get() = playing
    var isActive = false
    /** Whole seconds, set by the tick handler. */
    var position = 0
    var duration = 0

    /** Receives onPlaybackFinished at the end; its owner is the effects screen. */
    var owner: ActivityLauncher? = null
    var callback: ActivityLauncher?
        get() = owner
        set(value) { owner = value }

    val handler: MessageHandler = MessageHandler(this, Looper.getMainLooper())

    var reverbFx = 0
    var tempoFx = 0
    var echoFx = 0
    var pitchFx = 0
    private var flangerFx = 0
    private var distortionFx = 0
    private var eqFx = 0

    private var reverse = false
    private var rate = 0f
    private var pitch = 0
    private var flanger = false
    private var distortion = 0f
    private var reverb: FloatArray? = null
    private var echo = false
    private var preset = 0
    private var target = 0
    private var params: FloatArray = FloatArray(4)
    private var volume = 1f
    private var enabled = true
    private var pan = 0f
    private var errorListener: MediaPlayer.OnErrorListener? = null

    val savedIndex: Int get() = preset
    val savedParams: FloatArray get() = params.copyOf()

    init {
        start()
    }

    /** Opens the playable stream chain if it is not open yet. */
    fun start() {
        if (streamHandle != 0 || filePath == null) return
        val decode = BASS.BASS_StreamCreateFile(filePath, 0, 0, BASS.BASS_STREAM_DECODE)
        if (decode == 0) {
            errorListener?.onError(null, BASS.BASS_ErrorGetCode(), 0)
            return
        }
        val reversed = BASS_FX.BASS_FX_ReverseCreate(decode, 2f, BASS.BASS_STREAM_DECODE or BASS_FX.BASS_FX_FREESOURCE)
        streamHandle = BASS_FX.BASS_FX_TempoCreate(reversed, BASS_FX.BASS_FX_FREESOURCE)
        isActive = streamHandle != 0
        reverbFx = 0; tempoFx = 0; echoFx = 0; pitchFx = 0; flangerFx = 0; distortionFx = 0; eqFx = 0
        applyDirection()
        setRate(rate)
        setPitch(pitch)
        setFlanger(flanger)
        setDistortion(distortion)
        setReverb(reverb)
        setEcho(echo)
        setVolume(volume)
        setPan(pan)
    }

    /** BASS_FX reverse streams play backwards until told otherwise. */
    private fun applyDirection() {
        if (streamHandle != 0) {
            BASS.BASS_ChannelSetAttribute(
                BASS_FX.BASS_FX_TempoGetSource(streamHandle), BASS_FX.BASS_ATTRIB_REVERSE_DIR,
                (if (reverse) BASS_FX.BASS_FX_RVS_REVERSE else BASS_FX.BASS_FX_RVS_FORWARD).toFloat()
            )
        }
    }

    fun setReverse(value: Boolean) {
        reverse = value
        playInReverse = value
        applyDirection()
    }

    /** Playback rate change in percent (0 = unchanged); it moves pitch and speed together. */
    fun setRate(value: Float) {
        rate = value
        applyDirection()
        if (streamHandle != 0) {
            val info = BASS.BASS_CHANNELINFO()
            if (BASS.BASS_ChannelGetInfo(streamHandle, info)) {
                BASS.BASS_ChannelSetAttribute(streamHandle, BASS_FX.BASS_ATTRIB_TEMPO_FREQ, info.freq * (1 + value / 100f))
            }
        }
    }

    /** Pitch shift in semitones. */
    fun setPitch(value: Int) {
        pitch = value
        applyDirection()
        if (streamHandle != 0) {
            BASS.BASS_ChannelSetAttribute(streamHandle, BASS_FX.BASS_ATTRIB_TEMPO_PITCH, value.toFloat())
        }
    }

    fun setFlanger(value: Boolean) {
        flanger = value
        if (streamHandle == 0) return
        flangerFx = swapFx(flangerFx, if (value) BASS.BASS_FX_DX8_FLANGER else null)
    }

    /** Distortion amount 0..1 (0 = off). */
    fun setDistortion(value: Float) {
        distortion = value
        if (streamHandle == 0) return
        distortionFx = swapFx(distortionFx, if (value > 0f) BASS.BASS_FX_DX8_DISTORTION else null)
        if (value > 0f) {
            val p = BASS.BASS_DX8_DISTORTION()
            p.fEdge = value * 100f
            BASS.BASS_FXSetParameters(distortionFx, p)
        }
    }

    /** DX8 reverb: in-gain dB, mix dB, time ms, HF ratio; null or empty = off. */
    fun setReverb(value: FloatArray?) {
        reverb = value
        if (streamHandle == 0) return
        reverbFx = swapFx(reverbFx, if (value != null && value.size >= 4) BASS.BASS_FX_DX8_REVERB else null)
        if (value != null && value.size >= 4) {
            val p = BASS.BASS_DX8_REVERB()
            p.fInGain = value[0]
            p.fReverbMix = value[1]
            p.fReverbTime = value[2]
            p.fHighFreqRTRatio = value[3]
            BASS.BASS_FXSetParameters(reverbFx, p)
        }
    }

    fun setEcho(value: Boolean) {
        echo = value
        if (streamHandle == 0) return
        echoFx = swapFx(echoFx, if (value) BASS.BASS_FX_DX8_ECHO else null)
    }

    /** Removes the FX [old] (0 = none) from the stream and sets a new one of [type] when given; returns its handle or 0. */
    private fun swapFx(old: Int, type: Int?): Int {
        if (old != 0) BASS.BASS_ChannelRemoveFX(streamHandle, old)
        return if (type != null) BASS.BASS_ChannelSetFX(streamHandle, type, 1) else 0
    }

    fun setPreset(value: Int) {
        preset = value
    }

    fun setTarget(value: Int) {
        target = value
    }

    fun restoreIndex(value: Int) {
        preset = value
    }

    /** Re-applies saved parameters and the FX that SaveAudioTask does not set itself. */
    fun restoreParams(value: FloatArray) {
        params = value.copyOf()
        setFlanger(flanger)
        setDistortion(distortion)
        setVolume(volume)
        setPan(pan)
    }

    fun applyParams(value: FloatArray) {
        params = value.copyOf()
    }

    fun setVolume(value: Float) {
        volume = value
        if (streamHandle != 0) BASS.BASS_ChannelSetAttribute(streamHandle, BASS.BASS_ATTRIB_VOL, value)
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun setPan(value: Float) {
        pan = value
        if (streamHandle != 0) BASS.BASS_ChannelSetAttribute(streamHandle, BASS.BASS_ATTRIB_PAN, value)
    }

    fun setOnErrorListener(listener: MediaPlayer.OnErrorListener?) {
        errorListener = listener
    }

    /** Moves to [seconds] from the start. */
    fun seekTo(seconds: Int) {
        if (streamHandle == 0) return
        BASS.BASS_ChannelSetPosition(
            streamHandle,
            BASS.BASS_ChannelSeconds2Bytes(streamHandle, seconds.coerceAtLeast(0).toDouble()),
            BASS.BASS_POS_BYTE
        )
    }

    fun pause() {
        playing = false
        if (streamHandle != 0) BASS.BASS_ChannelPause(streamHandle)
    }

    fun stop() {
        pause()
        handler.removeMessages(0)
    }

    fun stopEffect() {
        stop()
    }

    fun reset() {
        seekTo(0)
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
        playing = false
        isActive = false
        if (streamHandle != 0) BASS.BASS_StreamFree(streamHandle)
        streamHandle = 0
    }

    companion object {
        /** Set by the preset in use; the tick handler then counts down to 0. */
        @JvmStatic
        var playInReverse = false
    }
}
