/*
 * A static list that is replaced as a whole, not edited, each time app data is read.
 */
package dev.dev7.dvpn.utils;

import java.util.ArrayList;

public class BlockedAppsUtils {
    // The app data's "blocked_apps": packages kept out of the tunnel.
    public static ArrayList<String> REMOTE_BLOCKED_APPS = new ArrayList<>();
}
