// Left out of the build: parts of app/audio/recheck/MultiActionLambda.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

            /**
             * Branch 1 clears enter and exit animations to 0 and pop animations to -1. Then, for a
             * graph destination, it walks the graph's ancestors. If none of them is the parent of
             * the current back-stack top, popUpTo is set inclusively to the last destination of
             * the root graph's start chain.
             */
            1 -> {
                val builder = arg as NavOptionsSpec
                val animOptions = builder.animOptions
                animOptions.enterAnim = 0
                animOptions.exitAnim = 0
                animOptions.popEnterAnim = -1
                animOptions.popExitAnim = -1
                val destination = contextA as Destination
                if (destination is DestinationGraph) {
                    // The sequence starts with the destination itself, so the first comparison is
                    // the graph itself against the current top entry's parent.
                    val hierarchy = generateSequence<Destination>(destination, DestinationSteps.parentStep).iterator()
                    while (true) {
                        val controller = contextB as NavigationController
                        if (!hierarchy.hasNext()) {
                            // Pop up to the last destination of the start chain of the graph.
                            val startChain = generateSequence<Destination>(controller.graph(), DestinationSteps.startStep).iterator()
                            if (!startChain.hasNext()) {
                                // generateSequence gives an empty sequence only for a null seed,
                                // so this throws when controller.graph() returns null.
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
                        // An empty back queue gives a null current entry and a null parent. No
                        // ancestor can equal that, so the walk runs on to the start-chain branch.
                        val currentEntry = controller.backQueue.lastOrNull() as BackStackEntry?
                        val current = currentEntry?.destination
                        if (ancestor == current?.parent) {
                            break
                        }
                    }
                }
                return Unit
            }
            /**
             * Branch 2 returns null when the entry has no destination or the navigator returns
             * null. It returns the same entry when the navigator keeps its destination. Otherwise
             * it returns a new entry for the destination the navigator chose.
             */
            2 -> {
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
                            // The destination's default arguments are merged with a fresh call to
                            // entry.arguments(), not with the arguments value read above.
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
            /**
             * Branch 3 only casts the IOException. It marks the callback pending while holding the
             * shared monitor, so the mark is made under the same lock other holders of that
             * monitor use.
             */
            3 -> {
                arg as IOException
                val lock = contextA as SharedMonitor
                val callback = contextB as SafeHolder
                synchronized(lock) {
                    callback.markPending()
                }
                return Unit
            }
            /**
             * Branch 4 maps a completion cause: null calls succeed with the Deferred's value, a
             * CancellationException calls cancel, and any other Throwable calls fail.
             */
            4 -> {
                val fail = arg as Throwable?
                val callback = contextA as Callback
                if (fail != null) {
                    if (fail is CancellationException) {
                        callback.cancel()
                    } else {
                        callback.fail(fail)
                    }
                } else {
                    // getCompleted throws if the Deferred has not completed, so this branch must
                    // run only after completion.
                    callback.succeed((contextB as Deferred<*>).getCompleted())
                }
                return Unit
            }
