/*
 * Wraps an iterator in one of two ways, chosen by constructor. Kind 0 wraps each element in an
 * IndexedValue with a running index. Kind 1 iterates the source's a, skips its first b elements
 * and passes the rest through unchanged. The count field is the next index in kind 0 and the
 * elements still to skip in kind 1.
 */
package app.util

import Z6.b_2

class WrappedIterator : Iterator<Any?> {
    val kind: Int
    val iterator: Iterator<Any?>
    var count: Int

    constructor(inner: Iterator<Any?>) {
        kind = 0
        iterator = inner
        count = 0
    }

    constructor(source: b_2) {
        kind = 1
        iterator = source.a.iterator()
        count = source.b
    }

    override fun hasNext(): Boolean {
        return when (kind) {
            0 -> iterator.hasNext()
            else -> {
                // Skipping is lazy and happens once: the first hasNext or next drains count, so
                // b=2 over [x, y, z] yields only z.
                while (count > 0 && iterator.hasNext()) {
                    iterator.next()
                    count--
                }
                iterator.hasNext()
            }
        }
    }

    override fun next(): Any? {
        return when (kind) {
            0 -> {
                // count is the next index, so a negative value means it has wrapped past
                // Int.MAX_VALUE, and that throws before any element is taken.
                val index = count
                count++
                if (index < 0) {
                    throwIndexOverflow()
                }
                val value = iterator.next()
                IndexedValue(index, value)
            }
            else -> {
                while (count > 0 && iterator.hasNext()) {
                    iterator.next()
                    count--
                }
                iterator.next()
            }
        }
    }

}
