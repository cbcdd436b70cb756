/*
 * SubList is a read-only view of length toIndex - i over collection. get checks its own bounds,
 * then reads collection[i + index].
 */
package app.util

class SubList<E>(
    @JvmField val collection: BaseList<E>,
    @JvmField val i: Int,
    toIndex: Int,
) : BaseList<E>(), RandomAccess {
    @JvmField
    val length: Int

    init {
        com.bumptech.glide.d_2.d(i, toIndex, collection.size)
        length = toIndex - i
    }

    override val size: Int
        get() = length

    override fun get(index: Int): E {
        if (index !in 0..<length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        return collection[i + index]
    }
}
