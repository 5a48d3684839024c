/*
 * A dialog with the process layout and theme that back and outside taps can't close. Callers show
 * and dismiss it themselves, as the interstitial loader does around a load.
 */
package dev.dev7.dvpn.dialogs;

import android.app.Activity;
import android.app.Dialog;

import dev.dev7.dvpn.R;

/** Shown while ads load; the user can't dismiss it. */
public class ProcessDialog extends Dialog {
    public ProcessDialog(Activity activity) {
        super(activity, R.style.Theme_dvpn_ProcessDialog);
        setContentView(R.layout.dialog_process);
        setCancelable(false);
    }
}
