/*
 * Static string storage over one private SharedPreferences file. setPreferenceContext must run
 * before any get or set, or sharedPreferences is still null.
 */
package dev.dev7.dvpn.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    private static SharedPreferences sharedPreferences;

    public static void setPreferenceContext(Context context) {
        sharedPreferences = context.getSharedPreferences("dvpn_preferences", Context.MODE_PRIVATE);
    }

    public static String getStringSinglePrefs(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public static void setStringSinglePref(String key, String value) {
        // apply writes to disk in the background, but later gets in this process see the new value
        // at once.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
