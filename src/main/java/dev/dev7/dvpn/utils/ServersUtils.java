/*
 * Holds the server list from the app data and which entry is selected. Every selection change is
 * saved under "selected_server", so the choice survives restarts and a new list.
 */
package dev.dev7.dvpn.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServersUtils {
    public static JSONArray SERVERS = new JSONArray();
    public static JSONObject SELECTED_SERVER;
    public static boolean AUTO_SELECT_SERVER_ON_TIMEOUT = false;
    private static int selectedServerIndex = 0;

    // Takes the servers of the app data and selects the saved one, or the first.
    public static void setServers(JSONArray servers) {
        SERVERS = servers;
        // A saved index past the end falls back to 0. For example, a saved "5" with two servers
        // selects the first.
        int saved = Integer.parseInt(PreferencesUtils.getStringSinglePrefs("selected_server", "0"));
        setSelectedServer(saved < servers.length() ? saved : 0);
    }

    public static void setSelectedServer(int index) {
        selectedServerIndex = index;
        // optJSONObject returns null for an index outside the list, so SELECTED_SERVER can be
        // null.
        SELECTED_SERVER = SERVERS.optJSONObject(index);
        PreferencesUtils.setStringSinglePref("selected_server", String.valueOf(index));
    }

    public static int getSelectedServerIndex() {
        return selectedServerIndex;
    }

    // The next server; after the last, the first.
    public static void ChangeSelectedServer() {
        // With two servers and index 1, (1 + 1) % 2 gives 0. The list must not be empty, or the
        // modulo divides by zero.
        setSelectedServer((selectedServerIndex + 1) % SERVERS.length());
    }
}
