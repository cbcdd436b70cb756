/*
 * Shows a full-screen dialog from the dialog_delete layout that neither the back key nor an
 * outside touch can cancel, filled with name-entry texts. Cancel dismisses it, and OK goes to a
 * ConfirmClickListener built from the adapter and holder.
 */
package app.ui.effects

import android.app.Dialog
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.getStringFromRes
import com.example.newvoicechanger.R

class ShowLoadingDialog(
    val adapter: EffectsAdapter2,
    val holder: RecyclerView.ViewHolder
) {
    fun run() {
        val context = adapter.context

        try {
            // Dialog accepts window feature requests only before content is set, so
            // requestWindowFeature must stay ahead of setContentView.
            val dialog = Dialog(context).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setContentView(R.layout.dialog_delete)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }

            // The window's current attributes are copied, so only width and height change to
            // MATCH_PARENT.
            val layoutParams = WindowManager.LayoutParams().apply {
                copyFrom(dialog.window!!.attributes)
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            dialog.window!!.attributes = layoutParams

            // The dialog was just created, so this check always passes.
            if (!dialog.isShowing) {
                dialog.show()

                // Get views
                val title = dialog.findViewById<TextView>(R.id.txt_title)
                val cancel = dialog.findViewById<TextView>(R.id.txtCancel)
                val ok = dialog.findViewById<TextView>(R.id.txtOk)
                val message = dialog.findViewById<TextView>(R.id.txt)

                // The dialog is already showing before its texts are set, so an exception here
                // leaves it visible with the layout's own texts and possibly without click
                // handlers, and nothing is reported.
                try {
                    title.text = context.getStringFromRes(R.string.insert_name)
                    message.text = context.getStringFromRes(R.string.enter_name_info)
                    ok.text = context.getStringFromRes(R.string.okay)

                    cancel.setOnClickListener { dialog.dismiss() }
                    ok.setOnClickListener(ConfirmClickListener(dialog, adapter, holder))

                } catch (e: Exception) {

                }

            }

        } catch (e: Exception) {

        }
    }
}
