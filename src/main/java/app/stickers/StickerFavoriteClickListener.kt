/*
 * Handles two buttons of the sticker preview screen, and the constructor used picks the behaviour.
 * Kind 0 toggles playback using the activity's started and paused flags. Kind 1 toggles the
 * current sticker's favourite state, tracked by the button's tag, and rebuilds the activity's
 * favourite list.
 */
package app.stickers

import android.view.View
import analytics.Analytics
import app.databinding.TrimmerControls
import com.example.newvoicechanger.Activities.StickersVoice.Model.ModelStickers
import com.example.newvoicechanger.Activities.StickersVoice.StickerPreviewActivity
import com.example.newvoicechanger.R

class StickerFavoriteClickListener : View.OnClickListener {
    val kind: Int
    val binding: TrimmerControls
    val activity: StickerPreviewActivity

    /**
     * Argument order alone selects the kind: (binding, activity) gives the favourite toggle, while
     * the reversed order below gives play/pause.
     */
    constructor(binding: TrimmerControls, activity: StickerPreviewActivity) {
        kind = 1
        this.binding = binding
        this.activity = activity
    }

    constructor(activity: StickerPreviewActivity, binding: TrimmerControls) {
        kind = 0
        this.activity = activity
        this.binding = binding
    }

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val player = activity.player
                val started = activity.started
                val paused = activity.paused
                // Playback resumes only when both flags are true; otherwise it pauses, even if
                // nothing has started yet.
                if (started && paused) {
                    player?.play()
                    binding.playPause.setImageResource(R.drawable.ic_media_pause)
                } else {
                    player?.pause()
                    binding.playPause.setImageResource(R.drawable.ic_play_arrow)
                }
                // For example, started=false and paused=false takes the pause branch, and paused
                // becomes true.
                activity.paused = !(started && paused)
            }
            else -> {
                Analytics.logEvent("sticker_voice_preview_fav", "sticker_voice_preview_fav")
                val imageView = binding.favBtn
                // Any tag other than "unfav", including null, is treated as favourited, so the tap
                // unfavourites.
                if (imageView.tag == "unfav") {
                    imageView.setImageResource(R.drawable.ic_favorite)
                    imageView.tag = "fav"
                    // The new list is a copy plus the sticker, with no duplicate check, so a
                    // sticker already present is added again; the old list object is emptied
                    // before the field points at the copy.
                    val favVoiceStickerList = ArrayList<ModelStickers>()
                    favVoiceStickerList.addAll(activity.favVoiceStickerList)
                    // This throws NullPointerException if the activity has no current sticker.
                    favVoiceStickerList.add(activity.stickers!!)
                    val currentList = activity.favVoiceStickerList
                    currentList.clear()
                    currentList.removeAll(currentList.toList())
                    activity.favVoiceStickerList = favVoiceStickerList
                } else {
                    imageView.setImageResource(R.drawable.favorite)
                    imageView.tag = "unfav"
                    val favVoiceStickerList = ArrayList<ModelStickers>()
                    favVoiceStickerList.addAll(activity.favVoiceStickerList)
                    // remove drops only the first element equal to the sticker, so any extra
                    // copies remain.
                    favVoiceStickerList.remove(activity.stickers!!)
                    val currentList = activity.favVoiceStickerList
                    currentList.clear()
                    currentList.removeAll(currentList.toList())
                    activity.favVoiceStickerList = favVoiceStickerList
                }
            }
        }
    }
}
