package com.example.newvoicechanger.Activities.StickersVoice

import android.os.Bundle
import android.view.KeyEvent
import app.stickers2.StickerAdapter
import app.audio.recheck.LocaleBaseActivity
import com.example.newvoicechanger.Activities.StickersVoice.Model.ModelStickers
import databinding.VoiceStickerFavouriteBinding
import helpers.AppHelper
import prefs.BooleanPreference
import utils.applySystemBarPadding
import utils.hideView
import utils.showView

class VoiceStickerFavouriteScreen : LocaleBaseActivity() {

    private var favVoiceStickerList: ArrayList<ModelStickers> by BooleanPreference(
        AppHelper.getPreferences(),
        "FAV_VOICE_STICKER",
        arrayListOf()
    )

    private val binding by lazy { VoiceStickerFavouriteBinding.inflate(layoutInflater) }
    private val adapter by lazy { StickerAdapter(this@VoiceStickerFavouriteScreen) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        applySystemBarPadding(this, binding.appBarLayout, binding.root)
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

    /**
     * The list is read in onResume rather than onCreate, so favourites changed on the preview
     * screen appear when the user returns here.
     */
    override fun onResume() {
        super.onResume()
        val hasFavourites = favVoiceStickerList.isNotEmpty()

        if (hasFavourites) {
            adapter.setItems(favVoiceStickerList)
            binding.recyclerView.adapter = adapter
            showView(binding.recyclerView)
            hideView(binding.emptyLayout)
        } else {
            hideView(binding.recyclerView)
            showView(binding.emptyLayout)
        }
        adapter.notifyDataSetChanged()
    }
}
