/*
 * Handles clicks on the stickers screen, with kind choosing the action: 0 logs an analytics event
 * and opens the favourites screen, and any other value closes the activity.
 */
package app.stickers

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.example.newvoicechanger.Activities.StickersVoice.StickersVoiceActivity
import com.example.newvoicechanger.Activities.StickersVoice.VoiceStickerFavouriteScreen

import analytics.Analytics

class StickersVoiceClickListener(val activity: StickersVoiceActivity, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val stickersVoiceActivity = activity
        when (kind) {
            0 -> {
                Analytics.logEvent("sticker_voice_favorite", "sticker_voice_favorite")
                val intent = Intent(stickersVoiceActivity, VoiceStickerFavouriteScreen::class.java)
                // The extras bundle is empty, so the favourites screen gets no arguments from this
                // click.
                intent.putExtras(Bundle())
                stickersVoiceActivity.startActivity(intent)
                return
            }
            else -> {
                stickersVoiceActivity.finish()
                return
            }
        }
    }
}
