package app.charrange

// Steps from first towards last by step; last is always the final element returned.
class CharProgressionIterator(first: Char, last: Char, val step: Int) : Iterator<Char> {
    /**
     * Compared against next; only when they match does iteration stop.
     */
    val finalElement = last.toInt()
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
}
