/*
 * Holds one process's name, pid, importance and default-process flag as an immutable value, with
 * field-by-field equality, a matching hash and a readable text form.
 */
package app.session.data

/** Application process information */
class ProcessDetails(
    /** Process name. */
    val processName: String,

    /** Process identifier. */
    val pid: Int,

    /** This process priority value. */
    val importance: Int,

    /** Boolean indicating whether this process is the "default" process */
    val isDefaultProcess: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProcessDetails) return false

        if (processName != other.processName) return false
        if (pid != other.pid) return false
        if (importance != other.importance) return false
        if (isDefaultProcess != other.isDefaultProcess) return false

        return true
    }

    /**
     * Folds fields with multiplier 31 in declaration order, adding the ints directly and the flag
     * as 1 or 0: name "a" (hash 97), pid 1, importance 2, flag true gives ((97×31+1)×31+2)×31+1 =
     * 2890751.
     */
    override fun hashCode(): Int {
        var result = processName.hashCode()
        result = 31 * result + pid
        result = 31 * result + importance
        result = 31 * result + (if (isDefaultProcess) 1 else 0)
        return result
    }

    override fun toString(): String =
        "ProcessDetails(processName=$processName, pid=$pid, importance=$importance, " +
                "isDefaultProcess=$isDefaultProcess)"
}
