/*
 * Wraps one nullable session ID as a value: instances are equal when their IDs match, including
 * both null, and a null ID hashes to 0.
 */
package app.session.data

class FirebaseSessionsData(
    /** The ID for this session. */
    val sessionId: String?

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirebaseSessionsData) return false

        if (sessionId != other.sessionId) return false

        return true
    }

    override fun hashCode(): Int = sessionId?.hashCode() ?: 0

    override fun toString(): String = "FirebaseSessionsData(sessionId=$sessionId)"
}
