package app.effects

import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * Starts [InitAudioEngineJob] in the given scope with a fresh holder for the loaded effects.
 */
class LaunchInitJob(val activity: ApplyEffectsActivity) : suspend (CoroutineScope) -> Unit {

    /**
     * Returns without waiting for the launched job. Each launch gets its own effects holder.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val localObjectRef = Ref.ObjectRef<ArrayList<EffectInfo>>()

        scope.launch(block = InitAudioEngineJob(activity, localObjectRef))
    }
}
