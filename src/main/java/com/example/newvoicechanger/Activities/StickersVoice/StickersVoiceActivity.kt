/*
 * Lists a fixed set of sound stickers for the user to pick from. onCreate fills a list with
 * sixteen entries, each built from a raw resource, a short string, a localized title from
 * getActivityString and false. It submits that list to a StickerTextAdapter and attaches the
 * adapter to the recycler view. The add-to-favourites button and the toolbar navigation share one
 * click listener class, told apart by the indexes 0 and 1, and two coroutines start in
 * lifecycleScope with this activity. Back finishes the screen.
 */
package com.example.newvoicechanger.Activities.StickersVoice

import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import app.stickers2.StickerTextAdapter
import ads.InterstitialManager
import app.audio.recheck.LocaleBaseActivity
import com.example.newvoicechanger.Activities.StickersVoice.Model.ModelStickers
import com.example.newvoicechanger.R
import databinding.StickersVoiceBinding
import com.example.newvoicechanger.Ads.App
import app.savedfiles.ActionHandler
import kotlinx.coroutines.launch
import app.stickers.StickersVoiceAdCoroutine
import app.stickers.StickersVoiceClickListener
import stickers.StickersVoiceCoroutine
import app.util2.applySystemBarPadding
import app.util2.getActivityString

class StickersVoiceActivity : LocaleBaseActivity() {

    /**
     * Starts null; it holds an InterstitialManager, while the list itself uses stickerAdapter.
     */
    var adapter: InterstitialManager? = null
    val binding by lazy {
        StickersVoiceBinding.inflate(layoutInflater)
    }
    /**
     * Lazy, so the adapter and its ActionHandler are built on first use in onCreate, once the
     * activity exists to serve as their context.
     */
    private val stickerAdapter by lazy {
        StickerTextAdapter(this@StickersVoiceActivity, ActionHandler(this@StickersVoiceActivity, 2))
    }
    /**
     * Created empty for each activity instance; because onCreate appends to it, a recreated
     * activity starts from a fresh list rather than adding duplicates.
     */
    private val stickerList by lazy {
        ArrayList<ModelStickers>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        applySystemBarPadding(binding.appBarLayout, binding.root)
        App.logEvent(
            "sticker_voices_screen",
            "sticker_voices_screen"
        )

        // The add order is the order the adapter receives, so baby comes first and biohazard last;
        // a new sticker needs both its raw file and its name string resource.
        stickerList.apply {
            add(
                ModelStickers(
                    R.raw.baby, "632", getActivityString(R.string.baby_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.cat, "620", getActivityString(R.string.cat_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.dog, "60A", getActivityString(R.string.dog_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.last_laugh, "389", getActivityString(R.string.last_laugh_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.zombie, "62D", getActivityString(R.string.zombie_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.ghost, "64B", getActivityString(R.string.ghost_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.alien, "61E", getActivityString(R.string.alien_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.fart, "44E", getActivityString(R.string.fart_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.outraged, "922", getActivityString(R.string.outraged_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.duck, "604", getActivityString(R.string.duck_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.bee, "602", getActivityString(R.string.bee_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.monkey, "610", getActivityString(R.string.monkey_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.dragon_fart, "44D", getActivityString(R.string.dragon_fart_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.cyborg, "910", getActivityString(R.string.cyborg_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.monster, "61C", getActivityString(R.string.monster_name), false
                )
            )
            add(
                ModelStickers(
                    R.raw.biohazard, "914", getActivityString(R.string.biohazard_name), false
                )
            )

        }

        // The list is submitted before the adapter is attached to the recycler view, and both
        // happen once per onCreate.
        stickerAdapter.submitList(stickerList)
        binding.recyclerView.adapter = stickerAdapter

        binding.addToFav.setOnClickListener(StickersVoiceClickListener(this, 0))
        binding.toolbar.setNavigationOnClickListener(StickersVoiceClickListener(this, 1))
        // Both coroutines run in lifecycleScope and are cancelled when the activity is destroyed;
        // they start in this order but may interleave at suspension points.
        lifecycleScope.launch(block = StickersVoiceAdCoroutine(this@StickersVoiceActivity))
        lifecycleScope.launch(block = StickersVoiceCoroutine(this@StickersVoiceActivity))
    }




    /**
     * Every key returns false, so the event is never marked handled; Back also finishes the
     * activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            finish()
        }

        return false
    }

    companion object {
        const val defaultIndex: Int = 0
    }
}
