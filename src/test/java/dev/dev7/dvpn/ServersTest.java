/*
 * Opens the server list from Home, taps the second row and checks what Home shows, what is saved,
 * and that changing servers while connected leaves the VPN disconnected.
 */
package dev.dev7.dvpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.recyclerview.widget.RecyclerView;

import dev.dev7.dvpn.utils.PreferencesUtils;
import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.AppConfigs.V2RAY_STATES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class ServersTest extends AppTestBase {
    private void pickSecondServer() throws Exception {
        activity.findViewById(R.id.fh_ll_servers_list).performClick();
        // Waits until both sample rows are laid out, so that child 1 exists.
        waitFor(() -> fragment("ServersFragment") != null && fragment("ServersFragment").getView() != null
                && ((RecyclerView) fragment("ServersFragment").getView().findViewById(R.id.server_recycler_view)).getChildCount() == 2);
        RecyclerView list = fragment("ServersFragment").getView().findViewById(R.id.server_recycler_view);
        list.getChildAt(1).performClick();
        // Waits until the list is gone and Home is visible again.
        waitFor(() -> fragment("ServersFragment") == null && home().isVisible());
    }

    @Test
    public void pickingTheSecondServerShowsItOnHomeAndSavesIt() throws Exception {
        launchToHome();
        pickSecondServer();
        assertEquals("Amsterdam", text(R.id.fh_tv_server_name));
        // The tap saves index 1 through ServersUtils.setSelectedServer.
        assertEquals("1", PreferencesUtils.getStringSinglePrefs("selected_server", ""));
    }

    @Test
    public void pickingAServerWhileConnectedDisconnects() throws Exception {
        // Permissions and VPN consent are granted as in ConnectionTest, so the tap connects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowVpnService.setPrepareResult(null);
        launchToHome();
        tapConnection();
        waitFor(() -> text(R.id.tv_connection_toggle).equals("Connection Secure"));
        pickSecondServer();
        // Picking a server while connected is expected to end disconnected.
        waitFor(() -> text(R.id.tv_connection_toggle).equals("Not Connected"));
        assertEquals(V2RAY_STATES.V2RAY_DISCONNECTED, V2rayController.getConnectionState());
    }
}
