/*
 * Fetches the app data JSON from API_ADDRESS on a worker thread and spreads it into static
 * holders: the server list, the blocked apps, the ad units and the banner. It then posts the
 * listener to the main thread. The raw text is saved under "app_data" only after it has parsed,
 * and getAppDataFromSave reads it back. setConstructors must run before either entry point,
 * because both post through uiHandler.
 */
package dev.dev7.dvpn.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import dev.dev7.dvpn.network.HttpRequestWrapper;
import dev.dev7.dvpn.utils.AppConfigs;
import dev.dev7.dvpn.utils.BlockedAppsUtils;
import dev.dev7.dvpn.utils.PreferencesUtils;
import dev.dev7.dvpn.utils.ServersUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the app data (servers, blocked apps, ad settings) from the API, or from the copy saved by
 * the last successful load.
 */
public class ApiJobHandler {
    public interface ApiJobListener {
        void onApiJobFinished();
    }

    /**
     * This is null until setConstructors runs. Every listener call and every retry is posted
     * through it.
     */
    private static Handler uiHandler;

    public static void setConstructors(Activity activity) {
        uiHandler = new Handler(activity.getMainLooper());
    }

    /**
     * Fetches off the UI thread; the listener is called on it. When the API can't be reached, or its
     * answer can't be read, an error shows and the fetch is tried again after APPLICATION_LOAD_TIME.
     */
    public static void getAppData(Context context, Activity activity, ApiJobListener listener) {
        new Thread(() -> {
            try {
                String appData = new String(HttpRequestWrapper.Get(AppConfigs.API_ADDRESS), StandardCharsets.UTF_8);
                // Parsing comes before saving, so a body that can't be read as app data never
                // overwrites the saved copy.
                setAppData(appData);
                PreferencesUtils.setStringSinglePref("app_data", appData);
                uiHandler.post(listener::onApiJobFinished);
            } catch (Exception e) {
                uiHandler.post(() -> {
                    Toast.makeText(context, "Internet or server error.", Toast.LENGTH_LONG).show();
                    // Each failure schedules one more attempt. The chain stops only when the
                    // activity is finishing. With the 2000 ms default, a new attempt starts about
                    // every 2 s plus the time each request takes.
                    uiHandler.postDelayed(() -> {
                        if (!activity.isFinishing())
                            getAppData(context, activity, listener);
                    }, AppConfigs.APPLICATION_LOAD_TIME);
                });
            }
        }).start();
    }

    /** Uses the saved app data with no network; fetches it when nothing is saved. */
    public static void getAppDataFromSave(Context context, Activity activity, ApiJobListener listener) {
        try {
            // Saved text that isn't a JSON object, or that has no "servers", throws JSONException
            // here and leads to a network fetch.
            setAppData(PreferencesUtils.getStringSinglePrefs("app_data", ""));
            // The listener is posted even when this runs on the main thread, so it runs on a later
            // loop pass and not inside this call.
            uiHandler.post(listener::onApiJobFinished);
        } catch (JSONException e) {
            getAppData(context, activity, listener);
        }
    }

    private static void setAppData(String appData) throws JSONException {
        // "servers" is the only required key. getJSONArray throws before any shared holder is
        // assigned, so a bad payload changes nothing.
        JSONObject data = new JSONObject(appData);
        JSONArray blockedApps = data.optJSONArray("blocked_apps");
        ArrayList<String> remoteBlockedApps = new ArrayList<>();
        // The null check sits in the loop condition, so an absent "blocked_apps" gives an empty
        // list.
        for (int i = 0; blockedApps != null && i < blockedApps.length(); i++)
            remoteBlockedApps.add(blockedApps.getString(i));

        ServersUtils.setServers(data.getJSONArray("servers"));
        ServersUtils.AUTO_SELECT_SERVER_ON_TIMEOUT = data.optBoolean("auto_select_server_on_timeout");
        BlockedAppsUtils.REMOTE_BLOCKED_APPS = remoteBlockedApps;
        JSONObject ads = data.optJSONObject("ads");
        // ADS is never left null, so lookups by placement work even when the data has no ads
        // section.
        AppConfigs.ADS = ads != null ? ads : new JSONObject();
        AppConfigs.CUSTOM_BANNER = data.optJSONObject("custom_banner");
    }
}
