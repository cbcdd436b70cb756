/*
 * Presents one of three sources as a Sequence, chosen by kind: 0 an Iterable, 1 a suspend
 * sequence-builder block run lazily, and any other kind an existing Iterator, returned as is on
 * every call.
 */
package app.util

import kotlin.sequences.SequenceScope

class IterableAdapter(val source: Any, val kind: Int) : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> = when (kind) {
        0 -> (source as Iterable<Any?>).iterator()
        1 -> {
            @Suppress("UNCHECKED_CAST")
            val lambda = source as suspend SequenceScope<Any?>.() -> Unit
            kotlin.sequences.iterator(lambda)
        }
        else -> source as Iterator<Any?>
    }
}
