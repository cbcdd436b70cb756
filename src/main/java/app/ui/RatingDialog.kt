/*
 * Shows a five-star rating dialog whose star tints, reaction image, reaction text and send-button
 * label all follow the chosen rating. onCreate inflates rate_app_dialog and stores every view in
 * lateinit fields. It then hands each star, the cancel icon and the send button to a
 * DialogClickListener with a distinct index from 0 to 6. applyRating repaints the views from a
 * star count and depends on those fields, so it works only after onCreate has run. The companion
 * helper makes the send button clickable on an existing dialog.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.example.newvoicechanger.R

/**
 * Dialog with a fixed theme resource; ctx is kept separately because applyRating loads strings and
 * drawables through it.
 */
class RatingDialog(val ctx: Context) : Dialog(ctx, 2132083022) {
    /**
     * All views below are assigned in onCreate. Reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var rateStar1: ImageView
    public lateinit var rateStar2: ImageView
    public lateinit var rateStar3: ImageView
    public lateinit var rateStar4: ImageView
    public lateinit var rateStar5: ImageView
    public lateinit var cancelBtn: ImageView
    public lateinit var reactionEmoji: ImageView
    public lateinit var sendBtn: TextView
    public lateinit var reactionEmojiText: TextView

    /**
     * Tints the first i stars and clears the tint on the rest. It then picks the matching reaction
     * image and text; values 1 to 4 label the button rate_send. Any other value, including 5, 0 or
     * a negative number, takes the else branch: all five stars tinted and the label rate_rate. For
     * example, applyRating(3) tints stars 1 to 3, clears 4 and 5, and shows emogi_average.
     */
    public fun applyRating(i: Int) {
        when (i) {
            1 -> {
                this.rateStar1.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.rateStar2.setImageTintList(null)
                this.rateStar3.setImageTintList(null)
                this.rateStar4.setImageTintList(null)
                // Assigning null removes the tint, so the star shows its drawable's own colours.
                this.rateStar5.imageTintList = null
                this.sendBtn.text = this.ctx.getString(R.string.rate_send)
                this.reactionEmoji.setImageDrawable(ContextCompat.getDrawable(this.ctx, R.drawable.emogi_bad))
                this.reactionEmojiText.text = this.ctx.getString(R.string.rate_app_bad)
            }
            2 -> {
                this.rateStar1.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.rateStar2.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.rateStar3.setImageTintList(null)
                this.rateStar4.setImageTintList(null)
                this.rateStar5.imageTintList = null
                this.sendBtn.text = this.ctx.getString(R.string.rate_send)
                this.reactionEmoji.setImageDrawable(ContextCompat.getDrawable(this.ctx, R.drawable.emogi_not_good_bad))
                this.reactionEmojiText.text = this.ctx.getString(R.string.rate_app_not_good)
            }
            3 -> {
                this.rateStar1.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.rateStar2.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.rateStar3.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.rateStar4.setImageTintList(null)
                this.rateStar5.imageTintList = null
                this.sendBtn.text = this.ctx.getString(R.string.rate_send)
                this.reactionEmoji.setImageDrawable(ContextCompat.getDrawable(this.ctx, R.drawable.emogi_average))
                this.reactionEmojiText.text = this.ctx.getString(R.string.rate_app_not_average)
            }
            4 -> {
                this.rateStar1.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.rateStar2.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.rateStar3.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.rateStar4.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.rateStar5.imageTintList = null
                this.sendBtn.text = this.ctx.getString(R.string.rate_send)
                this.reactionEmoji.setImageDrawable(ContextCompat.getDrawable(this.ctx, R.drawable.emogi_good))
                this.reactionEmojiText.text = this.ctx.getString(R.string.rate_app_good)
            }
            else -> {
                this.rateStar1.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.rateStar2.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.rateStar3.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.rateStar4.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.rateStar5.imageTintList = ColorStateList.valueOf(Color.parseColor("#5186FF"))
                this.sendBtn.text = this.ctx.getString(R.string.rate_rate)
                this.reactionEmoji.setImageDrawable(ContextCompat.getDrawable(this.ctx, R.drawable.emogi_very_good))
                this.reactionEmojiText.text = this.ctx.getString(R.string.rate_app_very_good)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val window = getWindow()
        if (window != null) {
            // -2 is WRAP_CONTENT for both width and height, so the dialog window sizes to its
            // content instead of the theme default.
            window.setLayout(-2, -2)
        }
        // The content view must be set before the findViewById calls below, otherwise they would
        // find nothing.
        setContentView(R.layout.rate_app_dialog)
        
        val cancelView = this.findViewById<ImageView>(R.id.iv_cancel)
        this.cancelBtn = cancelView

        val sendView = this.findViewById<TextView>(R.id.tv_rate_send)
        this.sendBtn = sendView

        val star1View = this.findViewById<ImageView>(R.id.iv_star1)
        this.rateStar1 = star1View

        val star2View = this.findViewById<ImageView>(R.id.iv_star2)
        this.rateStar2 = star2View

        val star3View = this.findViewById<ImageView>(R.id.iv_star3)
        this.rateStar3 = star3View

        val star4View = this.findViewById<ImageView>(R.id.iv_star4)
        this.rateStar4 = star4View

        val star5View = this.findViewById<ImageView>(R.id.iv_star5)
        this.rateStar5 = star5View

        val emojiView = this.findViewById<ImageView>(R.id.iv_reaction_emoji)
        this.reactionEmoji = emojiView

        val emojiTextView = this.findViewById<TextView>(R.id.tv_reaction_emoji)
        this.reactionEmojiText = emojiTextView

        // Each listener receives the dialog and a fixed index: stars 1 to 5 get 0 to 4, cancel
        // gets 5 and send gets 6. Changing these numbers changes which action the listener takes
        // for that view.
        this.rateStar1.setOnClickListener(DialogClickListener(this, 0))
        this.rateStar2.setOnClickListener(DialogClickListener(this, 1))
        this.rateStar3.setOnClickListener(DialogClickListener(this, 2))
        this.rateStar4.setOnClickListener(DialogClickListener(this, 3))
        this.rateStar5.setOnClickListener(DialogClickListener(this, 4))
        this.cancelBtn.setOnClickListener(DialogClickListener(this, 5))
        this.sendBtn.setOnClickListener(DialogClickListener(this, 6))
    }

    /**
     * Static helper kept callable from Java through JvmStatic.
     */
    companion object {
        // Makes the send button of the given dialog clickable.
        @JvmStatic
        fun enableSendButton(dialog: RatingDialog) {
            // Needs onCreate to have run on this dialog, since sendBtn is lateinit.
            dialog.sendBtn.isClickable = true
        }
    }
}
