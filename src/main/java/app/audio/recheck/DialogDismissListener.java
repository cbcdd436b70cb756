/*
 * Dismisses a dialog when a view is clicked, with the int given to the constructor choosing the
 * branch. Kinds 0 and 2 first log an analytics event; every other kind, including values outside
 * 0–8, only dismisses.
 */
package app.audio.recheck;

import android.app.Dialog;
import android.view.View;

import analytics.Analytics;

public final class DialogDismissListener implements View.OnClickListener {
    /**
     * Fixed at construction; selects the onClick branch for every click on this listener.
     */
    public final int kind;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (this.kind)
        {
            // The event is logged before the dialog is dismissed, on the same click.
            case 0:
                Analytics.logEvent("editback_stay", "editback_stay");
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            // Like kind 0, this logs one event name used both as name and value, then dismisses.
            case 2:
                Analytics.logEvent("ambient_rew_dial_cross", "ambient_rew_dial_cross");
                this.dialog.dismiss();
                return;
            case 3:
                this.dialog.dismiss();
                return;
            case 4:
                this.dialog.dismiss();
                return;
            case 5:
                this.dialog.dismiss();
                return;
            case 6:
                this.dialog.dismiss();
                return;
            case 7:
                this.dialog.dismiss();
                return;
            case 8:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
