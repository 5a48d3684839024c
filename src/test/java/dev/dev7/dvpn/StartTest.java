/*
 * Checks each way the app reaches Home at launch, or fails to: from served API data, from data
 * saved by an earlier connection, from the disconnect button, after the user leaves during the
 * splash, and with the API unreachable. Each test sets preferences and AppConfigs.API_ADDRESS
 * before launching, then waits until the home fragment is resumed before it reads any text view.
 * launch, launchToHome, serveSampleData, home, text, controller and waitFor are inherited from
 * AppTestBase.
 */
package dev.dev7.dvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import dev.dev7.dvpn.utils.AppConfigs;
import dev.dev7.dvpn.utils.PreferencesUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    @Test
    public void startShowsHomeWithTheFirstServedServer() throws Exception {
        launchToHome();
        assertEquals("Frankfurt", text(R.id.fh_tv_server_name));
        assertEquals("Not Connected", text(R.id.tv_connection_toggle));
    }

    @Test
    public void startAfterAConnectionUsesTheSavedDataWithoutTheApi() throws Exception {
        // This saves the same sample data the server would send, selects server 1 and records the
        // last state as connected.
        PreferencesUtils.setStringSinglePref("app_data", Files.readString(Paths.get("stubs/api/app_data.json")));
        PreferencesUtils.setStringSinglePref("selected_server", "1");
        PreferencesUtils.setStringSinglePref("LAST_VPN_CONNECTION_STATE", "VPN_CONNECTED");
        // This points the API at loopback port 1, so any fetch would fail. Amsterdam rather than
        // the first server, Frankfurt, then shows the saved selection was used.
        AppConfigs.API_ADDRESS = "http://127.0.0.1:1/app_data.json";
        launch(Intent.ACTION_MAIN);
        waitFor(() -> home() != null && home().isResumed());
        assertEquals("Amsterdam", text(R.id.fh_tv_server_name));
    }

    @Test
    public void startFromTheDisconnectButtonWithNothingSavedFetchesTheData() throws Exception {
        serveSampleData();
        // The action FROM_DISCONNECT_BTN is given with no app_data saved, so the name can only
        // come from the served API.
        launch("FROM_DISCONNECT_BTN");
        waitFor(() -> home() != null && home().isResumed());
        assertEquals("Frankfurt", text(R.id.fh_tv_server_name));
    }

    @Test
    public void leavingDuringTheSplashShowsHomeOnReturn() throws Exception {
        PreferencesUtils.setStringSinglePref("app_data", Files.readString(Paths.get("stubs/api/app_data.json")));
        PreferencesUtils.setStringSinglePref("LAST_VPN_CONNECTION_STATE", "VPN_CONNECTED");
        launch(Intent.ACTION_MAIN);
        // The activity leaves (pause, state save, stop) while the splash is still showing.
        controller.pause().saveInstanceState(new Bundle()).stop();
        for (int i = 0; i < 50; i++) // past the load time while away
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Home must not open while the activity is stopped.
        assertNull(home());
        // Home must appear once the activity is started and resumed again.
        controller.start().resume();
        waitFor(() -> home() != null && home().isResumed());
    }

    @Test
    public void apiDownWithNothingSavedShowsTheErrorAndNoHome() throws Exception {
        // Port 1 on loopback makes the fetch fail, and nothing is saved to fall back on.
        AppConfigs.API_ADDRESS = "http://127.0.0.1:1/app_data.json";
        launch(Intent.ACTION_MAIN);
        waitFor(() -> "Internet or server error.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> ShadowToast.shownToastCount() > 1); // tried again
        // No data ever arrived, so Home never opened.
        assertNull(home());
    }
}
