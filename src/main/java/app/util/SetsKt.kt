@file:JvmName("SetsKt")

package app.util

import app.collections.SetsJvm

/**
 * Returns a set containing all elements of the original set and then the given [element].
 */
fun <T> Set<T>.plusElement(element: T): LinkedHashSet<T> =
    LinkedHashSet<T>(mapCapacity(size + 1)).apply {
        // Original elements keep their order and element comes last. If element is already
        // present, the result equals a copy.
        addAll(this@plusElement)
        add(element)
    }

/**
 * Returns a set of the given [elements]: the empty set, a single-element set or a [LinkedHashSet].
 */
fun <T> setOfElements(vararg elements: T): Set<T> =
    when (elements.size) {
        0    -> EmptySet
        1    -> SetsJvm.setOf(elements[0])
        else -> LinkedHashSet<T>(mapCapacity(elements.size)).apply {
            // Duplicates collapse, keeping the position of the first occurrence.
            for (element in elements) add(element)
        }
    }
