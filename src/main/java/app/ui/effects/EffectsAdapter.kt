/*
 * Shows voice effects as rows that reflect selection and premium lock state, and routes taps to
 * the handlers passed in. Each bind styles the row from its ListItem. It then decides from the
 * subscription flag and the watched ads cached in App.delegateCache whether the lock icon shows.
 * Finally it sets a click handler that either selects the row or asks the caller to unlock it.
 * Rows come from one layout whose child views are checked one by one before being wrapped in a
 * binding.
 */
package app.ui.effects

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.factory.DiffCallback
import app.items.ListItem
import app.ambient.EffectSelectionHandler
import app.util2.getDrawableFromRes
import app.util2.hideView
import app.util2.setSafeClick
import app.util2.showView
import app.actions.ActionReference
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import databinding.EffectItemBinding

class EffectsAdapter(
    val context: FragmentActivity,
    val onItemClick: EffectSelectionHandler,
    val onLockClick: ActionReference,
    val onWatchClick: ActionReference,
    val titleView: TextView
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(DiffCallback(6)) {

    /**
     * Read from default shared preferences on first access and kept for the adapter's lifetime, so
     * this adapter does not see a subscription recorded later.
     */
    val isSubscribed: Boolean by lazy {
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SUBSCRIPTION_DONE", false)
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as EffectItemHolder
        val item = getItem(position)!!
        val binding = itemHolder.binding

        binding.ivIcon.setImageResource(item.iconRes)
        binding.title.text = item.name

        if (item.selected) {
            // Selected state
            binding.layout.background = context.getDrawableFromRes(R.drawable.shape_round_scrim_trans_10)
            // Row 0 keeps its icon colors when selected; other rows tint a mutated drawable, so
            // the tint does not carry over to other users of the same resource.
            if (position != 0) {
                val white = context.getColor(R.color.effBtn10)
                val wrappedDrawable = binding.ivIcon.drawable.mutate()
                DrawableCompat.setTint(wrappedDrawable, white)
                binding.ivIcon.setImageDrawable(wrappedDrawable)
            }
            binding.ivDone.showView()
            binding.title.setTextColor(context.getColor(R.color.effLevel100))
        } else {
            // Unselected state
            binding.layout.background = context.getDrawableFromRes(R.drawable.shape_round_scrim_trans_5)
            binding.ivIcon.clearColorFilter()
            binding.ivDone.hideView()
            binding.title.setTextColor(context.getColor(R.color.surface))
        }

        // Premium lock state
        val isLocked = item.premium && !isSubscribed
        // A premium item stays locked only while no cached watched ad has an adUnitId equal to the
        // item's name; App.delegateCache and its list must be non-null here, or the !! throws.
        if (isLocked) {
            val rewardedEarned = App.delegateCache?.getWatchedAds()?.filter {
                it.adUnitId == item.name
            }?.size
            if (rewardedEarned!! > 0) {
                binding.ivPremium.hideView()
            } else {
                binding.ivPremium.showView()
            }
        } else {
            binding.ivPremium.hideView()
        }

        // The lambda captures this bind's position and item, so a click acts on the values the row
        // had when it was last bound.
        itemHolder.binding.root.setSafeClick(1000L) {

            when {
                // Row 0 is checked first, so it is selected even if its item is premium.
                position == 0 -> {
                    onItemClick.invoke(position)

                }

                item.premium && !isSubscribed -> {
                    val rewardedEarned = App.delegateCache?.getWatchedAds()?.filter {
                        it.adUnitId == item.name
                    }?.size
                    if (rewardedEarned!! > 0) {
                        onItemClick.invoke(position)
                    } else {
                        // A still-locked item calls the lock handler and then the watch handler,
                        // in that order, and does not select the row.
                        onLockClick.invoke()
                        onWatchClick.invoke()
                    }

                }

                else -> {
                    onItemClick.invoke(position)
                }
            }
        }
    }

    /**
     * viewType is ignored; every row inflates the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_effects_item, parent,
            false
        )
        // Resolve each child view of the item layout; the last id tried is reported when one is missing
        var missingId = R.id.ivDone
        val ivDone = view.findViewById<AppCompatImageView>(R.id.ivDone)
        if (ivDone != null) {
            missingId = R.id.ivIcon
            val ivIcon = view.findViewById<AppCompatImageView>(R.id.ivIcon)
            if (ivIcon != null) {
                missingId = R.id.ivPremium
                val ivPremium = view.findViewById<AppCompatImageView>(R.id.ivPremium)
                if (ivPremium != null) {
                    missingId = R.id.layout
                    val layout = view.findViewById<ConstraintLayout>(R.id.layout)
                    if (layout != null) {
                        missingId = R.id.title
                        val title = view.findViewById<AppCompatTextView>(R.id.title)
                        if (title != null) {
                            return EffectItemHolder(
                                this,
                                EffectItemBinding(view as ConstraintLayout, ivDone, ivIcon, ivPremium, layout, title)
                            )
                        }
                    }
                }
            }
        }
        // missingId holds the id of the first lookup that returned null, so the message names the
        // absent view; the root must also be a ConstraintLayout, or the cast throws.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
