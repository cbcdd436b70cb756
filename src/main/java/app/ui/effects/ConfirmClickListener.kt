package app.ui.effects

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** "Insert name" dialog confirmed: the dialog closes and the row is redrawn. */
class ConfirmClickListener(
    private val dialog: Dialog,
    private val adapter: EffectsAdapter2,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        adapter.notifyItemChanged(holder.adapterPosition)
    }
}
