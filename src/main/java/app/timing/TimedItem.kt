/*
 * Base for named, enable-flagged items whose subclasses report their own duration.
 */
package app.timing

abstract class TimedItem(
    val name: String,
    val enabled: Boolean,
) {

    var owner: TimedOwner? = null
    var timestamp: Long = -1

    abstract fun duration(): Long

    override fun toString() = name
}
