/*
 * Answers a wide set of provider, listener and lifecycle callbacks, most with fixed values or
 * no-ops, and adds helpers that do real work on components, card and tab views, stack traces,
 * retry policies and editor text. The kind value set at construction is the only instance state,
 * and only get branches on it. The tab indicator method feeds the companion's bounds helper into
 * interpolation, and the policy parser delegates to the companion's backoff builder. The companion
 * helpers keep no state between calls.
 */
package app.compat

import app.actions.ActionCallback
import app.animation.InterpolationUtils
import app.backoff.BackoffConfig
import app.camera.ConfigProvider
import app.cardholder.CardViewHolder
import app.cards.CardDrawable
import app.cards.CardMath
import app.common.ValueProvider
import app.components.ComponentFactory
import app.dispatch2.NetworkLevel
import app.dispatch2.PriorityLevel
import app.dispatch2.ProductLevel
import app.dispatch2.StatusProvider
import app.dispatch2.ThreadPolicy
import app.emoji.SurrogateSpan
import app.fonts.ExecutorHolder
import app.imaging.BitmapCallback
import app.installer.DomainHelper
import app.lifecycle.LifecycleProvider
import app.loading.LoadListener
import app.misc.DensityUtils
import app.providers.ClosableProvider
import app.registry.ComponentInfo
import app.results.ResultProvider
import app.settings.RetryPolicy
import app.settings.RetryPolicyProvider
import app.stacktrace.CallbackProvider
import app.storage.ForEachBody
import app.storage.SuspendAction
import app.tabs.ContentSizedView
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Selection
import android.view.View
import android.view.inputmethod.InputConnection
import androidx.cardview.widget.CardView
import androidx.fragment.app.a0_2
import com.google.android.material.tabs.TabLayout
import com.google.firebase.components.ComponentRegistrar
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import org.json.JSONObject

/**
 * Every member is open or an override, so a subclass may replace any answer. The when(kind) blocks
 * in setFlag and the lifecycle callbacks hold only an empty else branch, so they do nothing for
 * every kind.
 */
open class CompatHelper(
    @JvmField val kind: Int
) : ValueProvider, RetryPolicyProvider, CallbackProvider, StatusProvider, LoadListener, ConfigProvider,
    LifecycleProvider, ResultProvider, ClosableProvider {

    /**
     * Both arguments are ignored and kind is fixed at 12, which get answers like any value other
     * than 25.
     */
    constructor(callback: ActionCallback, fragment: a0_2) : this(12)

    private fun onAttach() {}

    private fun onDetach() {}

    private fun onShow() {}

    private fun onHide() {}

    private fun onBind() {}

    private fun onUnbind() {}

    private fun onVisibilityChanged(visible: Boolean) {}

    private fun onEnabledChanged(enabled: Boolean) {}

    private fun onCheckedChanged(checked: Boolean) {}

    private fun onIdle() {}

    private fun onReady() {}

    private fun onRefresh() {}

    private fun onReset() {}

    private fun onCancel() {}

    private fun onFinish() {}

    /**
     * True only when the runtime object also implements AdLoaderListener.
     */
    open fun isFragmentHost(): Boolean {
        return this is AdLoaderListener
    }

    /**
     * The sink gets the full length and 0.0 as its second value; center and interpolation are
     * never read.
     */
    open fun appendEdge(length: Float, center: Float, interpolation: Float, sink: SegmentSink) {
        sink.accept(length, 0.0f)
    }

    @Suppress("UNCHECKED_CAST")
    open fun wrapComponents(registrar: ComponentRegistrar): List<ComponentInfo> {
        val list = ArrayList<ComponentInfo>()
        for (component in registrar.components as List<ComponentInfo>) {
            var entry = component
            val name = component.name
            // Named components get their instantiation wrapped in a factory.
            if (name != null) {
                val factory = ComponentFactory(1, name, component)
                val type = component.type
                val events = component.events
                val interfaces = component.interfaces
                val dependencies = component.dependencies
                val instantiation = component.instantiation
                entry = ComponentInfo(name, interfaces, dependencies, instantiation, type, factory, events)
            }
            list.add(entry)
        }
        return list
    }

    /**
     * The drawable is written, re-padded and invalidated only when radius, compat padding or
     * corner-overlap prevention differ from the card, so setting the same radius twice causes no
     * redraw. Holder padding is set on every call.
     */
    open fun setCardRadius(holder: CardViewHolder, radius: Float) {
        val cardView = holder.cardView as CardView
        val background = holder.background as CardDrawable
        val useCompat = cardView.useCompatPadding
        val preventOverlap = cardView.preventCornerOverlap

        val needsUpdate =
            radius != background.radius || background.compatPadding != useCompat || background.preventCornerOverlap != preventOverlap

        if (needsUpdate) {
            background.radius = radius
            background.compatPadding = useCompat
            background.preventCornerOverlap = preventOverlap
            background.updatePadding(null)
            background.invalidateSelf()
        }

        // Without compat padding the content sits flush. Otherwise padding is read from the
        // drawable after the update above, so the new radius counts, and ceil rounds up: a
        // horizontal value of 4.2 gives 5 px on each side.
        if (!cardView.useCompatPadding) {
            holder.setPadding(0, 0, 0, 0)
        } else {
            val d = holder.background as CardDrawable
            val cornerRadius = d.radius
            val pad = d.padding

            val horizontalPadding = ceil(
                CardMath.calculateHorizontal(
                    cornerRadius, pad, cardView.preventCornerOverlap
                ).toDouble()
            ).toInt()
            val verticalPadding = ceil(
                CardMath.calculateVertical(
                    cornerRadius, pad, cardView.preventCornerOverlap
                ).toDouble()
            ).toInt()
            holder.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        }
    }

    /**
     * Only the left and right edges move; top and bottom keep the indicator's current values. Each
     * edge is interpolated by fraction between the matching Int-truncated edges of the two tab
     * bounds. A null tab gives an empty rect, so its edges count as 0.
     */
    open fun setInterpolatedBounds(
        tabLayout: TabLayout,
        startTab: View?,
        endTab: View?,
        fraction: Float,
        indicator: Drawable
    ) {
        val startBounds = getTabBounds(tabLayout, startTab)
        val endBounds = getTabBounds(tabLayout, endTab)

        indicator.setBounds(
            InterpolationUtils.lerp(fraction, startBounds.left.toInt(), endBounds.left.toInt()),
            indicator.bounds.top,
            InterpolationUtils.lerp(fraction, startBounds.right.toInt(), endBounds.right.toInt()),
            indicator.bounds.bottom
        )
    }

    /**
     * The fixed number and enum answers in this class ignore kind.
     */
    override fun timeoutMillis(): Long {
        return -1L
    }

    override fun cancel() {}

    override fun close() {}

    override fun threadPolicy(): ThreadPolicy {
        return ThreadPolicy.EMPTY
    }

    /** Collapses repeated runs of frames, keeping at most ten repetitions of each run. */
    @Suppress("UNCHECKED_CAST")
    override fun filterStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // seen maps each frame to the last index where it was handled as a single frame or a run
        // start. A repeat at i marks the span from that index up to i as a candidate cycle.
        val seen = HashMap<StackTraceElement, Int>()
        val out = arrayOfNulls<StackTraceElement>(elements.size)
        // One counter is shared by all runs and reset to 1 by any singly copied frame. It starts
        // at 1 because the first pass through a cycle is copied frame by frame.
        var occurrences = 1
        var outIndex = 0
        var i = 0

        while (i < elements.size) {
            val element = elements[i]
            val lastIndex = seen[element]
            var next = i
            var repeated = false

            if (lastIndex != null) {
                val period = i - lastIndex

                // A candidate cycle that would run past the end of the array counts as no repeat,
                // which keeps the comparison in range.
                if (i + period <= elements.size) {
                    var k = 0
                    while (k < period && elements[lastIndex + k] == elements[i + k]) {
                        k++
                    }

                    // Trace for A B A B A B C: at i 2, A was seen at 0, so period is 2 and frames
                    // 2 to 3 match 0 to 1. A B is copied and occurrences becomes 2. The same
                    // happens at 4, then C is copied, keeping all seven. Once occurrences reaches
                    // 10, later matching runs are skipped.
                    if (k >= period) {
                        if (occurrences < 10) {
                            System.arraycopy(
                                elements, i,
                                out, outIndex,
                                period
                            )
                            outIndex += period
                            occurrences++
                        }
                        // The whole matched run is passed over whether or not it was copied; after
                        // the increment below, i advances by period.
                        next = period - 1 + i
                        repeated = true
                    }
                }
            }

            if (!repeated) {
                out[outIndex] = elements[i]
                outIndex++
                occurrences = 1
            }
            // Only the frame at i is recorded, so frames inside a skipped run keep their older
            // indexes.
            seen[element] = i
            i = next + 1
        }

        val finalArr = arrayOfNulls<StackTraceElement>(outIndex)
        System.arraycopy(out, 0, finalArr, 0, outIndex)
        // The input array itself is returned when nothing was dropped, including for an empty
        // trace.
        if (outIndex < elements.size) {
            return finalArr as Array<StackTraceElement>
        }

        return elements
    }

    override fun flush() {}

    override fun productLevel(): ProductLevel {
        return ProductLevel.UNKNOWN
    }

    /**
     * For 25 each call makes a new single-thread executor in a new ExecutorHolder; any other kind
     * returns the same fixed string.
     */
    override fun get(): Any {
        return when (kind) {
            25 -> ExecutorHolder(
                Executors.newSingleThreadExecutor()
            )

            else -> "com.google.android.datatransport.events"
        }
    }

    override fun version(): Int {
        return 1
    }

    override fun networkLevel(): NetworkLevel {
        return NetworkLevel.UNKNOWN
    }

    override fun setFlag(show: Boolean) {
        when (kind) {
            else -> {}
        }
    }

    override fun onBitmapLoaded(
        bitmap: Bitmap,
        callback: BitmapCallback
    ) {
    }

    /**
     * Throws ClassCastException unless list is a MutableList, which is then emptied in place.
     */
    override fun clearList(list: Any) {
        (list as MutableList<*>).clear()
    }

    /**
     * Neither domain nor json is read; each call returns a fresh policy timed from the moment of
     * the call.
     */
    override fun parsePolicy(
        domain: DomainHelper,
        json: JSONObject
    ): RetryPolicy {
        return buildBackoffPolicy(domain)
    }

    override fun priorityLevel(): PriorityLevel {
        return PriorityLevel.UNKNOWN
    }

    override fun open(name: String) {}

    override fun onResume() {
        when (kind) {
            else -> {}
        }
    }

    override fun onPause() {
        when (kind) {
            else -> {}
        }
    }

    override fun onDestroy() {
        when (kind) {
            else -> {}
        }
    }

    override fun onStop() {
        when (kind) {
            else -> {}
        }
    }

    companion object {
        /** Bounds of the tab's content (at least 24dp wide) centred in the tab, or of the whole tab view. */
        @JvmStatic
        fun getTabBounds(tabLayout: TabLayout, tab: View?): RectF {
            // A missing tab gives an empty rect.
            if (tab == null) return RectF()

            // When E_3 is set, or the view does not report its content size, the full tab frame
            // below is used.
            if (!tabLayout.E_3 && tab is ContentSizedView) {
                val contentWidth = tab.contentWidth
                val contentHeight = tab.contentHeight
                val minWidth = DensityUtils.dpToPx(tab.context, 24).toInt()
                // Example: a tab from 100 to 300 has centerX 200. With content 30 px wide and 24dp
                // converting to 48 px, indWidth is 48 and the bounds run from 176 to 224. Integer
                // division rounds the centres and halves down.
                val indWidth = if (contentWidth < minWidth) minWidth else contentWidth
                val left = tab.left
                val centerX = (tab.right + left) / 2
                val top = tab.top
                val centerY = (tab.bottom + top) / 2
                val halfWidth = indWidth / 2

                return RectF(
                    (centerX - halfWidth).toFloat(),
                    (centerY - contentHeight / 2).toFloat(),
                    (halfWidth + centerX).toFloat(),
                    (centerY + contentHeight / 2).toFloat()
                )
            }

            return RectF(
                tab.left.toFloat(),
                tab.top.toFloat(),
                tab.right.toFloat(),
                tab.bottom.toFloat()
            )
        }

        @JvmStatic
        fun buildBackoffPolicy(domain: DomainHelper): RetryPolicy {
            // domain is never read; the multipliers and limits are always the same, and only the
            // time changes between calls.
            val backoffPolicy =
                androidx.work.o_2(8)
            val backoffConfig = BackoffConfig(
                initialBackoffOverride = true, maxBackoffOverride = false, backoffMultiplierOverride = false
            )
            // One hour, or 3,600,000 ms, after the current wall-clock time, so the value depends
            // on the device clock.
            val nextAllowedTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1)
            val retryPolicy = RetryPolicy(
                backoffTime = nextAllowedTime, statusParameters = backoffPolicy, retryHeuristics = backoffConfig,
                maxBackoff = 10.0, backoffMultiplier = 1.2, rateLimit = 60
            )
            return retryPolicy
        }

        @JvmStatic
        fun createLinePath(lastX: Float, lastY: Float, x: Float, y: Float): Path {
            // Each call returns a new Path holding one straight segment from the previous point to
            // the new one.
            return Path()
                .apply {
                    moveTo(lastX, lastY)
                    lineTo(x, y)
                }
        }

        @JvmStatic
        fun deleteSurroundingCodePoints(
            inputConnection: InputConnection?,
            editable: Editable?,
            leftCodePoints: Int,
            rightCodePoints: Int,
            isIncludeEmoji: Boolean
        ): Boolean {
            // Becomes true only after text is actually deleted; every early exit returns false.
            var hasChanged = false

            // Null arguments or a negative count make the call a no-op.
            if (editable != null && inputConnection != null && leftCodePoints >= 0 && rightCodePoints >= 0) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)

                // Only a collapsed caret is handled; a real selection, or none reported as -1,
                // returns false.
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    var deleteStart: Int
                    var deleteEnd: Int

                    if (isIncludeEmoji) {
                        // Walk back over whole code points; a broken surrogate pair cancels the deletion.
                        var leftRemaining = Math.max(leftCodePoints, 0)
                        var p = selectionStart
                        var leftEnd = -1
                        val textLength = editable.length

                        // Example: text a followed by a surrogate pair at 1 and 2, caret 3, one
                        // code point. p moves to 2, where the low half sets surrogateSkip. At 1
                        // the high half completes the pair and leftRemaining reaches 0, so leftEnd
                        // is 1. Running out of text with a count left clamps leftEnd to 0, unless
                        // a pair is half read.
                        if (p >= 0 && textLength >= p && leftRemaining >= 0) {
                            var surrogateSkip = false

                            while (true) {
                                if (leftRemaining == 0) {
                                    leftEnd = p
                                    break
                                }
                                if (--p < 0) {
                                    if (!surrogateSkip) {
                                        leftEnd = 0
                                    }
                                    break
                                }

                                val ch = editable[p]
                                if (surrogateSkip) {
                                    if (!Character.isHighSurrogate(ch)) break
                                    surrogateSkip = false
                                    --leftRemaining
                                } else if (!Character.isSurrogate(ch)) {
                                    --leftRemaining
                                } else if (Character.isHighSurrogate(ch)) {
                                    // A high half met first means the text left of this point ends
                                    // in an unpaired high surrogate, so leftEnd stays -1.
                                    break
                                } else {
                                    surrogateSkip = true
                                }
                            }
                        }

                        // Walk forward over whole code points in the same way.
                        var rightRemaining = Math.max(rightCodePoints, 0)
                        p = selectionEnd
                        var rightEnd = -1
                        val totalLen = editable.length

                        if (p >= 0 && totalLen >= p && rightRemaining >= 0) {
                            var surrogateSkip = false

                            while (true) {
                                if (rightRemaining == 0) {
                                    rightEnd = p
                                    break
                                }
                                // Reaching the end with a count left clamps rightEnd to the text
                                // length, unless a pair is half read.
                                if (p >= totalLen) {
                                    if (!surrogateSkip) {
                                        rightEnd = totalLen
                                    }
                                    break
                                }

                                val ch = editable[p]
                                if (surrogateSkip) {
                                    if (!Character.isLowSurrogate(ch)) break
                                    surrogateSkip = false
                                    --rightRemaining
                                    ++p
                                } else if (!Character.isSurrogate(ch)) {
                                    --rightRemaining
                                    ++p
                                } else if (Character.isLowSurrogate(ch)) {
                                    break
                                } else {
                                    // A high half is stepped over and counts only if a low half
                                    // follows it.
                                    ++p
                                    surrogateSkip = true
                                }
                            }
                        }

                        // A walk that stops on a lone or broken surrogate leaves its end at -1,
                        // and nothing is deleted.
                        if (leftEnd == -1 || rightEnd == -1) return hasChanged

                        deleteStart = leftEnd
                        deleteEnd = rightEnd

                    } else {
                        // Here the counts are UTF-16 units clamped to the text. Caret 2 with 5
                        // left and 1 right on a 3-char text gives 0 to 3.
                        deleteStart = Math.max(selectionStart - leftCodePoints, 0)
                        deleteEnd = Math.min(selectionEnd + rightCodePoints, editable.length)
                    }

                    // Text is deleted only when at least one SurrogateSpan overlaps the range;
                    // with none, the text stays as it is and false is returned.
                    val spans = editable.getSpans(deleteStart, deleteEnd, SurrogateSpan::class.java)

                    if (spans != null && spans.size > 0) {
                        // The range grows to cover each overlapping span completely, so no span is
                        // cut in half.
                        for (span in spans) {
                            val s = editable.getSpanStart(span)
                            val e = editable.getSpanEnd(span)
                            deleteStart = Math.min(s, deleteStart)
                            deleteEnd = Math.max(e, deleteEnd)
                        }

                        deleteStart = Math.max(deleteStart, 0)
                        deleteEnd = Math.min(deleteEnd, editable.length)

                        // The batch edit wraps the delete so the input connection sees one change.
                        inputConnection.beginBatchEdit()
                        editable.delete(deleteStart, deleteEnd)
                        inputConnection.endBatchEdit()

                        hasChanged = true
                    }
                }
            }

            return hasChanged
        }

        /** Runs [action], then every collected step; the first failure is rethrown with later ones suppressed. */
        @JvmStatic
        suspend fun forEachSuspending(
            list: List<*>,
            action: SuspendAction
        ) {
            // action receives the list and this step list through ForEachBody. Only the steps
            // present after execute returns are run, and an exception from execute escapes before
            // any step runs.
            val actions = ArrayList<suspend () -> Unit>()
            action.execute(ForEachBody(list, actions, null))
            var failAt: Throwable? = null
            // Steps run one at a time in list order. Because Throwable is caught, a failing step,
            // even a cancellation, does not stop the ones after it.
            for (f in actions) {
                try {
                    f()
                } catch (ex: Throwable) {
                    if (failAt == null) {
                        failAt = ex
                    } else {
                        failAt.addSuppressed(ex)
                    }
                }
            }
            // Example: steps throwing X, then nothing, then Y end with X thrown and Y among its
            // suppressed exceptions.
            if (failAt != null) {
                throw failAt
            }
        }
    }
}
