/*
 * Shows a yes-or-no dialog with a question. Yes runs the listener and then closes; no only closes.
 * ExitDialog reuses it through the protected constructor with its own question.
 */
package dev.dev7.dvpn.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import dev.dev7.dvpn.R;

/** Asks a yes or no question; yes calls the listener and closes, no closes. */
public class DisconnectDialog {
    public interface DisconnectListener {
        void onYes();
    }

    public DisconnectDialog(Activity activity, DisconnectListener listener) {
        this(activity, "Do you want to disconnect?", listener);
    }

    /**
     * Cancelable is left at the Dialog default, so back or an outside tap closes the dialog
     * without calling the listener.
     */
    protected DisconnectDialog(Activity activity, String question, DisconnectListener listener) {
        Dialog dialog = new Dialog(activity, R.style.Theme_dvpn_Dialogs);
        dialog.setContentView(R.layout.dialog_yes_or_no);
        ((TextView) dialog.findViewById(R.id.dyn_tv_description)).setText(question);
        dialog.findViewById(R.id.dyn_btn_yes).setOnClickListener(view -> {
            // The listener runs before dismiss, while the dialog is still showing.
            listener.onYes();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.dyn_btn_no).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }
}
