/*
 * Checks the dialogs and banner around Home: the exit question on back, the first-open policy, the
 * review prompt's store link, the banner's link, and a hidden banner holder when the data has
 * none.
 */
package dev.dev7.dvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import dev.dev7.dvpn.utils.PreferencesUtils;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends AppTestBase {
    @Test
    public void backOnHomeAsksAndYesCloses() throws Exception {
        launchToHome();
        activity.onBackPressed();
        answerLatestDialog(R.id.dyn_btn_yes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyShowsOnTheFirstOpenOnly() throws Exception {
        // Marking this as a first open makes the policy show.
        PreferencesUtils.setStringSinglePref("is_first_open", "true");
        launchToHome();
        answerLatestDialog(R.id.da_tv_term);
        assertEquals("false", PreferencesUtils.getStringSinglePrefs("is_first_open", ""));
        // Clearing recorded dialogs means the check below sees only dialogs from the second
        // launch.
        ShadowDialog.reset();
        launch(Intent.ACTION_MAIN);
        waitFor(() -> home() != null && home().isResumed());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.findViewById(R.id.da_tv_term) != null));
    }

    @Test
    public void reviewPromptOpensTheStorePage() throws Exception {
        // is_first_open is already "false" from setup, so clearing the answer is enough to bring
        // up the review prompt.
        PreferencesUtils.setStringSinglePref("is_review_answered", "false");
        launchToHome();
        answerLatestDialog(R.id.dc_btn_click);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, store.getDataString());
    }

    @Test
    public void bannerTapOpensItsLink() throws Exception {
        launchToHome();
        activity.findViewById(R.id.fh_custom_banner_ads).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertNotNull(link);
        // The link comes from the custom banner in the sample data.
        assertEquals("https://example.org/", link.getDataString());
    }

    @Test
    public void dataWithoutABannerHidesItsHolder() throws Exception {
        JSONObject data = new JSONObject(Files.readString(Paths.get("stubs/api/app_data.json")));
        data.remove("custom_banner");
        // No API server is started in this test, so the launch uses this saved copy, which has no
        // "custom_banner".
        PreferencesUtils.setStringSinglePref("app_data", data.toString());
        PreferencesUtils.setStringSinglePref("LAST_VPN_CONNECTION_STATE", "VPN_CONNECTED");
        launch(Intent.ACTION_MAIN);
        waitFor(() -> home() != null && home().isResumed());
        assertEquals(View.GONE, activity.findViewById(R.id.fh_custom_banner_ads).getVisibility());
    }
}
