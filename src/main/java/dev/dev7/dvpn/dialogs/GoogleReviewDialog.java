/*
 * Shows a review prompt whose confirm button opens this app's store page. Both buttons record an
 * answer, so once either is tapped the prompt never returns.
 */
package dev.dev7.dvpn.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dev.dev7.dvpn.BuildConfig;
import dev.dev7.dvpn.R;
import dev.dev7.dvpn.utils.PreferencesUtils;

/** Asks for a store review on an open after the first, until it has been answered once. */
public class GoogleReviewDialog {
    public GoogleReviewDialog(Context context, Activity activity) {
        // It shows only when is_first_open is "false" and is_review_answered isn't "true". On a
        // first open the default "true" returns here.
        if (!PreferencesUtils.getStringSinglePrefs("is_first_open", "true").equals("false")
                || PreferencesUtils.getStringSinglePrefs("is_review_answered", "false").equals("true"))
            return;

        Dialog dialog = new Dialog(activity, R.style.Theme_dvpn_Dialogs);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.findViewById(R.id.dc_btn_click).setOnClickListener(view -> {
            PreferencesUtils.setStringSinglePref("is_review_answered", "true");
            dialog.dismiss();
            // The store intent starts after the answer is saved and the dialog closed. If nothing
            // can open it, the exception is ignored and the answer still stands.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
            } catch (Exception ignored) {
            }
        });
        dialog.findViewById(R.id.dc_cancel).setOnClickListener(view -> {
            PreferencesUtils.setStringSinglePref("is_review_answered", "true");
            dialog.dismiss();
        });
        dialog.show();
    }
}
