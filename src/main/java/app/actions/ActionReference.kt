package app.actions

import app.ambient.AmbientSoundsFragment
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to a no-argument method of the ambient sounds list: mode 2 pauseAudio, any
 * other mode gotoInapp.
 */
class ActionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val mode: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke() {
        val fragment = receiver as AmbientSoundsFragment
        if (mode == 2) fragment.pauseAudio() else fragment.gotoInapp()
    }
}
