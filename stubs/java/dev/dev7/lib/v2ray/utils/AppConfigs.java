/*
 * Stand-in for the V2ray VPN core library's AppConfigs (dev.dev7.lib.v2ray), which can't be had
 * here: the connection states and the current one.
 */
package dev.dev7.lib.v2ray.utils;

public class AppConfigs {
    public enum V2RAY_STATES {
        V2RAY_CONNECTED,
        V2RAY_CONNECTING,
        V2RAY_DISCONNECTED
    }

    public static V2RAY_STATES V2RAY_STATE = V2RAY_STATES.V2RAY_DISCONNECTED;
}
