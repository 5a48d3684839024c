/*
 * A yes-or-no dialog asking to exit; yes finishes the activity it was shown on.
 */
package dev.dev7.dvpn.dialogs;

import android.app.Activity;

public class ExitDialog extends DisconnectDialog {
    public ExitDialog(Activity activity) {
        super(activity, "Do you want to exit?", activity::finish);
    }
}
