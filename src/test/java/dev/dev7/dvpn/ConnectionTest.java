/*
 * Drives the connection through Home's toggle and checks the status text and V2rayController's
 * state. Each test runs with notifications granted and VPN consent already given unless it says
 * otherwise.
 */
package dev.dev7.dvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import dev.dev7.dvpn.utils.PreferencesUtils;
import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.AppConfigs.V2RAY_STATES;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest extends AppTestBase {
    @Before
    public void grantAsTheUser() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A null prepare result means no consent is needed, so a tap goes straight to connecting.
        ShadowVpnService.setPrepareResult(null);
    }

    private String status() {
        return text(R.id.tv_connection_toggle);
    }

    private void connect() throws Exception {
        tapConnection();
        waitFor(() -> status().equals("Connection Secure"));
    }

    @Test
    public void tapConnectsAndShowsTheTimer() throws Exception {
        launchToHome();
        connect();
        // waitFor moves the clock 100 ms a step, so the timer reaches two seconds after about 20
        // steps.
        waitFor(() -> text(R.id.tv_connection_timer).equals("00:00:02"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_connection_timer).getVisibility());
        assertEquals(V2RAY_STATES.V2RAY_CONNECTED, V2rayController.getConnectionState());
    }

    @Test
    public void unreachableServerWithAutoSelectChangesToTheNextAndConnects() throws Exception {
        // The second server is selected before launch, and setServers restores it. The test
        // expects it to be unreachable, so auto select moves on to (1 + 1) % 2 = 0, which is saved
        // as "0".
        PreferencesUtils.setStringSinglePref("selected_server", "1");
        launchToHome();
        assertEquals("Amsterdam", text(R.id.fh_tv_server_name));
        connect();
        assertEquals("Frankfurt", text(R.id.fh_tv_server_name));
        assertEquals("0", PreferencesUtils.getStringSinglePrefs("selected_server", ""));
    }

    @Test
    public void noNetworkShowsNoInternet() throws Exception {
        launchToHome();
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the check fail at once, so the status is read without waiting.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        tapConnection();
        assertEquals("No Internet", status());
    }

    @Test
    public void refusedVpnConsentShowsPermissionError() throws Exception {
        // A non-null prepare result means consent is needed, and the consent activity is then
        // answered with RESULT_CANCELED.
        ShadowVpnService.setPrepareResult(new android.content.Intent("android.net.vpn.PREPARE"));
        launchToHome();
        tapConnection();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        waitFor(() -> status().equals("Permission Error"));
        assertEquals(V2RAY_STATES.V2RAY_DISCONNECTED, V2rayController.getConnectionState());
    }

    @Test
    public void cancelWhileConnectingStops() throws Exception {
        launchToHome();
        tapConnection();
        waitFor(() -> V2rayController.getConnectionState() == V2RAY_STATES.V2RAY_CONNECTING);
        // A second tap while connecting asks to disconnect, and yes is chosen.
        tapConnection();
        answerLatestDialog(R.id.dyn_btn_yes);
        waitFor(() -> status().equals("Not Connected"));
        // Three more seconds of clock let delayed work run, to show the state stays disconnected.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(V2RAY_STATES.V2RAY_DISCONNECTED, V2rayController.getConnectionState());
    }

    @Test
    public void tapWhileConnectedThenYesDisconnects() throws Exception {
        launchToHome();
        connect();
        tapConnection();
        answerLatestDialog(R.id.dyn_btn_yes);
        waitFor(() -> status().equals("Not Connected"));
        assertEquals(V2RAY_STATES.V2RAY_DISCONNECTED, V2rayController.getConnectionState());
    }

    @Test
    public void leavingWithAnUnconfirmedConnectionStopsItAndCloses() throws Exception {
        launchToHome();
        tapConnection();
        waitFor(() -> V2rayController.getConnectionState() == V2RAY_STATES.V2RAY_CONNECTING);
        // Leaving the screen while still connecting must stop the connection and finish the
        // activity.
        controller.pause().stop();
        assertEquals(V2RAY_STATES.V2RAY_DISCONNECTED, V2rayController.getConnectionState());
        assertTrue(activity.isFinishing());
    }
}
