/*
 * Looks up, once when the object is first used, the public Throwable method named addSuppressed
 * with one Throwable parameter, and leaves the field null when no such method exists.
 */
package app.reflect

import java.lang.reflect.Method

object SuppressedReflection {
    val addSuppressedMethod: Method? =
        Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" &&
                    it.parameterTypes.size == 1 &&
                    it.parameterTypes[0] == Throwable::class.java
        }

    init {
        // Lookup result is not kept
        Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }
    }
}
