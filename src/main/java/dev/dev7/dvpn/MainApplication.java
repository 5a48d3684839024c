/*
 * At process start, gives PreferencesUtils its context and initialises V2rayController with the
 * launcher icon and app name before any activity runs.
 */
package dev.dev7.dvpn;

import android.app.Application;

import dev.dev7.dvpn.utils.PreferencesUtils;
import dev.dev7.lib.v2ray.V2rayController;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        PreferencesUtils.setPreferenceContext(this);
        V2rayController.init(this, R.drawable.ic_launcher, getString(R.string.app_name));
    }
}
