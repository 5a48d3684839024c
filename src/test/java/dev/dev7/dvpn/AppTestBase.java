/*
 * Base for the Robolectric tests. It resets shared static state and preferences before each test,
 * serves sample app data from a local HttpServer, starts MainActivity and runs its main looper
 * until a condition holds. serveSampleData must come before launch, because launching fetches from
 * API_ADDRESS.
 */
package dev.dev7.dvpn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import dev.dev7.dvpn.fragments.HomeFragment;
import dev.dev7.dvpn.utils.AppConfigs;
import dev.dev7.dvpn.utils.PreferencesUtils;
import dev.dev7.lib.v2ray.utils.AppConfigs.V2RAY_STATES;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubs.ApiServer;

/** Starts the app as the launcher does, on app data served by the API stand-in. */
public abstract class AppTestBase {
    protected HttpServer apiServer;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetState() {
        // Frames run as the test's clock goes: a running animation doesn't move it on by itself.
        ShadowChoreographer.setPaused(true);
        // Static connection state lives outside the activity, so it is set back to disconnected
        // and one test can't start connected.
        dev.dev7.lib.v2ray.utils.AppConfigs.V2RAY_STATE = V2RAY_STATES.V2RAY_DISCONNECTED;
        HomeFragment.VPN_CONNECTION_STATE = HomeFragment.VPN_DISCONNECTED;
        HomeFragment.LAST_VPN_CONNECTION_STATE = HomeFragment.VPN_DISCONNECTED;
        // Not the first open, and the review answered: no dialog over Home unless a test asks.
        PreferencesUtils.setStringSinglePref("is_first_open", "false");
        PreferencesUtils.setStringSinglePref("is_review_answered", "true");
    }

    @After
    public void stopApp() {
        // Finishing the activity and stopping the server with no delay leaves nothing running for
        // the next test.
        if (activity != null)
            activity.finish();
        if (apiServer != null)
            apiServer.stop(0);
    }

    /** Serves stubs/api on a free port; the sample's addresses of port 8765 point at that port. */
    protected void serveSampleData() throws Exception {
        // A temporary folder lets app_data.json be rewritten without touching the files in
        // stubs/api.
        File folder = Files.createTempDirectory("api").toFile();
        apiServer = ApiServer.start(0, folder);
        // Port 0 lets the system pick a free port, and the server's address gives the port
        // actually used.
        int port = apiServer.getAddress().getPort();
        for (File file : new File("stubs/api").listFiles())
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
        // A plain text replace moves every address in the data, such as images and links, to the
        // chosen port.
        JSONObject data = new JSONObject(Files.readString(new File(folder, "app_data.json").toPath())
                .replace("127.0.0.1:8765", "127.0.0.1:" + port));
        JSONArray servers = data.getJSONArray("servers");
        for (int i = 0; i < servers.length(); i++) {
            JSONObject server = servers.getJSONObject(i);
            // Server configs are Base64 JSON, so the text replace can't reach their "port":8765.
            // Each one is decoded, edited and encoded again, for example to "port":41000.
            String config = new String(Base64.getDecoder().decode(server.getString("vpn_server_config")), StandardCharsets.UTF_8);
            server.put("vpn_server_config", Base64.getEncoder().encodeToString(
                    config.replace("\"port\":8765", "\"port\":" + port).getBytes(StandardCharsets.UTF_8)));
        }
        Files.writeString(new File(folder, "app_data.json").toPath(), data.toString());
        // The app's own fetch goes to the same server.
        AppConfigs.API_ADDRESS = "http://127.0.0.1:" + port + "/app_data.json";
    }

    protected void launch(String action) {
        // setup runs create, start and resume, as a launcher start would.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(action)).setup();
        activity = controller.get();
    }

    protected void launchToHome() throws Exception {
        serveSampleData();
        launch(Intent.ACTION_MAIN);
        // App data arrives on another thread, so this waits until Home is resumed and its status
        // text is filled.
        waitFor(() -> home() != null && home().isResumed() && !text(R.id.tv_connection_toggle).isEmpty());
    }

    protected Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected HomeFragment home() {
        return (HomeFragment) fragment(HomeFragment.FRAGMENT_NAME);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void tapConnection() {
        activity.findViewById(R.id.fh_iv_connection).performClick();
    }

    protected static void answerLatestDialog(int button) {
        // The latest dialog is the one the last action opened, and the button is clicked by its
        // id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    /** Runs the main looper, 100 ms of its clock a step, while other threads work, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // There are at most 300 steps, or 30 s of looper clock. Each 10 ms sleep gives real
        // threads time to work. If the condition never holds, the assert fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
