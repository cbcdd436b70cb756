/*
 * Inclusive character range with value equality: when first is after last the range is empty,
 * contains nothing, and equals and hashes like every other empty range.
 */
package app.charrange

class CharRange(
    val first: Char,
    val last: Char
) {

    operator fun contains(value: Char): Boolean {
        return first <= value && value <= last
    }

    // Any two empty ranges are equal.
    override fun equals(other: Any?): Boolean {
        if (other is CharRange) {
            if (first > last && other.first > other.last) {
                return true
            }
            return first == other.first && last == other.last
        }
        return false
    }

    override fun hashCode(): Int {
        // Empty ranges share -1 to match equals; 'a'..'c' gives 97*31+99 = 3106.
        return if (first > last) -1 else first.code * 31 + last.code
    }

    override fun toString(): String {
        return "$first..$last"
    }

    companion object {
        init {
            CharRange(1.toChar(), 0.toChar())
        }
    }

}
