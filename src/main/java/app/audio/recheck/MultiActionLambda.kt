package app.audio.recheck

import android.os.Bundle
import android.util.Log
import app.bindings.FileSaveBinding
import app.bindings.FormatBinding
import app.bindings.ReCheckFileBinding
import app.entries.BackStackEntryFactory
import app.futures.Callback
import app.holders.SafeHolder
import app.navigation.BackStackEntry
import app.navigation.Destination
import app.navigation.DestinationGraph
import app.navigation.DestinationNavigator
import app.navigation.DestinationSteps
import app.navigation.NavOptionsSpec
import app.navigation.NavigationController
import app.navigation.NavigationOptions
import app.sync.SharedMonitor
import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.R
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

// Runs one of several callbacks, chosen by handlerId.
class MultiActionLambda(
    val handlerId: Int,
    val contextA: Any?,
    val contextB: Any?,
) : Function1<Any?, Any?> {

    /**
     * arg, contextA and contextB are cast by handlerId; a type that does not match that branch
     * throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any? {
        when (handlerId) {
            0 -> {
                val isPlaying = arg as Boolean
                val binding = contextA as ReCheckFileBinding
                binding.playPauseIcon.setImageResource(R.drawable.ic_audio_pause_1)
                val screen = contextB as ReCheckFileScreen
                screen.wasPaused = true
                Log.e("MUsic", "completeMusic: ")
            }
            1 -> {
                val builder = arg as NavOptionsSpec
                val animOptions = builder.animOptions
                animOptions.enterAnim = 0
                animOptions.exitAnim = 0
                animOptions.popEnterAnim = -1
                animOptions.popExitAnim = -1
                val destination = contextA as Destination
                if (destination is DestinationGraph) {
                    // Only a DestinationGraph is searched. The walk goes up through its parents
                    // and stops at the first ancestor that is the parent of the top back-stack
                    // destination.
                    val hierarchy = generateSequence<Destination>(destination, DestinationSteps.parentStep).iterator()
                    while (true) {
                        val controller = contextB as NavigationController
                        // If no ancestor matched, pop up to the last destination of the graph's
                        // start chain and set popUpToFlag.
                        if (!hierarchy.hasNext()) {
                            // Pop up to the last destination of the start chain of the graph.
                            val startChain = generateSequence<Destination>(controller.graph(), DestinationSteps.startStep).iterator()
                            if (!startChain.hasNext()) {
                                // An empty start chain throws, as Sequence.last() would.
                                throw NoSuchElementException("Sequence is empty.")
                            }
                            var last = startChain.next()
                            while (startChain.hasNext()) {
                                last = startChain.next()
                            }
                            builder.popUpToId = last.id
                            builder.popUpToFlag = true
                            break
                        }
                        val ancestor = hierarchy.next()
                        val currentEntry = controller.backQueue.lastOrNull() as BackStackEntry?
                        val current = currentEntry?.destination
                        // When the back queue is empty or its destination has no parent, this
                        // compares against null and the walk continues.
                        if (ancestor == current?.parent) {
                            break
                        }
                    }
                }
                return Unit
            }
            2 -> {
                // Returns null if the entry has no destination or the navigator returns null. The
                // same entry is reused when navigation lands on its own destination.
                var result: BackStackEntry? = null
                val entry = arg as BackStackEntry
                val destination: Destination? = entry.destination
                if (destination != null) {
                    val arguments: Bundle? = entry.arguments()
                    val options = contextB as NavigationOptions?
                    val navigator = contextA as DestinationNavigator
                    val navigated = navigator.navigate(destination, arguments, options)
                    if (navigated != null) {
                        if (navigated == destination) {
                            result = entry
                        } else {
                            val state = navigator.state()
                            // A different destination gets a new entry, with its default arguments
                            // merged into the entry's arguments.
                            val mergedArguments = navigated.mergeDefaultArguments(entry.arguments())
                            val controller = state.controller
                            result = BackStackEntryFactory.create(
                                controller.context,
                                navigated,
                                mergedArguments,
                                controller.hostLifecycleState(),
                                controller.viewModel
                            )
                        }
                    }
                }
                return result
            }
            3 -> {
                // The cast throws ClassCastException unless arg is an IOException.
                arg as IOException
                val lock = contextA as SharedMonitor
                val callback = contextB as SafeHolder
                // markPending runs under lock, so it is serialized with other code synchronized on
                // the same monitor.
                synchronized(lock) {
                    callback.markPending()
                }
                return Unit
            }
            4 -> {
                val fail = arg as Throwable?
                val callback = contextA as Callback
                // A null failure means success. Only then is getCompleted called, and it throws
                // IllegalStateException if contextB has not completed.
                if (fail != null) {
                    // Cancellation maps to cancel, not fail.
                    if (fail is CancellationException) {
                        callback.cancel()
                    } else {
                        callback.fail(fail)
                    }
                } else {
                    callback.succeed((contextB as Deferred<*>).getCompleted())
                }
                return Unit
            }
            5 -> {
                val isPlaying = arg as Boolean
                val binding = contextA as FileSaveBinding
                binding.playPauseIcon.setImageResource(R.drawable.ic_audio_play_1)
                val activity = contextB as FileSaveActivity
                activity.isPaused = true
                Log.e("MUsic", "completeMusic: ")
            }
            else -> {
                // Every handlerId not matched above, including negative values, runs this branch.
                val isPlaying = arg as Boolean
                val binding = contextA as FormatBinding
                binding.playPauseIcon.setImageResource(R.drawable.ic_audio_play_1)
                val activity = contextB as FormatActivity
                activity.isPrepared = true
                Log.e("MUsic", "completeMusic: ")
            }
        }
        return Unit
    }
}
