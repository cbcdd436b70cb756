/*
 * Pairs a position with an element; kind 0 of WrappedIterator produces these starting from index
 * 0.
 */
package app.util

data class IndexedValue(
    val index: Int,
    val value: Any?
)
