/*
 * Holds the paywall views. Most are passed in through the constructor, while the three subscribed
 * tick icons and one title are looked up from root when the binding is created.
 */
package databinding

import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.newvoicechanger.R

/** Views of layout in_app_screen (the subscription paywall). */
class InAppScreenBinding(
    val root: ScrollView,
    val yearCard: CardView,
    val yearSelector: ConstraintLayout,
    val topImage: AppCompatImageView,
    val continueBt: TextView,
    val cancelAd: AppCompatTextView,
    val main: ConstraintLayout,
    val mainIcon: AppCompatImageView,
    val monthCard: CardView,
    val monthSelector: ConstraintLayout,
    val monthPrice: TextView,
    val monthDetail: TextView,
    val tvDescription: TextView,
    val weekCard: CardView,
    val weekSelector: ConstraintLayout,
    val weekPrice: TextView,
    val weekDetail: TextView,
    val yearPrice: TextView,
    val yearDetail: TextView
) {
    /**
     * These run after the constructor properties are set, so root is ready. The month, week and
     * year plans each have their own tick view.
     */
    val ivSubscribedMonth: AppCompatImageView = root.findViewById(R.id.ivSubscribedMonth)
    val ivSubscribedWeek: AppCompatImageView = root.findViewById(R.id.ivSubscribedWeek)
    val ivSubscribedYear: AppCompatImageView = root.findViewById(R.id.ivSubscribedYear)
    /**
     * tvWeek is bound to the view whose id is title, so the property name does not match the id.
     */
    val tvWeek: AppCompatTextView = root.findViewById(R.id.title)
}
