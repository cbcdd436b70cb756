/*
 * Previews voice effects on an audio file, optionally alongside a video, and merges processed
 * audio back into a video with FFmpeg. selectEffect copies one EffectItem's parameters from the
 * shared static effectList into bassPlayer, and may start playback of bassPlayer and a muted
 * ExoPlayer together. A separate MediaPlayer, built by preparePlayer, loops a second track at
 * reduced volume. Play state is shared through currentEffect.playing, bassPlayer.playing and the
 * play button's tag ("play" or "pause"). The firstLoad and showDialog flags decide whether
 * selecting an effect starts playback and whether back asks for confirmation. bassPlayer must be
 * assigned before selectEffect, pausePlayback or the no-dialog exit path run, because those paths
 * dereference it.
 */
package com.ixleno.newvoicechanger.Activities.ApplyAffects;

import A3.DialogDismissListener;

import A7.C_2;
import A7.n0_2;

import B6.BooleanPreference;

import H3.AppUtils;
import H3.TouchListener;

import I3.ErrorListener;

import J.p_2;

import K3.ApplyEffectsBinding;

import P2.BaseActivity;
import P2.SeekBarListener;

import S2.ApplyEffectsCoroutine;
import S2.ClickListener;
import S2.DialogClickListener;
import S2.DisableEffectCoroutine;
import S2.EffectListProvider;
import S2.EffectsCatalog;
import S2.EnableEffectCoroutine;
import S2.InitCoroutine;
import S2.LaunchResultCallback;
import S2.LoadEffectsCoroutine;
import S2.ObserveCoroutine;
import S2.PlayerListener;
import S2.ProgressCallback;
import S2.SaveCompleteCallback;
import S2.SaveResultCallback;
import S2.SetupCoroutine;
import S2.ViewBindingInit;

import U2.BassPlayer;

import U3.Job;

import V2.EffectItem;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.U_2;
import androidx.lifecycle.V_2;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.arthenica.ffmpegkit.AbstractSession;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;
import com.bumptech.glide.k_2;
import com.bumptech.glide.m;
import com.ixleno.newvoicechanger.Activities.InAppScreen;
import com.ixleno.newvoicechanger.Ads.App;
import com.ixleno.newvoicechanger.R;
import com.un4seen.bass.BASS;

import d7.i_2;

import h.g_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import p7.o_2;

import r6.AppHelper;

import w7.e_2;

import y7.j_2;

public final class ApplyEffectsActivity extends BaseActivity {
   public static final e_2[] propertyRefs;
   public static final EffectsCatalog effectsCatalog;
   /**
    * Static, so this list, the catalog and the holder beside it are shared by every instance of
    * the screen. selectEffect indexes this list by position.
    */
   public static final ArrayList effectList;
   public static final i_2 mediaDirectory;
   /**
    * Set true by setupViews when a video path is present; nothing shown here sets it back to
    * false.
    */
   public boolean hasVideo;
   /**
    * Length in milliseconds. The seek bar maximum is this value divided by 1000, and selectEffect
    * may rebuild it as whole seconds times 1000.
    */
   public long duration;
   public boolean ready;
   public BassPlayer bassPlayer;
   /**
    * Effect whose parameters are currently loaded into bassPlayer. pausePlayback and
    * onEffectToggled consult its playing flag.
    */
   public EffectItem currentEffect;
   public ExoPlayer exoPlayer;
   /**
    * Becomes true the first time selectEffect starts playback after the first load. From then on,
    * handleExit asks for confirmation instead of closing.
    */
   public boolean showDialog;
   public MediaPlayer systemPlayer;
   public Job job;
   public final i_2 binding;
   public String videoPath;
   public final i_2 videoPathProvider;
   /**
    * True until the first selectEffect call, which applies the effect without starting playback.
    */
   public boolean firstLoad;
   /**
    * Last path handed to preparePlayer.
    */
   public String currentPath;
   /**
    * Keyed "SUBSCRIPTION_DONE" and defaulting to false; onCreate reads it to decide whether the
    * premium save icon shows.
    */
   public final BooleanPreference subscriptionPref;
   public final g_2 premiumLauncher;
   public final g_2 saveLauncher;
   public final g_2 inAppLauncher;

   static {
      o_2 subscriptionRef = new o_2(ApplyEffectsActivity.class, "subscription", "getSubscription()Z");
      propertyRefs = new e_2[]{subscriptionRef};
      effectsCatalog = new EffectsCatalog();
      effectList = new ArrayList<>();
      mediaDirectory = p_2.m(EffectListProvider.INSTANCE);
   }

   public ApplyEffectsActivity() {
      this.binding = p_2.m(new ViewBindingInit(this, 0));
      this.videoPath = "";
      this.videoPathProvider = p_2.m(new ViewBindingInit(this, 7));
      this.firstLoad = true;
      this.currentPath = "";
      SharedPreferences preferences = AppHelper.getPreferences();
      Boolean defaultValue = Boolean.FALSE;
      this.subscriptionPref = new BooleanPreference(preferences, "SUBSCRIPTION_DONE", defaultValue);
      this.premiumLauncher = (g_2)this.u(new U_2(3), new LaunchResultCallback(this, 0));
      this.saveLauncher = (g_2)this.u(new U_2(3), new SaveResultCallback(0));
      this.inAppLauncher = (g_2)this.u(new U_2(3), new LaunchResultCallback(this, 1));
   }

   // Puts the video stream of the first file and the audio stream of the second into the output file.
   public static final void mergeAudioWithVideo(ApplyEffectsActivity activity, File videoFile, File audioFile, String outputPath) {
      // Maps the video of the first input ("0:v") and the audio of the second ("1:a"). The video
      // is copied without re-encoding, while the audio is encoded to AAC at 128 kbit/s.
      // executeWithArguments is synchronous, so the calling thread waits for the whole run.
      AbstractSession session = FFmpegKit.executeWithArguments(new String[]{"-i", String.valueOf(videoFile), "-i",
              String.valueOf(audioFile), "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-c:a", "aac", "-b:a", "128k", outputPath});
      // Only success passes the file to AppUtils.handleOutputFile. A cancelled session ends
      // silently, and any other result is only logged, so no completion callback runs on failure.
      if (ReturnCode.isSuccess(session.getReturnCode())) {
         AppUtils.handleOutputFile(activity, outputPath, SaveCompleteCallback.INSTANCE);
      } else if (!ReturnCode.isCancel(session.getReturnCode())) {
         Log.e("TAG",
                 String.format("Command failed with state %s and rc %s.%s",
                 Arrays.copyOf(new Object[]{session.getState(), session.getReturnCode(), session.getFailStackTrace()},
                 3)));
      }
   }

   /**
    * The previous MediaPlayer is reset and released first, so two loops never overlap.
    * MediaPlayer.create returns null if the URI can't be opened, which leaves systemPlayer null.
    * The new player loops at 0.4 volume on both channels. It starts only when the play button's
    * tag is "play", the tag selectEffect sets when playback begins, so replacing the track keeps
    * the current play or pause state.
    */
   public final void preparePlayer(String path) {
      this.currentPath = path;
      MediaPlayer player = this.systemPlayer;
      if (player != null) {
         player.reset();
         player.release();
         this.systemPlayer = null;
      }

      MediaPlayer newPlayer = MediaPlayer.create(this, Uri.parse(path));
      this.systemPlayer = newPlayer;
      if (newPlayer != null) {
         newPlayer.setLooping(true);
         newPlayer.setVolume(0.4F, 0.4F);
         if ("play".equals(this.getBinding().btPlay.getTag()) && !newPlayer.isPlaying()) {
            newPlayer.start();
         }
      }
   }

   public final ApplyEffectsBinding getBinding() {
      return (ApplyEffectsBinding)this.binding.getValue();
   }

   public final String getVideoPath() {
      return (String)this.videoPathProvider.getValue();
   }

   /**
    * Pauses every player before opening InAppScreen through inAppLauncher, whose result reaches
    * LaunchResultCallback built with mode 1.
    */
   public final void openPremium() {
      this.pausePlayback();
      this.inAppLauncher.a(new Intent(this, InAppScreen.class));
   }

   /**
    * With a non-empty video path, shows the video section, builds a muted ExoPlayer for the file
    * and fixes the seek bar height. Without one, hides the section and lets the seek bar wrap its
    * content. Both paths then set the seek bar range from the file duration and attach the
    * toolbar, cut, play and save listeners. Returns what C_2.k gives back when handed
    * ApplyEffectsCoroutine.
    */
   public final n0_2 setupViews() {
      ApplyEffectsBinding binding = this.getBinding();
      View showAdTextLyt = binding.showAdTextLyt;
      showAdTextLyt.setOnTouchListener(new TouchListener(0));
      String path = this.getVideoPath();
      // A non-zero length of the string j_2.g0 returns for the path is what marks this screen as
      // having a video.
      int length = j_2.g0(path).toString().length();
      ConstraintLayout videoSection = binding.videoSection;
      AppCompatImageView btCut = binding.btCut;
      if (length > 0) {
         this.hasVideo = true;
         Integer icon = 2131232412;

         try {
            m requestManager = com.bumptech.glide.b_2.d(btCut.getContext());
            ((k_2)((k_2)new k_2(requestManager.a, requestManager, Drawable.class, requestManager.b).z(icon).i()).d(s2.k_2.b)).y(btCut);
         } catch (Exception e) {
            e.printStackTrace();
         }

         int overlayColor = Color.parseColor("#60000000");
         binding.controlsOverlay.setBackgroundColor(overlayColor);
         AppUtils.show(videoSection);
         ApplyEffectsBinding playerBinding = this.getBinding();
         this.exoPlayer = new ExoPlayer.Builder(this)
                 .setRenderersFactory(new DefaultRenderersFactory(this).setEnableDecoderFallback(true)).build();
         AppCompatImageView btPlay = playerBinding.btPlay;
         AppUtils.updateView(btPlay);
         // -1 is opaque white, drawn over the darkened overlay set above.
         playerBinding.currentTime.setTextColor(-1);
         playerBinding.totalTime.setTextColor(-1);
         Player player = this.exoPlayer;
         if (player != null) {
            MediaItem mediaItem = new MediaItem.Builder().setUri(Uri.parse(this.getVideoPath())).setMimeType("application/mp4").build();
            Log.e("TAG", "VideoPath: " + this.getVideoPath());
            Log.e("TAG", "Video is Exist: " + new File(this.getVideoPath()).exists());
            Log.e("TAG", "Video Length: " + new File(this.getVideoPath()).length());
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(this)).createMediaSource(mediaItem);
            player.setMediaItem(mediaItem);
            player.prepare();
            player.seekTo(0L);
            playerBinding.playerView.setPlayer(player);
            // Volume 0 means this player only supplies the picture; audible sound comes from
            // bassPlayer and systemPlayer.
            player.setVolume(0.0F);
            player.addListener(new PlayerListener());
         }

         ViewGroup.LayoutParams layoutParams = this.getBinding().seekbarLayout.getLayoutParams();
         // With a video, the seek bar area gets a fixed height from the seekbarHeight dimension.
         layoutParams.height = (int)this.getResources().getDimension(R.dimen.seekbarHeight);
         this.getBinding().seekbarLayout.setLayoutParams(layoutParams);
      } else {
         AppUtils.hide(videoSection);
         ViewGroup.LayoutParams layoutParams = this.getBinding().seekbarLayout.getLayoutParams();
         // -2 is WRAP_CONTENT.
         layoutParams.height = -2;
         this.getBinding().seekbarLayout.setLayoutParams(layoutParams);
      }

      this.duration = AppUtils.getDuration(new File(this.videoPath));
      AppUtils.runWhenReady(this.duration, new ProgressCallback(this, 0));
      AppCompatSeekBar seekBar = binding.seekBar;
      seekBar.setProgress(0);
      // The cast applies before the division, so the maximum is whole seconds: 125400 ms gives
      // 125.
      seekBar.setMax((int)this.duration / 1000);
      seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, binding, 1));
      ClickListener navigationListener = new ClickListener(this, 0);
      binding.toolbar.setNavigationOnClickListener(navigationListener);
      // Cut and save go through setClickListenerWithDelay with 1000 ms, while the toolbar
      // navigation and play button use plain listeners.
      AppUtils.setClickListenerWithDelay(btCut, 1000L, new ViewBindingInit(this, 2));
      ClickListener playListener = new ClickListener(this, 1);
      binding.btPlay.setOnClickListener(playListener);
      ConstraintLayout save = binding.save;
      AppUtils.setClickListenerWithDelay(save, 1000L, new ViewBindingInit(this, 3));
      return C_2.k(V_2.g(this), null, new ApplyEffectsCoroutine(this, null), 3);
   }

   /**
    * Acts only when both the ad text layout and the banner ad container are GONE (8), so back does
    * nothing while either is showing. Once showDialog is set, a full-screen, non-cancelable
    * confirmation dialog opens. Before that, bassPlayer is stopped and released and the screen
    * finishes at once.
    */
   public final void handleExit() {
      if (this.getBinding().showAdTextLyt.getVisibility() == 8 && ((ConstraintLayout)this.getBinding().bannerLayout.adContainer).getVisibility() == 8) {
         if (this.showDialog) {
            try {
               Dialog dialog = new Dialog(this);
               // 1 is FEATURE_NO_TITLE, which must be requested before setContentView.
               dialog.requestWindowFeature(1);
               dialog.setCancelable(false);
               dialog.setCanceledOnTouchOutside(false);
               dialog.setContentView(R.layout.dialog_dismiss_apply_effect);
               Window window = dialog.getWindow();
               if (window != null) {
                  window.setBackgroundDrawableResource(android.R.color.transparent);
               }

               WindowManager.LayoutParams params = new WindowManager.LayoutParams();
               params.copyFrom(dialog.getWindow().getAttributes());
               // -1 is MATCH_PARENT, so the transparent dialog window covers the screen.
               params.width = -1;
               params.height = -1;
               dialog.getWindow().setAttributes(params);
               // The isShowing check keeps listeners from being attached to a dialog that is
               // already visible. Any exception in this block is swallowed and the screen stays
               // open.
               if (!dialog.isShowing()) {
                  dialog.show();
                  TextView msg = (TextView)dialog.findViewById(R.id.tvMessage);
                  TextView noBtn = (TextView)dialog.findViewById(R.id.btnNo);
                  TextView yesBtn = (TextView)dialog.findViewById(R.id.btnYes);
                  msg.setText(AppUtils.getString(this, R.string.saveChandesMessage));
                  noBtn.setOnClickListener(new DialogDismissListener(dialog, 2));
                  yesBtn.setOnClickListener(new DialogClickListener(this, dialog, 0));
               }
            } catch (Exception e) {
            }
         } else {
            // The three calls share one try, so an exception in any of them skips the rest, yet
            // finish still runs afterwards.
            try {
               this.bassPlayer.pauseAudio();
               this.bassPlayer.reset();
               this.bassPlayer.release();
            } catch (Exception e) {
               e.printStackTrace();
            }

            this.finish();
         }
      }
   }

   /**
    * Does nothing unless an effect is set and playing. Pauses the MediaPlayer, BASS and ExoPlayer
    * together and sets the button tag to "pause", which preparePlayer reads so a newly built
    * player stays stopped.
    */
   public final void pausePlayback() {
      EffectItem effect = this.currentEffect;
      if (effect != null) {
         if (effect.playing) {
            MediaPlayer player = this.systemPlayer;
            if (player != null) {
               player.pause();
            }

            this.getBinding().btPlay.setImageDrawable(AppUtils.getDrawable(this, R.drawable.ic_pause_btn));
            this.getBinding().btPlay.setTag("pause");
            this.currentEffect.playing = false;
            this.bassPlayer.pauseAudio();
            Player exo = this.exoPlayer;
            if (exo != null) {
               exo.pause();
            }
         }
      }
   }

   /**
    * Ignored until selectEffect has set currentEffect. The toggled effect's own playing flag
    * chooses between the enabling and disabling coroutine.
    */
   public final void onEffectToggled(EffectItem effect) {
      if (this.currentEffect != null) {
         if (effect.playing) {
            C_2.k(V_2.g(this), null, new EnableEffectCoroutine(this, effect, null), 3);
         } else {
            C_2.k(V_2.g(this), null, new DisableEffectCoroutine(this, effect, null), 3);
         }
      }
   }

   /**
    * Loads the effect at the given position into bassPlayer: reverse, rate, tempo, reverb, pitch,
    * echo and flanger, with volume reset to 1.0. An empty list makes the call a no-op, while a
    * position outside a non-empty list throws from ArrayList.get.
    */
   public final void selectEffect(int position, String title) {
      ArrayList list = effectList;
      if (!list.isEmpty()) {
         EffectItem effect = (EffectItem)list.get(position);
         System.gc();
         BassPlayer player = this.bassPlayer;
         // The effect inherits whether the player is already running, before the branch below may
         // start it.
         effect.playing = player.playing;
         this.currentEffect = effect;
         player.setReverse(effect.reverse);
         player.setRate(effect.rate);
         float tempo = effect.tempo;
         int tempoChannel = player.channel;
         // A channel of 0 means no BASS stream is loaded, so each direct BASS call in this method
         // is guarded by that check.
         if (tempoChannel != 0) {
            // 65536: tempo attribute of the tempo stream
            BASS.BASS_ChannelSetAttribute(tempoChannel, 65536, tempo);
         }

         player.setReverb(effect.reverb);
         player.setPitch(effect.pitch);
         player.setEcho(effect.echo);
         player.setFlanger(effect.flanger);
         int volumeChannel = player.channel;
         if (volumeChannel != 0) {
            // 2: volume attribute
            BASS.BASS_ChannelSetAttribute(volumeChannel, 2, 1.0F);
         }

         player.setOnErrorListener(new ErrorListener(3));
         // Reverse playback runs from the end, so the seek bar position is mirrored: getDuration()
         // 30 with progress 10 seeks to 20.
         if (effect.reverse) {
            BassPlayer reversePlayer = this.bassPlayer;
            reversePlayer.seekTo(reversePlayer.getDuration() - this.getBinding().seekBar.getProgress());
         }

         // After the first load, selecting an effect marks both the effect and bassPlayer as
         // playing, starts the BASS channel and ExoPlayer together, and enables the exit
         // confirmation. The "play" tag also lets preparePlayer start a newly built track.
         if (this.currentEffect != null && !this.firstLoad) {
            this.getBinding().btPlay.setImageDrawable(AppUtils.getDrawable(this, R.drawable.ic_play_btn));
            this.getBinding().btPlay.setTag("play");
            this.currentEffect.playing = true;
            BassPlayer playingPlayer = this.bassPlayer;
            playingPlayer.playing = true;
            int playChannel = playingPlayer.channel;
            if (playChannel != 0) {
               BASS.BASS_ChannelPlay(playChannel, false);
            }

            playingPlayer.handler.sendEmptyMessage(0);
            Player exo = this.exoPlayer;
            if (exo != null) {
               exo.play();
            }

            this.showDialog = true;
         } else {
            // The first call only clears firstLoad and does not play. If the duration is still 0
            // but the video file has bytes, the duration is rebuilt from the BASS stream length.
            // Example: 42.7 s truncates to 42, giving 42000 ms and a seek bar maximum of 42.
            this.firstLoad = false;
            BassPlayer currentPlayer = this.bassPlayer;
            int positionChannel = currentPlayer.channel;
            if (positionChannel != 0) {
               BASS.BASS_ChannelBytes2Seconds(positionChannel, BASS.BASS_ChannelGetPosition(positionChannel, 0));
            }

            int lengthChannel = currentPlayer.channel;
            // Whole seconds of the loaded stream's length, or 0 when no channel is loaded.
            int seconds = lengthChannel != 0 ? (int)BASS.BASS_ChannelBytes2Seconds(lengthChannel, BASS.BASS_ChannelGetLength(lengthChannel, 0)) : 0;
            if ((int)this.duration == 0 && new File(this.videoPath).length() > 0L) {
               BassPlayer durationPlayer = this.bassPlayer;
               int durationPositionChannel = durationPlayer.channel;
               if (durationPositionChannel != 0) {
                  BASS.BASS_ChannelBytes2Seconds(durationPositionChannel, BASS.BASS_ChannelGetPosition(durationPositionChannel, 0));
               }

               int durationLengthChannel = durationPlayer.channel;
               this.duration = (long)(durationLengthChannel != 0
                       ? (int)BASS.BASS_ChannelBytes2Seconds(durationLengthChannel, BASS.BASS_ChannelGetLength(durationLengthChannel, 0)) : 0) * 1000;
               AppUtils.runWhenReady(this.duration, new ProgressCallback(this, 1));
               this.getBinding().seekBar.setMax(seconds);
            }
         }

         BassPlayer finalPlayer = this.bassPlayer;
         int finalPositionChannel = finalPlayer.channel;
         if (finalPositionChannel != 0) {
            BASS.BASS_ChannelBytes2Seconds(finalPositionChannel, BASS.BASS_ChannelGetPosition(finalPositionChannel, 0));
         }

         int finalLengthChannel = finalPlayer.channel;
         if (finalLengthChannel != 0) {
            BASS.BASS_ChannelBytes2Seconds(finalLengthChannel, BASS.BASS_ChannelGetLength(finalLengthChannel, 0));
         }
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      C_2.k(V_2.g(this), null, new SetupCoroutine(this, null), 3);
      C_2.k(V_2.g(this), null, new LoadEffectsCoroutine(this, null), 3);
      C_2.k(V_2.g(this), null, new ObserveCoroutine(this, null), 3);
      C_2.k(V_2.g(this), null, new InitCoroutine(this, null), 3);
      e_2 subscriptionRef = propertyRefs[0];
      // The premium save icon shows only when the subscription flag is false and App.adsMode is 3.
      // The early return keeps the hide call below from undoing that.
      if (!(Boolean)this.subscriptionPref.getValue(subscriptionRef)) {
         if (App.adsMode == 3) {
            AppCompatImageView savePremium = this.getBinding().savePremium;
            AppUtils.show(savePremium);
            return;
         }
      }

      AppCompatImageView savePremium = this.getBinding().savePremium;
      AppUtils.hide(savePremium);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      this.videoPath = "";
      // Releases the ExoPlayer, the MediaPlayer and the BASS player. An exception from releasing
      // bassPlayer is only printed, so onDestroy still completes.
      ExoPlayer player = this.exoPlayer;
      if (player != null) {
         player.release();
      }

      MediaPlayer mediaPlayer = this.systemPlayer;
      if (mediaPlayer != null) {
         mediaPlayer.release();
         this.systemPlayer = null;
      }

      try {
         if (this.bassPlayer != null) {
            this.bassPlayer.release();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      // 4 is the back key, which is routed through handleExit. false is returned for every key.
      if (keyCode == 4) {
         this.handleExit();
      }

      return false;
   }

   @Override
   public final void onPause() {
      super.onPause();
      // ExoPlayer is paused directly because pausePlayback only reaches it when an effect is
      // playing.
      Player player = this.exoPlayer;
      if (player != null) {
         player.pause();
      }

      this.pausePlayback();
      View showAdTextLyt = this.getBinding().showAdTextLyt;
      // 0 is VISIBLE, so a showing ad text layout is hidden when the screen pauses.
      if (showAdTextLyt.getVisibility() == 0) {
         TextView adText = this.getBinding().showAdTextLyt;
         AppUtils.hide(adText);
      }
   }
}
