/*
 * Page reached from OnboardOne's Start. It verifies the onboard_two layout's required children,
 * keeps four views in an OnboardTwoBinding, loops a raw video, and wires Skip and Start. Unlike
 * the pages on either side, it starts no ad load and its binding holds no frame layout. Start
 * moves on to OnboardThree on the back stack.
 */
package com.example.newvoicechanger.Activities.Onboard.fragments

import analytics.Analytics
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import databinding.OnboardTwoBinding
import com.example.newvoicechanger.R
import app.util2.setThrottledClick
import onboarding.OnboardTwoAction
import app.fonts.TypefaceHelper

class OnboardTwo : Fragment() {
    lateinit var binding: OnboardTwoBinding
    private val pref = Analytics.preferences()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.onboard_two, container, false)

        // Every required child is looked up in turn; the first one missing is reported after the block
        var missingId = 2131362038
        // missingId is updated ahead of each lookup, so return@lookup on a null leaves it pointing
        // at the missing view and the throw after the block reports it. Six of the checked views
        // are only required to exist and are not stored.
        run lookup@{
            if (TypefaceHelper.findViewByIdRecursive(2131362038, view) as AppCompatTextView? == null) return@lookup
            missingId = 2131362039
            if (TypefaceHelper.findViewByIdRecursive(2131362039, view) as TextView? == null) return@lookup
            missingId = 2131362076
            if (TypefaceHelper.findViewByIdRecursive(2131362076, view) as LinearLayout? == null) return@lookup
            missingId = 2131362328
            if (TypefaceHelper.findViewByIdRecursive(2131362328, view) as LinearLayout? == null) return@lookup
            missingId = 2131362646
            val skip = TypefaceHelper.findViewByIdRecursive(2131362646, view) as AppCompatTextView? ?: return@lookup
            missingId = 2131362729
            val videoView = TypefaceHelper.findViewByIdRecursive(2131362729, view) as VideoView? ?: return@lookup
            // The inflated root is cast directly, so a root that is not a ConstraintLayout throws
            // ClassCastException.
            val root = view as ConstraintLayout
            missingId = 2131362835
            val tvStart = TypefaceHelper.findViewByIdRecursive(2131362835, view) as AppCompatTextView? ?: return@lookup
            missingId = 2131362938
            if (TypefaceHelper.findViewByIdRecursive(2131362938, view) as AppCompatTextView? == null) return@lookup
            missingId = 2131363030
            if (TypefaceHelper.findViewByIdRecursive(2131363030, view) as CardView? == null) return@lookup

            binding = OnboardTwoBinding(root, skip, videoView, tvStart)

            // Skip is delegated to OnboardTwoAction with 1 as its second argument.
            skip.setThrottledClick(1000, OnboardTwoAction(this, 1))

            // The transaction replaces view_pager's content and is added to the back stack, so
            // Back returns to this page.
            tvStart.setThrottledClick(1000) {
                val fragment = OnboardThree()
                val fragmentManager = requireActivity().supportFragmentManager

                fragmentManager.beginTransaction()
                    .replace(R.id.view_pager, fragment)
                    .addToBackStack(null)
                    .commit()

            }

            // Plays the bundled clip through an android.resource URI made of the package name and
            // the raw resource ID.
            videoView.setVideoURI(Uri.parse("android.resource://${requireActivity().packageName}/${R.raw.anime_two}"))
            videoView.start()
            // Restarting on completion keeps the clip looping.
            videoView.setOnCompletionListener { binding.videoView.start() }

            return binding.root
        }
        // Reports the resource name of the ID recorded when the lookup block was left early.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The catch also absorbs UninitializedPropertyAccessException when binding was never
        // assigned because onCreateView threw.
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
