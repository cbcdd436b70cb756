/*
 * Polls a BASS stream to drive the effects screen's seek bar and time label, and relays dialog
 * button clicks and dismissals. In the playback role, each tick reads the position and length,
 * updates the views, then either posts the next tick with what 0 after 50 ms or stops the loop and
 * tells the effect's owner that playback finished. The loop keeps itself going: one message sent
 * from outside starts it, and every tick that does not end posts exactly one successor.
 */
package app.handlers

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.un4seen.bass.BASS
import app.effects.AudioEffect
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * One Handler serving the roles picked by the constructor: playback progress ticks on the given
 * looper (2), and dialog messages on the creating thread's looper (3). The TTS-message (0) and
 * session-update (1) roles served library classes that exist nowhere here and are left out.
 */
class MessageHandler : Handler {

    // Chooses which of the roles in handleMessage this handler plays
    val type: Int

    /**
     * For type 2 this holds the AudioEffect. For type 3 it is read as a WeakReference to the
     * dialog that is passed to click listeners, so it must be assigned that before a click message
     * arrives.
     */
    var owner: Any? = null

    constructor(owner: AudioEffect, looper: Looper) : super(looper) {

        // View updates happen inside handleMessage, so they run on the thread of the looper passed
        // here.
        this.type = 2

        this.owner = owner

    }

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper and throws if that
     * thread has none.
     */
    constructor() : super() {

        this.type = 3

        this.owner = null

    }

    override fun handleMessage(message: Message) {
        // Type 2 is the playback tick; every other type, including 3, relays dialogs. There, what
        // -1, -2 and -3 match DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL:
        // the OnClickListener in obj is called with the dialog from owner and that button value.
        // what 1 dismisses the DialogInterface in obj, and any other what value is ignored.
        when (type) {
            2 -> {
                val audioEffect = this.owner as AudioEffect
                // The position is in whole seconds, truncated, so 75.8 s becomes 75. It is -1 when
                // the effect has no stream.
                var position = if (audioEffect.stream != 0) BASS.BASS_ChannelBytes2Seconds(
                    audioEffect.stream,
                    BASS.BASS_ChannelGetPosition(audioEffect.stream, 0)
                ).toInt() else -1
                // The forward position is stored before any reverse adjustment, so the end checks
                // below work on real playback time, not on the displayed value.
                audioEffect.position = position
                // The effect's owner must be set, and its own owner must be an
                // ApplyEffectsActivity, or every tick throws here.
                val activity = audioEffect.owner!!.owner as ApplyEffectsActivity
                val effect = activity.selectedEffect
                // A reversed effect shows its progress counted down from the end
                if (effect != null && effect.isReverse) {
                    // With a seek bar max of 120 and a position of 30, the bar shows 90.
                    position = activity.getBinding().seekBar.max - position
                }
                activity.getBinding().seekBar.progress = position
                // Minutes and seconds are each padded to two digits, so 75 shows as "01 : 15".
                activity.getBinding().timeText.setText(
                    String.format(
                        Locale.getDefault(),
                        "%02d",
                        *arrayOf<Any?>(position / 60)
                    ) + " : " + String.format(
                        Locale.getDefault(),
                        "%02d",
                        *arrayOf<Any?>(position % 60)
                    )
                )
                // The length is read again on every tick and is 0 when the effect has no stream.
                audioEffect.duration = if (audioEffect.stream != 0) BASS.BASS_ChannelBytes2Seconds(
                    audioEffect.stream,
                    BASS.BASS_ChannelGetLength(audioEffect.stream, 0)
                ).toInt() else 0
                // The end condition follows the static AudioEffect.playInReverse flag, not the
                // selected effect's isReverse used for the display above. Forward play ends once
                // position reaches the duration; reverse play ends at 0 or below.
                if (!AudioEffect.playInReverse) {
                    if (audioEffect.position >= audioEffect.duration) {
                        // Clearing pending what-0 messages stops the loop even if another tick was
                        // queued. The owner is then notified, and the effect is paused and rewound
                        // to 0. With no owner, only the loop stops.
                        removeMessages(0)
                        val listener = audioEffect.owner
                        if (listener != null) {
                            listener.onPlaybackFinished()
                            audioEffect.pause()
                            audioEffect.seekTo(0)
                        }
                    } else {
                        // A 50 ms delay gives about 20 display updates a second. If the loop is
                        // started twice, two chains of ticks run side by side.
                        sendEmptyMessageDelayed(0, 50L)
                    }
                } else {
                    if (audioEffect.position <= 0) {
                        removeMessages(0)
                        val listener = audioEffect.owner
                        if (listener != null) {
                            listener.onPlaybackFinished()
                            audioEffect.pause()
                            audioEffect.seekTo(0)
                        }
                    } else {
                        sendEmptyMessageDelayed(0, 50L)
                    }
                }
            }

            else -> when (message.what) {
                -3, -2, -1 ->
                    (message.obj as DialogInterface.OnClickListener).onClick(
                        (this.owner as WeakReference<DialogInterface>).get(), message.what
                    )

                1 -> (message.obj as DialogInterface).dismiss()
            }
        }
    }
}
