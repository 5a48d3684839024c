/*
 * Shows the policy dialog; the caller decides when. The dialog can't be cancelled, and only a tap
 * on the term view closes it.
 */
package dev.dev7.dvpn.dialogs;

import android.app.Activity;
import android.app.Dialog;

import dev.dev7.dvpn.R;
import dev.dev7.dvpn.utils.PreferencesUtils;

/** The policy on the first open; it stays until accepted, and never shows again after that. */
public class AcceptPolicy {
    public AcceptPolicy(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.Theme_dvpn_Dialogs);
        dialog.setContentView(R.layout.dialog_accept);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.da_tv_term).setOnClickListener(view -> {
            // Writing "false" marks the first open as done. GoogleReviewDialog shows only once
            // this value is "false".
            PreferencesUtils.setStringSinglePref("is_first_open", "false");
            dialog.dismiss();
        });
        dialog.show();
    }
}
