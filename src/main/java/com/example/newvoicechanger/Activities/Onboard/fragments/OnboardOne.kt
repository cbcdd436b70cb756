/*
 * First onboarding page. It inflates its layout, checks that each required child exists, keeps
 * five views in an OnboardBinding, loops a raw video, wires Skip and Start, and starts an ad load.
 * Start swaps in OnboardTwo on the back stack, while Skip is handed to OnboardOneNextAction.
 * onDestroy stops the video held by the binding.
 */
package com.example.newvoicechanger.Activities.Onboard.fragments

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
import onboarding.OnboardOneNextAction
import kotlinx.coroutines.launch
import onboarding.OnboardOneAdLoader
import app.fonts.TypefaceHelper

class OnboardOne : Fragment() {

    lateinit var binding: OnboardBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.onboard, container, false)

        // Every required child is looked up in turn; the first one missing is reported after the block
        var missingId = 2131362038
        // missingId is set before each lookup, so an early return@lookup leaves it naming the view
        // that failed, and control falls through to the throw below. The view is returned only if
        // the end of the block is reached. Views that are checked but not stored are only required
        // to exist.
        run lookup@{
            if (TypefaceHelper.findViewByIdRecursive(2131362038, view) as AppCompatTextView? == null) return@lookup
            missingId = 2131362073
            if (TypefaceHelper.findViewByIdRecursive(2131362073, view) as TextView? == null) return@lookup
            missingId = 2131362074
            if (TypefaceHelper.findViewByIdRecursive(2131362074, view) as TextView? == null) return@lookup
            missingId = 2131362075
            if (TypefaceHelper.findViewByIdRecursive(2131362075, view) as TextView? == null) return@lookup
            missingId = 2131362077
            if (TypefaceHelper.findViewByIdRecursive(2131362077, view) as LinearLayout? == null) return@lookup
            missingId = 2131362195
            val frameLayout = TypefaceHelper.findViewByIdRecursive(2131362195, view) as FrameLayout? ?: return@lookup
            missingId = 2131362292
            if (TypefaceHelper.findViewByIdRecursive(2131362292, view) as ConstraintLayout? == null) return@lookup
            missingId = 2131362646
            val skip = TypefaceHelper.findViewByIdRecursive(2131362646, view) as AppCompatTextView? ?: return@lookup
            missingId = 2131362729
            val videoView = TypefaceHelper.findViewByIdRecursive(2131362729, view) as VideoView? ?: return@lookup
            // The inflated root must itself be a ConstraintLayout. Any other type throws
            // ClassCastException here rather than reporting a missing ID.
            val root = view as ConstraintLayout
            missingId = 2131362794
            if (TypefaceHelper.findViewByIdRecursive(2131362794, view) as ScrollView? == null) return@lookup
            missingId = 2131362835
            val tvStart = TypefaceHelper.findViewByIdRecursive(2131362835, view) as AppCompatTextView? ?: return@lookup
            missingId = 2131362938
            if (TypefaceHelper.findViewByIdRecursive(2131362938, view) as AppCompatTextView? == null) return@lookup
            missingId = 2131363030
            if (TypefaceHelper.findViewByIdRecursive(2131363030, view) as CardView? == null) return@lookup

            binding = OnboardBinding(root, frameLayout, skip, videoView, tvStart)

            skip.setThrottledClick(1000, OnboardOneNextAction(this, 1))

            // Replacing the view_pager container and adding the transaction to the back stack lets
            // Back pop OnboardTwo and show this page again.
            tvStart.setThrottledClick(1000) {
                val fragment = OnboardTwo()
                val fragmentManager = requireActivity().supportFragmentManager

                fragmentManager.beginTransaction()
                    .replace(R.id.view_pager, fragment)
                    .addToBackStack(null)
                    .commit()
            }

            // An android.resource URI built from the package name and the raw resource ID plays
            // the bundled clip.
            videoView.setVideoURI(
                Uri.parse("android.resource://${requireActivity().packageName}/${R.raw.anime_one}")
            )
            videoView.start()
            // Restarting on completion makes the clip loop for as long as the view lives.
            videoView.setOnCompletionListener { binding.videoView.start() }

            // Launched in the fragment's lifecycleScope, so the coroutine is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch { OnboardOneAdLoader(this@OnboardOne).loadAd() }
            return binding.root
        }
        // getResourceName turns the failing numeric ID into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // binding is lateinit. If onCreateView threw before assigning it, reading it raises
        // UninitializedPropertyAccessException, which this catch absorbs.
        try {
            binding.videoView.apply { stopPlayback(); suspend() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
