// Left out of the build: parts of app/factory/CallbackLambda.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

    /**
     * Always builds kind 1 with S0.q_2.d as extra.
     */
    constructor(onComplete: G6.a_2, actor: V5.q_2) : this(onComplete, actor, S0.q_2.d, 1)


            1 -> {
                val cause = value as Throwable?
                (target as (Throwable?) -> Any?).invoke(cause)
                val actor = owner as V5.q_2
                (actor.c as Channel<Any?>).close(cause)
                // Hand every message still queued to the undelivered-element handler
                do {
                    // tryReceive() fails once the queue is empty, so getOrNull() gives null there
                    // and the loop stops.
                    val message = (actor.c as Channel<Any?>).tryReceive().getOrNull()
                    if (message != null) {
                        (extra as (Any?, Throwable?) -> Any?).invoke(message, cause)
                    }
                } while (message != null)
                return Unit
            }

            2 -> {
                val navigator = target as k1.k_2
                val fragment = owner as Fragment
                // Nothing is done while an entry with this fragment's tag is still in navigator.g.
                val isPending = navigator.g.any { (it as Pair<*, *>).first == fragment.tag }
                if (value != null && !isPending) {
                    val lifecycle: Lifecycle = fragment.viewLifecycleOwner.lifecycle
                    // DESTROYED and INITIALIZED sort below CREATED, so no observer is added to a
                    // view lifecycle that has not started or is already gone.
                    if ((lifecycle as androidx.lifecycle.y_2).d >= Lifecycle.State.CREATED) {
                        lifecycle.a(navigator.i.invoke(extra as i1.j_2) as androidx.lifecycle.v_2)
                    }
                }
                return Unit
            }

