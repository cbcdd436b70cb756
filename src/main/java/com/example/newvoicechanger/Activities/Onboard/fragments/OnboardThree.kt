/*
 * Page shown after OnboardTwo's Start, built the same way as OnboardOne. It verifies the
 * onboard_three layout's required children, keeps five of them in an OnboardBinding, loops a raw
 * video and starts an ad load. Both buttons hand their clicks to OnboardThreeAction, so what
 * follows this page is decided there.
 */
package com.example.newvoicechanger.Activities.Onboard.fragments

import analytics.Analytics
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.example.newvoicechanger.R
import databinding.OnboardBinding
import app.util2.setThrottledClick
import onboarding.OnboardThreeAction
import kotlinx.coroutines.launch
import onboarding.OnboardThreeAdLoader
import app.fonts.TypefaceHelper

class OnboardThree : Fragment() {
    lateinit var binding: OnboardBinding
    private val pref = Analytics.preferences()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.onboard_three, container, false)

        // Every required child is looked up in turn; the first one missing is reported after the block
        var missingId = 2131362038
        // Each missingId assignment comes before its lookup, so a failed lookup's return@lookup
        // exits with that ID recorded and falls through to the throw. The return inside the block
        // is reached only when every check passes.
        run lookup@{
            if (TypefaceHelper.findViewByIdRecursive(2131362038, view) as AppCompatTextView? == null) return@lookup
            missingId = 2131362073
            if (TypefaceHelper.findViewByIdRecursive(2131362073, view) as TextView? == null) return@lookup
            missingId = 2131362074
            if (TypefaceHelper.findViewByIdRecursive(2131362074, view) as TextView? == null) return@lookup
            missingId = 2131362075
            if (TypefaceHelper.findViewByIdRecursive(2131362075, view) as TextView? == null) return@lookup
            missingId = 2131362076
            if (TypefaceHelper.findViewByIdRecursive(2131362076, view) as LinearLayout? == null) return@lookup
            missingId = 2131362195
            val frameLayout = TypefaceHelper.findViewByIdRecursive(2131362195, view) as FrameLayout? ?: return@lookup
            missingId = 2131362295
            if (TypefaceHelper.findViewByIdRecursive(2131362295, view) as ConstraintLayout? == null) return@lookup
            missingId = 2131362646
            val skip = TypefaceHelper.findViewByIdRecursive(2131362646, view) as AppCompatTextView? ?: return@lookup
            missingId = 2131362729
            val videoView = TypefaceHelper.findViewByIdRecursive(2131362729, view) as VideoView? ?: return@lookup
            // A root that is not a ConstraintLayout fails here with ClassCastException, not with
            // the missing-view exception.
            val root = view as ConstraintLayout
            missingId = 2131362792
            if (TypefaceHelper.findViewByIdRecursive(2131362792, view) as ScrollView? == null) return@lookup
            missingId = 2131362835
            val tvStart = TypefaceHelper.findViewByIdRecursive(2131362835, view) as AppCompatTextView? ?: return@lookup
            missingId = 2131362938
            if (TypefaceHelper.findViewByIdRecursive(2131362938, view) as AppCompatTextView? == null) return@lookup
            missingId = 2131363030
            if (TypefaceHelper.findViewByIdRecursive(2131363030, view) as CardView? == null) return@lookup

            binding = OnboardBinding(root, frameLayout, skip, videoView, tvStart)

            // Skip and Start share OnboardThreeAction and differ only in the second argument: 1
            // here and 0 for Start.
            skip.setThrottledClick(1000, OnboardThreeAction(this, 1))

            tvStart.setThrottledClick(1000, OnboardThreeAction(this, 0))

            // The clip is addressed as a raw resource of this package through an android.resource
            // URI.
            videoView.setVideoURI(Uri.parse("android.resource://${requireActivity().packageName}/${R.raw.anime_three}"))
            videoView.start()
            // Restarting on completion loops the clip until the view is torn down.
            videoView.setOnCompletionListener { binding.videoView.start() }

            // lifecycleScope ties the ad load to this fragment and cancels it on destroy.
            lifecycleScope.launch { OnboardThreeAdLoader(this@OnboardThree).loadAd() }
            return binding.root
        }
        // The resource name of the last assigned ID identifies which view the layout lacked.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both calls read the lateinit binding, which is unset if onCreateView threw, so the catch
        // also covers that case.
        try {
            binding.videoView.stopPlayback()
            binding.videoView.suspend()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    companion object {
        const val pageIndex = 0

    }
}
