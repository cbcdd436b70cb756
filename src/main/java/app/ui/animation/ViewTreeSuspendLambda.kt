/*
 * Yields the given view, then its direct children if it is a ViewGroup, going one level deep only.
 */
package app.ui.animation

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import kotlin.sequences.SequenceScope

suspend fun SequenceScope<View>.ViewTreeSuspendLambda(it: View) {
    yield(it)
    if (it is ViewGroup) yieldAll(it.children)
}
