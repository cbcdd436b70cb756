/*
 * Seek-bar listener for two screens, where the constructor's int picks both the host activity type
 * and the binding class it casts to. Kind 0 seeks the full-screen player; any other kind seeks the
 * editor's effect player and its ExoPlayer. Only user-made changes (fromUser true) cause a seek,
 * so progress set from code is ignored. Touch start and stop do nothing.
 */
package app.audio.recheck;

import android.util.Log;
import android.widget.SeekBar;

import androidx.media3.common.Player;

import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity;
import com.example.newvoicechanger.Activities.FullScreenActivity;

import databinding.EditorBinding;
import databinding.FullScreenBinding;
import app.effects.AudioEffect;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final LocaleBaseActivity host;
    /**
     * Held as Object and cast per kind. A binding that does not match the kind throws
     * ClassCastException on the first user seek.
     */
    public final Object binding;

    public SeekBarListener(LocaleBaseActivity localeBaseActivity, Object obj, int i) {
        this.kind = i;
        this.host = localeBaseActivity;
        this.binding = obj;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.kind) {
            case 0:
                if (z) {
                    Player exoPlayer = ((FullScreenActivity) this.host).player;
                    if (exoPlayer != null) {
                        exoPlayer.seekTo(((FullScreenBinding) this.binding).seekBar.getProgress());
                    }
                }
                return;
            default:
                if (z) {
                    ApplyEffectsActivity applyEffectsActivity = (ApplyEffectsActivity) this.host;
                    int i2 = 0;
                    // With an enabled current effect, the target counts back from the end.
                    // Duration 10000 ms and progress 3000 give 7000. With no effect player the
                    // duration term is 0, giving -3000.
                    if (applyEffectsActivity.currentEffect != null && applyEffectsActivity.currentEffect.enabled) {
                        AudioEffect audioEffect = applyEffectsActivity.audioPlayer;
                        if (audioEffect != null) {
                            i2 = audioEffect.getDuration();
                        }
                        i2 -= ((EditorBinding) this.binding).seekBar.getProgress();
                    } else {
                        i2 = ((EditorBinding) this.binding).seekBar.getProgress();
                    }
                    // The effect player is seeked only when the computed position is below
                    // durationMs.
                    if (i2 < applyEffectsActivity.durationMs) {
                        AudioEffect audioEffect2 = applyEffectsActivity.audioPlayer;
                        if (audioEffect2 != null) {
                            audioEffect2.seekTo(i2);
                        }
                        Log.e("TAG", "OnProgresStopsChanged: True " + i2);
                    }
                    // The ExoPlayer always receives the raw progress, not the reversed position.
                    // It is seeked even when the effect player was skipped.
                    Player exoPlayer2 = applyEffectsActivity.exoPlayer;
                    if (exoPlayer2 != null) {
                        exoPlayer2.seekTo(((EditorBinding) this.binding).seekBar.getProgress());
                    }
                    return;
                }
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }
}
