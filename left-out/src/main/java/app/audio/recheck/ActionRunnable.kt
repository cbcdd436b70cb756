// Left out of the build: parts of app/audio/recheck/ActionRunnable.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

import android.app.Activity
import android.os.Build
import android.view.View
import android.webkit.WebView
import androidx.core.app.f_2
import androidx.core.app.g_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.j0_2
import androidx.lifecycle.M_2
import androidx.lifecycle.n_2
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider
import callbacks.FFmpegCallback
import com.example.newvoicechanger.Activities.ReCheckFileScreen

import com.inmobi.ads.InMobiAudio
import com.inmobi.media.A2_2
import com.inmobi.media.C1_2
import com.inmobi.media.G0_2
import com.inmobi.media.Q3_2
import com.inmobi.media.S1_2
import com.inmobi.media.S9
import com.inmobi.media.W9
import com.inmobi.media.X0_2
import com.inmobi.media.b1_2
import com.vungle.ads.X_2
import handlers.TwoArgTask
import host.HostTask
import host.RunnableHolder
import jobs.JobController
import queue.TaskQueue
import tasks.TwoArgRunnable

            /**
             * Branch 0 is a seek-bar tick that reschedules itself. It copies the player position
             * into the seek bar. When the bar reaches its max, it marks playback completed and
             * stopped and swaps the play/pause icon.
             */
            0 -> {
                val screen = target as ReCheckFileScreen
                val player = screen.player
                if (player != null) {
                    val binding = screen.binding
                    // The Long position is narrowed to Int for progress, so the seek bar's max
                    // must be on the same scale as the position for the completion check below to
                    // fire.
                    binding.playerSeekBar.progress = player.currentPosition.toInt()
                    val seekBar = binding.playerSeekBar
                    // ProgressBar clamps progress to its max, so any position at or past the end
                    // reads back as exactly max, and this equality test catches it.
                    if (seekBar.progress == seekBar.max) {
                        screen.isPlaybackCompleted = true
                        screen.isPlaying = false
                        binding.playPauseButton.setImageResource(2131232526)
                    }
                }
                // The repost runs even when player is null, so the tick repeats every 500 ms until
                // updateSeekBarRunnable is removed from that handler.
                screen.seekBarHandler.value.postDelayed(screen.updateSeekBarRunnable, 500L)
            }

            /**
             * Branch 2 acts only on an activity that is not finishing. On API 28 and above it
             * calls recreate() directly. Below that it tries the reflective relaunch through the
             * fields held in g_2, and calls recreate() when that path returns false.
             */
            2 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        val isApi26or27 = sdk == 26 || sdk == 27
                        val relaunchMethod = g_2.f
                        // Relaunch through the activity thread where possible, else fall back to recreate()
                        val recreated = run {
                            // The reflective path is abandoned when API 26 or 27 has no relaunch
                            // method, or when both g_2.e and g_2.d are null.
                            if ((isApi26or27 && relaunchMethod == null) || (g_2.e == null && g_2.d == null)) {
                                return@run false
                            }
                            try {
                                // The token and the activity thread are both read reflectively
                                // from the activity, and a null from either one sends control to
                                // the plain recreate() below.
                                val token = g_2.c.get(activity) ?: return@run false
                                val activityThread = g_2.b.get(activity) ?: return@run false
                                val application = activity.application
                                val callbacks = f_2(activity)
                                // The lifecycle callbacks are registered before the relaunch.
                                // Their removal is posted from the finally block, so they are
                                // taken off again even when invoke throws.
                                application.registerActivityLifecycleCallbacks(callbacks)
                                g_2.g.post(TwoArgRunnable(7, callbacks, token))
                                try {
                                    if (isApi26or27) {
                                        // On API 26 and 27 the relaunch method is invoked on the
                                        // activity thread with the token and fixed arguments.
                                        // Below API 26, recreate() runs while the callbacks are
                                        // registered.
                                        relaunchMethod.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                                    } else {
                                        activity.recreate()
                                    }
                                } finally {
                                    g_2.g.post(TwoArgTask(8, application, callbacks))
                                }
                                // Reaching this line means the reflective path completed. Any
                                // Throwable inside it yields false instead, which leads to
                                // recreate() after the block.
                                true
                            } catch (e: Throwable) {
                                false
                            }
                        }
                        if (!recreated) {
                            activity.recreate()
                        }
                    }
                }
            }
            /**
             * Branches 3 to 12 and 17 to 28 only cast target to the type their static helper
             * expects and delegate to it. A target of another type throws ClassCastException.
             */
            3 -> {
                @Suppress("UNCHECKED_CAST")
                j0_2.a(target as ArrayList<View>, 4)
            }
            4 -> {
                Fragment.b(target as Fragment)
            }
            /**
             * Branch 5 dispatches ON_PAUSE when counter b is 0 and sets flag c. It dispatches
             * ON_STOP only when counter a is also 0 and c is set, and then records d. For example,
             * b=0 and a=0 send both events in one run, while b=0 and a=1 send only ON_PAUSE.
             */
            5 -> {
                val registry = target as M_2
                val i = registry.b
                val pVar = registry.f
                if (i == 0) {
                    registry.c = true
                    pVar.e(n_2.ON_PAUSE)
                }
                if (registry.a == 0 && registry.c) {
                    pVar.e(n_2.ON_STOP)
                    registry.d = true
                }
            }
            6 -> {
                DefaultAnalyticsCollector.Q(target as DefaultAnalyticsCollector)
            }
            7 -> {
                CompositingVideoSinkProvider.a(target as CompositingVideoSinkProvider)
            }
            8 -> {
                (target as com.google.android.material.timepicker.e_2).m()
            }
            9 -> {
                com.vungle.ads.t_2.b(target as com.vungle.ads.internal.executor.l)
            }
            10 -> {
                com.vungle.ads.A_2.b(target as com.vungle.ads.A_2)
            }
            11 -> {
                com.vungle.ads.internal.load.i_2.a(target as com.vungle.ads.internal.load.i_2)
            }
            12 -> {
                com.vungle.ads.internal.util.i_2.a(target as com.vungle.ads.internal.util.i_2)
            }
            13 -> {
                // Branch 13 runs the held runnable once and clears it afterwards. If run() throws,
                // pending stays set.
                val holder = target as RunnableHolder
                val r = holder.pending
                if (r != null) {
                    r.run()
                    holder.pending = null
                }
            }
            14 -> {
                HostTask.runPosted(target as HostTask)
            }
            15 -> {
                (target as FFmpegCallback).deliver()
            }
            16 -> {
                val callable = target as JobController
                // The controller is not run here: it is wrapped in an X_2 task of kind 9 and
                // enqueued on the controller's own queue.
                val task = X_2(callable, 9)
                (callable.queue as TaskQueue).enqueue(task)
            }
            17 -> {
                InMobiAudio.a(target as InMobiAudio)
            }
            18 -> {
                A2_2.a(target as A2_2)
            }
            19 -> {
                C1_2.a(target as C1_2)
            }
            20 -> {
                G0_2.a(target as G0_2)
            }
            21 -> {
                com.inmobi.media.N_2.a(target as com.inmobi.media.N_2)
            }
            22 -> {
                Q3_2.a(target as Q3_2)
            }
            23 -> {
                // Unlike the neighbouring branches, target is cast to WebView rather than to the
                // helper's own class.
                S1_2.a(target as WebView)
            }
            24 -> {
                S9.a(target as S9)
            }
            25 -> {
                W9.a(target as W9)
            }
            26 -> {
                // Branches 26 and 27 call the X0_2.b overloads, one with a String target and one
                // with a k_2 target.
                X0_2.b(target as String)
            }
            27 -> {
                X0_2.b(target as com.inmobi.media.k_2)
            }
            28 -> {
                com.inmobi.media.b_2.b(target as com.inmobi.media.b_2)
            }
            else -> {
                // Any kind without a branch of its own ends up here, so an unexpected kind still
                // casts target to b1_2.
                b1_2.a(target as b1_2)
            }
