/*
 * Shows the favourite voice stickers, or an empty-state layout when there are none. The list comes
 * through a BooleanPreference delegate under "FAV_VOICE_STICKER", the same key
 * StickerPreviewActivity uses. onResume re-reads it each time the screen returns to the
 * foreground.
 */
package com.example.newvoicechanger.Activities.StickersVoice

import android.os.Bundle
import android.view.KeyEvent
import app.stickers2.StickerAdapter
import app.audio.recheck.LocaleBaseActivity
import com.example.newvoicechanger.Activities.StickersVoice.Model.ModelStickers
import databinding.VoiceStickerFavouriteBinding
import com.example.newvoicechanger.Ads.App
import app.savedfiles.ActionHandler
import prefs.BooleanPreference
import app.util2.applySystemBarPadding
import app.util2.hideView
import app.util2.showView

class VoiceStickerFavouriteScreen : LocaleBaseActivity() {

    var favVoiceStickerList: ArrayList<ModelStickers> by BooleanPreference(
        App.getPreferences(),
        "FAV_VOICE_STICKER",
        arrayListOf()
    )

    private val binding by lazy { VoiceStickerFavouriteBinding.inflate(layoutInflater) }
    /**
     * A Lazy value, not a delegated property, so callers go through adapter.value; the first
     * access builds it with two ActionHandlers.
     */
    val adapter = lazy { StickerAdapter(this, ActionHandler(this, 3), ActionHandler(this, 4)) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        applySystemBarPadding(binding.appBarLayout, binding.root)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }

        return false
    }

    override fun onResume() {
        super.onResume()
        val hasFavourites = favVoiceStickerList.isNotEmpty()

        if (hasFavourites) {
            // The adapter is attached only when there is something to show; otherwise the recycler
            // is hidden and the empty layout shown.
            adapter.value.submitList(favVoiceStickerList)
            binding.recyclerView.adapter = adapter.value
            binding.recyclerView.showView()
            binding.emptyLayout.hideView()
        } else {
            binding.recyclerView.hideView()
            binding.emptyLayout.showView()
        }
        // Runs on every resume, even when the list is empty, forcing bound rows to rebind.
        adapter.value.notifyDataSetChanged()
    }
}
