package app.factory

import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.android.billingclient.api.QueryProductDetailsParams
import com.example.newvoicechanger.R
import com.example.newvoicechanger.Activities.FAQS.FaqsActivity
import com.example.newvoicechanger.Activities.SoundAjustment.SoundAdjustmentActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import app.audio.BillingListener
import app.audio.ProgressController
import app.billing.BillingClientWrapper
import app.databinding.FaqsBinding
import databinding.RecordingBinding
import app.databinding.SoundAdjustmentBinding
import app.files.AppContextProvider
import app.fonts.TypefaceHelper
import app.savedfiles.ActionHandler
import app.savedfiles.SavedFilesFragment
import app.savedfiles.SavedMusicFragment
import kotlin.jvm.functions.Function0

/**
 * Returns a different value for each kind, casting target to the type that branch expects; a
 * target of another type throws ClassCastException. Any kind not listed falls to the else branch,
 * which treats target as a RecordingBinding.
 */
class FactoryDispatcher(
    private val target: Any?,
    private val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {

        0 -> return ProgressController((target as RecordingAdapter).activity)

        // Kinds 1 and 2 build the same adapter and differ only in isMusic; requireActivity throws
        // if the fragment is not attached.
        1 -> {
            val f = target as SavedFilesFragment
            return RecordingAdapter(
                f.requireActivity(),
                { _, position -> ActionHandler(f, 0)(null, position) },
                false
            )
        }

        2 -> {
            val f = target as SavedMusicFragment
            return RecordingAdapter(
                f.requireActivity(),
                { _, position -> ActionHandler(f, 1)(null, position) },
                false
            )
        }

        3 -> {
            val activity = target as SoundAdjustmentActivity
            val view = activity.layoutInflater.inflate(R.layout.sound_adjustment, null, false)

            // Every required view must be present; otherwise the first missing ID is reported.
            var id = 2131361804
            // Each ID is assigned before its lookup, so when any view is missing the jump out of
            // this block leaves id naming that view for the message below. Keep that order when
            // adding checks.
            run missing@{
                if (TypefaceHelper.findViewByIdRecursive(id, view) as SwitchCompat? == null) return@missing
                id = 2131361876
                if (TypefaceHelper.findViewByIdRecursive(id, view) as ConstraintLayout? == null) return@missing
                id = 2131361897
                val appBar = TypefaceHelper.findViewByIdRecursive(id, view) as AppBarLayout? ?: return@missing
                id = 2131361898
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131361899
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131361900
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131361911
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131361912
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131361913
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131361914
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131361937
                if (TypefaceHelper.findViewByIdRecursive(id, view) as Group? == null) return@missing
                id = 2131362103
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131362192
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131362223
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131362262
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131362270
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131362349
                if (TypefaceHelper.findViewByIdRecursive(id, view) as ConstraintLayout? == null) return@missing
                id = 2131362352
                if (TypefaceHelper.findViewByIdRecursive(id, view) as ConstraintLayout? == null) return@missing
                id = 2131362631
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131362713
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131362766
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131362808
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatSeekBar? == null) return@missing
                id = 2131362833
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131362865
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131362943
                val tool_bar = TypefaceHelper.findViewByIdRecursive(id, view) as MaterialToolbar? ?: return@missing
                id = 2131362986
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131362987
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131362988
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131363011
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131363027
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatSeekBar? == null) return@missing
                // Only the app bar and toolbar are kept; the other views are checked for presence
                // only. The root must itself be a ConstraintLayout or the cast throws.
                return SoundAdjustmentBinding(view as ConstraintLayout, appBar, tool_bar)
            }
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        }

        4 -> return (target as Array<Any?>).iterator()
        8 -> {
            // Three products of type "subs" are listed in the order weekly, monthly, yearly.
            val weeklyBuilder = QueryProductDetailsParams.Product.newBuilder()
            weeklyBuilder.setProductId("voice_changer_1week_plan")
            weeklyBuilder.setProductType("subs")
            val weekly = weeklyBuilder.build()
            val monthlyBuilder = QueryProductDetailsParams.Product.newBuilder()
            monthlyBuilder.setProductId("voice_changer_monthly_plan")
            monthlyBuilder.setProductType("subs")
            val monthly = monthlyBuilder.build()
            val yearlyBuilder = QueryProductDetailsParams.Product.newBuilder()
            yearlyBuilder.setProductId("voice_changer_yearly_plan")
            yearlyBuilder.setProductType("subs")
            val productList = listOf(weekly, monthly, yearlyBuilder.build())

            val paramsBuilder = QueryProductDetailsParams.newBuilder()
            paramsBuilder.setProductList(productList)
            val queryParams = paramsBuilder.build()

            val wrapper = target as BillingClientWrapper

            val client = wrapper.client

            // With no client the query is skipped without error; Unit is returned either way.
            if (client != null) {
                client.queryProductDetailsAsync(queryParams, BillingListener(wrapper))
            }

            return Unit
        }

        9 -> return target
        18 -> {
            // This follows the kind 3 pattern: id names the view being looked up when the block is
            // left early. The root is cast only after the list is found; the TextView is checked
            // for presence only.
            val view = (target as FaqsActivity).layoutInflater.inflate(2131558434, null, false)
            var id = 2131361897
            run missing@{
                val appBar = TypefaceHelper.findViewByIdRecursive(id, view) as AppBarLayout? ?: return@missing
                id = 2131362163
                val faqList = TypefaceHelper.findViewByIdRecursive(id, view) as ExpandableListView? ?: return@missing
                val root = view as ConstraintLayout
                id = 2131362943
                val toolBar = TypefaceHelper.findViewByIdRecursive(id, view) as MaterialToolbar? ?: return@missing
                id = 2131362965
                if (TypefaceHelper.findViewByIdRecursive(id, view) as TextView? == null) return@missing
                return FaqsBinding(root, appBar, faqList, toolBar)
            }
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        }

        20 -> return ProgressController((target as AppContextProvider).context)

            else -> {
                // The only effect is re-enabling the record button.
                val binding = target as RecordingBinding
                binding.recordButton.isEnabled = true
                return Unit
            }
        }
    }
}
