package app.effects

/**
 * One voice preset: read from the "effects.dat" asset (LoadEffectsJob) or built in code by
 * ApplyEffectsActivity. AudioEffect applies it live and SaveAudioTask renders it.
 * pitch is in semitones, rate and tempo in percent, reverb holds the DX8 reverb values (in-gain dB,
 * mix dB, time ms, HF ratio), eq the DX8 parametric EQ (center Hz, bandwidth, gain dB).
 */
class EffectInfo() {
    var id = 0
    var iconRes = 0
    var name = ""
    var offset = 0f
    var pitch = 0
    var basePitch = 0
    var rate = 0f
    var tempo = 0f
    var flanger = false
    var reverse = false
    @set:JvmName("setIsReverse")
    var isReverse: Boolean
        get() = reverse
        set(value) { reverse = value }
    var echo = false
    var reverb: FloatArray? = null
    var eq: FloatArray? = null
    var distortion = 0f
    var params: FloatArray = floatArrayOf(-1f, 0f, 0.1f, 0f)
    var preset = 0
    var volume = 0f
    var gain = 1f
    @JvmField
    var enabled = true
    var pan = 0f
    var value = 0
    var isPlaying = false

    /**
     * The in-code presets: reverse, flanger, enabled and echo flags, then the four reverb values,
     * distortion and echo depth.
     */
    constructor(
        id: Int, iconRes: Int, name: String,
        reverse: Boolean, flanger: Boolean, enabled: Boolean, echo: Boolean,
        reverb0: Float, reverb1: Float, reverb2: Float, reverb3: Float,
        distortion: Float, echoDepth: Float
    ) : this() {
        this.id = id
        this.iconRes = iconRes
        this.name = name
        this.reverse = reverse
        this.flanger = flanger
        this.enabled = enabled
        this.echo = echo || echoDepth > 0f
        if (reverb0 != 0f || reverb1 != 0f || reverb2 != 0f || reverb3 != 0f) {
            this.reverb = floatArrayOf(reverb0, reverb1, reverb2, reverb3)
        }
        this.distortion = distortion
    }
}
