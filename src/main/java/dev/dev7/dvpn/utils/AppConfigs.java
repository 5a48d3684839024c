/*
 * Static settings shared across the app. Each app data read overwrites ADS and CUSTOM_BANNER, and
 * tests point API_ADDRESS at their own server.
 */
package dev.dev7.dvpn.utils;

import org.json.JSONObject;

public class AppConfigs {
    // Splash time before the home fragment, and the wait before the app data is fetched again.
    public static long APPLICATION_LOAD_TIME = 2000;
    // The API's app data; by default the API stand-in (stubs/api) on this machine.
    public static String API_ADDRESS = "http://127.0.0.1:8765/app_data.json";
    // From the app data: ad unit per placement, and the custom banner (null when there is none).
    public static JSONObject ADS = new JSONObject();
    /**
     * Null until app data is read, and it stays null when the data has no banner.
     */
    public static JSONObject CUSTOM_BANNER;
}
