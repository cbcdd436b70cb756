/*
 * Exposes an enum's entries array as a read-only serializable list. Lookups use the element's
 * ordinal as its index and confirm it by identity instead of scanning.
 */
package app.enums

import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(),
    Serializable {

    override val size: Int get() = entries.size

    override fun contains(element: T): Boolean {
        val enum = element
        // Check by identity
        return enum.ordinal in entries.indices && entries[enum.ordinal] === enum
    }

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val enum = element
        val ordinal = enum.ordinal
        // Each constant sits only at its own ordinal, so lastIndexOf can reuse this. For example,
        // ordinal 2 with entries[2] being the same object returns 2; any other case returns -1.
        return if (ordinal in entries.indices && entries[ordinal] === enum) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)
}
