/*
 * Sets up the apply-effects screen in strict order: load presets, then start the audio engine,
 * then create the player. Engine setup runs only if the shared effects list is non-empty
 * afterwards, and an engine or plugin failure finishes the activity before any player exists.
 */
package app.effects

import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.effects2.ActivityLauncher
import app.util2.getActivityString
import app.util2.hideView
import app.util2.lastToast
import app.util2.runDelayed
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.example.newvoicechanger.R
import com.un4seen.bass.BASS
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList

/**
 * Hides the main layout, loads the effects off the main thread and then starts the BASS audio engine.
 */
class InitAudioEngineJob(val activity: ApplyEffectsActivity, val effectsRef: Ref.ObjectRef<ArrayList<EffectInfo>>) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val main = activity.binding.progressLayout.main as ConstraintLayout
        main.hideView()
        val io: CoroutineDispatcher = Dispatchers.IO

        // withContext suspends until LoadEffectsJob finishes on Dispatchers.IO and then resumes on
        // the caller's dispatcher, so the code below sees the loaded list.
        withContext(io, LoadEffectsJob(activity, effectsRef))

        // Reads the activity's static list, not effectsRef: a failed load leaves that list
        // unchanged, so presets from an earlier load still let setup continue, while an empty list
        // ends the job here.
        if (ApplyEffectsActivity.effects.isEmpty() == false) {
            try {
                if (!activity.isPrepared) {
                    // The flag is set before BASS_Init and reset only when init fails, so a later
                    // run on the same activity skips engine start.
                    activity.isPrepared = true
                    // -1 selects the default output device, at 44100 Hz.
                    // An engine already started by an earlier screen counts as started.
                    if (!BASS.BASS_Init(-1, 44100, 0) && BASS.BASS_ErrorGetCode() != BASS.BASS_ERROR_ALREADY) {
                        activity.isPrepared = false
                        lastToast?.cancel()
                        lastToast = Toast.makeText(activity, activity.getActivityString(R.string.internal_error), Toast.LENGTH_SHORT)
                        lastToast?.show()
                        activity.finish()
                        return
                    } else {
                        val abi = activity.applicationInfo.nativeLibraryDir
                        try {
                            // Plugins load by absolute path from the app's native library
                            // directory; only a thrown exception reaches the catch.
                            BASS.BASS_PluginLoad("$abi/libbass_fx.so", 0)
                            BASS.BASS_PluginLoad("$abi/libbassmix.so", 0)
                            BASS.BASS_PluginLoad("$abi/libbasswv.so", 0)
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                            val message = activity.getActivityString(R.string.internal_error)

                            lastToast?.cancel()
                            lastToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
                            lastToast?.show()
                            activity.finish()
                            return
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                activity.finish()
                return
            }
            // An empty audioPath skips only the player; selectEffect and the delayed task still
            // run.
            if (activity.audioPath.length > 0) {
                activity.audioPlayer = AudioEffect(activity, activity.audioPath)
                activity.audioPlayer?.start()

                activity.audioPlayer?.callback = ActivityLauncher(activity, 26)
            }

            activity.selectEffect(0, "none")
            runDelayed(2000L) { ApplyEffectsLambda(activity, 5).invoke() }
        }
    }
}
