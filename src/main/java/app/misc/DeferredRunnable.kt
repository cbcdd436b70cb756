/*
 * Runs one of ten numbered actions, or a default one, picked by the integer kind. Each action
 * casts the stored target to the type it needs and uses the boolean flag as its only input. The
 * actions cover showing the soft keyboard for a view, switching a camera control on or off,
 * sending a text-to-speech screen on after audio merging, refreshing a stored installation entry
 * and notifying its listeners, and setting silenced, muted or enabled state on audio and capture
 * objects. The kinds share no state. A target whose type doesn't match the kind throws
 * ClassCastException when run is called.
 */
package app.misc

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import app.dispatch.CameraControlState
import app.ui.animation.WindowControllerApi30
import app.ui.animation.WindowControllerCompat
import app.util2.hideView
import audio.AudioSessionState
import camera.CaptureState
import camera.ControlSession
import camera.ControlTask
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.Ads.App
import com.inmobi.media.A3_2
import com.inmobi.media.Q7
import com.inmobi.media.w9
import compat.ServiceLookup
import consent.ConsentCallback
import errors.ControlInactiveException
import futures.ResultCompleter
import holder.CardViewHolder
import installations.InstallationRegistrar
import java.io.IOException
import logging.Navigation
import media.PlayerHost
import P5.f_2
import persistence.PersistedEntry

// Runs one of several deferred tasks, chosen by kind, on the given target.
class DeferredRunnable(val kind: Int, val target: Any, private val flag: Boolean) : Runnable {
    /**
     * The argument order is swapped from the primary constructor, and flag is fixed to false, so
     * every kind built this way takes its false branch.
     */
    constructor(target: Any, kind: Int) : this(kind, target, false)

    override fun run() {
        when (kind) {
            // When flag is set, this first tries an insets controller to show the IME. Only when
            // none is found, or when flag is false, does it fall back to InputMethodManager.
            0 -> { val t = target as View
                if (flag) {
                    var controller: WindowControllerCompat? = null
                    // Below API 30 the controller is built from the hosting activity's window.
                    // From API 30 on it is looked up from the view itself.
                    if (Build.VERSION.SDK_INT < 30) {
                        // walk the context wrappers up to the hosting activity
                        var context: Context? = t.context
                        while (context is ContextWrapper) {
                            if (context is Activity) {
                                val window: Window? = context.window
                                if (window != null) {
                                    controller = WindowControllerCompat(window, t)
                                }
                                // The loop stops at the first Activity even if its window is null.
                                // In that case controller stays null and the InputMethodManager
                                // path runs.
                                break
                            }
                            context = context.baseContext
                        }
                    } else {
                        controller = WindowControllerApi30.controllerFor(t)
                    }
                    if (controller != null) {
                        controller.impl.showIme()
                        // Returning here skips the InputMethodManager fallback, so the keyboard is
                        // requested only once.
                        return
                    }
                }
                val imm = ServiceLookup.getSystemService(t.context,
                    InputMethodManager::class.java)
                // The !! throws if the service lookup returns null. The value 1 is
                // InputMethodManager.SHOW_IMPLICIT.
                imm!!.showSoftInput(t, 1)
            }

            1 -> { val t = target as CameraControlState
                // This acts only on a real change of state. Setting the value it already holds
                // does nothing.
                if (t.active != flag) {
                    t.active = flag
                    if (flag) {
                        if (t.pending) {
                            val impl = t.controlImplementation as ControlSession
                            val task = ControlTask(impl, 0)
                            impl.executor.execute(task)
                            // pending is cleared after the task is queued, so a later activation
                            // doesn't queue it again.
                            t.pending = false
                        }
                    } else {
                        // With no outstanding completer, run returns here and nothing is failed.
                        val completer: ResultCompleter = (t.completer as ResultCompleter? ?: return )
                        completer.fail(
                            ControlInactiveException("The camera control has became inactive.")
                        )
                        // The completer is cleared so that it can't be failed a second time on the
                        // next deactivation.
                        t.completer = null
                    }
                }
            }

            2 -> { val t = target as TextToSpeechActivity
                // flag true plays the merged audio. flag false opens the recheck screen. For
                // example, with adFrequency at 2 the screen opens with true; at 3 the counter is
                // reset to 0 and the screen opens with false.
                val playAd = flag
                val _mainContent = t.binding.content.main as ConstraintLayout?
                _mainContent!!.hideView()
                if (playAd) {
                    t.playAudioFile(t.mergedAudioPath)
                } else {
                    if (App.adFrequency < 3) {
                        t.openRecheckScreen(t.mergedAudioPath, true)
                    } else {
                        App.adFrequency = 0
                        t.openRecheckScreen(t.mergedAudioPath, false)
                    }
                }
            }

            3 -> { val t = target as InstallationRegistrar
                val forceRefresh = flag
                // lateinit lets the entry be assigned inside the synchronized block and read after
                // it.
                lateinit var prefsFromClient: PersistedEntry
                synchronized(InstallationRegistrar.lock) {
                    val app = t.app
                    app.ensureActive()
                    // acquire may return null, which is why release is called with ?. in the
                    // finally block.
                    val persistenceLock = CardViewHolder.acquire(app.context)
                    try {
                        prefsFromClient = t.store.read()
                    } finally {
                        persistenceLock?.release()
                    }
                }
                lateinit var updatedPrefs: PersistedEntry
                try {
                    // Status 5 or 3 gets a fallback entry. Other statuses go on only when
                    // forceRefresh is set or the validator accepts the entry; otherwise run
                    // returns without writing anything.
                    if (prefsFromClient.status == 5
                        || prefsFromClient.status == 3) {
                        updatedPrefs = t.createFallbackEntry(prefsFromClient)
                    } else {
                        if (!forceRefresh && !t.validator.isValid(prefsFromClient)) {
                            return
                        }
                        updatedPrefs = t.createEntry(prefsFromClient)
                    }
                } catch (exception: f_2) {
                    t.onException(exception)
                    return
                }
                // The write takes the same class lock and acquired lock as the read, so reads and
                // writes of the store never overlap here.
                synchronized(InstallationRegistrar.lock) {
                    val app = t.app
                    app.ensureActive()
                    val persistenceLock = CardViewHolder.acquire(app.context)
                    try {
                        t.store.write(updatedPrefs)
                    } finally {
                        persistenceLock?.release()
                    }
                }
                synchronized(t) {
                    // Listeners are called only when the token actually changed. The loop runs
                    // while holding t's monitor.
                    if (t.listeners.size != 0
                        && !android.text.TextUtils.equals(
                            prefsFromClient.token,
                            updatedPrefs.token
                        )
                    ) {
                        val listItr = t.listeners.iterator()
                        while (listItr.hasNext()) {
                            val listener = listItr.next()
                            (listener as com.google.firebase.installations.internal.FidListener)
                                .onFidChanged(updatedPrefs.token)
                        }
                    }
                }
                // Status 4 caches the new token as authToken under t's monitor.
                if (updatedPrefs.status == 4) {
                    val authToken = updatedPrefs.token
                    synchronized(t) { t.authToken = authToken }
                }
                // The final status picks the outcome: 5 reports f_2, 2 or 1 reports an
                // IOException, and any other status reports success with the new entry.
                if (updatedPrefs.status == 5) {
                    t.onException(f_2())
                } else if (updatedPrefs.status == 2 || updatedPrefs.status == 1) {
                    t.onException(IOException(
                        "Installation ID could not be validated with the Firebase servers (" +
                            "maybe it was deleted). Firebase Installations will need to create a" +
                            " new Installation ID and auth token. Please retry your last request."
                    ))
                } else {
                    t.onSuccess(updatedPrefs)
                }
            }

            4 -> { val t = target as CardViewHolder
                val isSilenced = flag
                val hostDelegate = t.host as PlayerHost
                // A real change stores the new value and calls onSilenceChanged. Asking for the
                // state it already has only logs a warning.
                if (hostDelegate.silenced != isSilenced) {
                    hostDelegate.silenced = isSilenced
                    hostDelegate.onSilenceChanged()
                } else {
                    Navigation.warn("Recorder", "Audio source silenced transitions to the same state $isSilenced")
                }
            }

            5 -> {
                val session = (target as ConsentCallback).session as AudioSessionState
                // muted is always set, but reset runs only while the session state is 2.
                session.muted = flag
                if (session.state == 2) {
                    session.reset()
                }
            }

            // Kinds 6 to 9 pass the target and flag straight to static helpers. Kind 7 also passes
            // null before the flag.
            6 -> AudioRendererEventListener.EventDispatcher.a(
                target as AudioRendererEventListener.EventDispatcher, flag
            )
            7 -> A3_2.a(target as A3_2, null, flag)
            8 -> Q7.y(target as Q7, flag)
            9 -> w9.a(target as Context, flag)
            else -> { val t = target as CaptureState
                // Any other kind lands here. refresh(false) runs only when the capture is now
                // enabled and its state is 2.
                t.enabled = flag
                if (t.enabled) {
                    if (t.state == 2) {
                        t.refresh(false)
                    }
                }
            }
        }
    }
}
