/*
 * Stand-in for the V2ray VPN core library (dev.dev7.lib.v2ray). The real one runs a native core
 * behind a VPN device, neither of which can run here; this one keeps the connection state and tells
 * the app of it as the app expects: "CONNECTION_INFO" broadcasts to the app's own package, with
 * the extras STATE (the enum) and DURATION ("hh:mm:ss"). A start sends CONNECTING, then, a second
 * later, CONNECTED, again each second with the time connected; a stop of a starting or running
 * connection sends DISCONNECTED (with none, there is nothing to stop and nothing is sent). A config
 * that isn't valid JSON ends in DISCONNECTED. The server delay is a real TCP connect.
 */
package dev.dev7.lib.v2ray;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import dev.dev7.lib.v2ray.utils.AppConfigs;
import dev.dev7.lib.v2ray.utils.AppConfigs.V2RAY_STATES;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class V2rayController {
    private static Handler handler;
    private static Runnable connectedTicker;

    // The icon and name are those of the real core's notification, which the stand-in doesn't show.
    public static void init(Context context, int iconResource, String applicationName) {
        handler = new Handler(context.getMainLooper());
    }

    public static V2RAY_STATES getConnectionState() {
        return AppConfigs.V2RAY_STATE;
    }

    /**
     * The remark and the blocked applications are not used here, since no VPN device or
     * notification exists for them to shape.
     */
    public static void StartV2ray(Context context, String remark, String config, ArrayList<String> blockedApplications) {
        handler.removeCallbacks(connectedTicker);
        setState(context, V2RAY_STATES.V2RAY_CONNECTING, "00:00:00");
        try {
            new JSONObject(config);
        } catch (JSONException e) {
            setState(context, V2RAY_STATES.V2RAY_DISCONNECTED, "00:00:00");
            return;
        }
        connectedTicker = new Runnable() {
            private int seconds = 0;

            @Override
            public void run() {
                setState(context, V2RAY_STATES.V2RAY_CONNECTED, String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
                seconds++;
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(connectedTicker, 1000);
    }

    // Sends DISCONNECTED when there was a connection to stop.
    public static void StopV2ray(Context context) {
        handler.removeCallbacks(connectedTicker);
        if (AppConfigs.V2RAY_STATE != V2RAY_STATES.V2RAY_DISCONNECTED)
            setState(context, V2RAY_STATES.V2RAY_DISCONNECTED, "00:00:00");
    }

    /** The time of a TCP connect to the first outbound's address and port, in ms (at least 1); -1 when it fails. */
    public static long getV2rayServerDelay(String config) {
        try {
            JSONObject settings = new JSONObject(config).getJSONArray("outbounds").getJSONObject(0).getJSONObject("settings");
            JSONObject server = (settings.has("vnext") ? settings.getJSONArray("vnext") : settings.getJSONArray("servers")).getJSONObject(0);
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(server.getString("address"), server.getInt("port")), 5000);
            }
            return Math.max(1, (System.nanoTime() - start) / 1_000_000);
        } catch (Exception e) {
            return -1;
        }
    }

    private static void setState(Context context, V2RAY_STATES state, String duration) {
        AppConfigs.V2RAY_STATE = state;
        context.sendBroadcast(new Intent("CONNECTION_INFO").setPackage(context.getPackageName())
                .putExtra("STATE", state).putExtra("DURATION", duration));
    }
}
