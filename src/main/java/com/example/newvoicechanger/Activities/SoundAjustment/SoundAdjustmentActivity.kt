/*
 * Shows a screen with only a toolbar in an app bar, padded clear of the system bars; the toolbar's
 * navigation button closes the activity.
 */
package com.example.newvoicechanger.Activities.SoundAjustment

import android.os.Bundle
import app.audio.recheck.LocaleBaseActivity
import app.databinding.SoundAdjustmentBinding
import app.util2.applySystemBarPadding

class SoundAdjustmentActivity : LocaleBaseActivity() {
    /**
     * Inflated lazily on first access in onCreate, once the activity has a layout inflater to use.
     */
    private val binding by lazy {
        SoundAdjustmentBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        applySystemBarPadding(binding.appBarLayout, binding.root)
        binding.toolbar.setNavigationOnClickListener { this.finish() }
    }

    companion object {
        const val defaultIndex: Int = 0
    }
}
