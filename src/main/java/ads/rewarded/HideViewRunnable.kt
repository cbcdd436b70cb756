/*
 * Hides the controller's loading view when run; both kind values do the same thing, and a null
 * view is ignored.
 */
package ads.rewarded

import android.view.View

class HideViewRunnable(val owner: AppAdController, val kind: Int) : Runnable {

    override fun run() {
        when(this.kind) {
            0 -> {
                owner.loadingView?.visibility = View.GONE
            }
            else -> {
                owner.loadingView?.visibility = View.GONE
            }
        }
    }

}
