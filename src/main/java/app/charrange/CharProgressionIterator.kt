package app.charrange

// Steps from first towards last by step; the final element returned is the last one reached from first without passing last.
class CharProgressionIterator(first: Char, last: Char, val step: Int) : Iterator<Char> {
    /**
     * Compared against next; only when they match does iteration stop.
     */
    val finalElement = lastElement(first.toInt(), last.toInt(), step)
    var hasNext: Boolean = if (step > 0) first.toInt() <= last.toInt() else first.toInt() >= last.toInt()
    /**
     * With an empty progression, next starts at finalElement, so the first next() call throws.
     */
    var next = if (hasNext) first.toInt() else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun next(): Char {
        val value = next
        // A second call after reaching finalElement throws NoSuchElementException.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value.toChar()
    }

    private fun lastElement(start: Int, end: Int, step: Int): Int = when {
        step > 0 -> if (start >= end) end else end - (end - start) % step
        step < 0 -> if (start <= end) end else end + (start - end) % (-step)
        else -> end
    }
}
