/*
 * Hosts the app's fragments in one container and drives start-up. It loads app data, either from
 * saved data or freshly depending on the launch action and the last stored VPN state, then tries
 * to show an interstitial ad, then adds the home fragment after a delay. Alongside this, onCreate
 * updates user-consent information and shows a consent form when one is required. The static
 * HomeFragment.isUserConnectedSuccessfully flag is set at launch and read in onStop to decide
 * whether a running or starting connection is stopped.
 */
package dev.dev7.dvpn;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import dev.dev7.dvpn.ads.admob.AdmobInterstitialAds;
import dev.dev7.dvpn.api.ApiJobHandler;
import dev.dev7.dvpn.dialogs.ExitDialog;
import dev.dev7.dvpn.fragments.HomeFragment;
import dev.dev7.dvpn.interfaces.ChangeFragmentListener;
import dev.dev7.dvpn.utils.PreferencesUtils;
import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.AppConfigs;

import java.util.Objects;

public class MainActivity extends AppCompatActivity implements ChangeFragmentListener {
    /**
     * Tag of the last fragment added with isMainFragment true. backFragment compares the top
     * back-stack entry's name with it, and it stays empty until the home fragment is added.
     */
    private String MainFragmentName = "";
    private FragmentManager fragmentManager;

    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    @Override
    protected void onStop() {
        // When V2ray is connected or connecting but the success flag is false, it shows a toast,
        // stops V2ray, forces the shared state to disconnected and finishes the activity.
        // Otherwise the connection keeps running while the activity is stopped.
        if ((V2rayController.getConnectionState() == AppConfigs.V2RAY_STATES.V2RAY_CONNECTED || V2rayController.getConnectionState() == AppConfigs.V2RAY_STATES.V2RAY_CONNECTING) && !HomeFragment.isUserConnectedSuccessfully)
        {
            try {
                Toast.makeText(this, "Connection interrupted! please reconnect.", Toast.LENGTH_LONG).show();

                V2rayController.StopV2ray(getApplicationContext());
                AppConfigs.V2RAY_STATE = AppConfigs.V2RAY_STATES.V2RAY_DISCONNECTED;
                finish();
            }catch (Exception e){}
        }

        super.onStop();
    }

    @Override
    public void changeFragment(Fragment fragmentTohide,Fragment fragmentToShow,String TAG, boolean isMainFragment) {
        try {
            if(fragmentManager != null) {
                if (isMainFragment)
                    MainFragmentName = TAG;


                if (fragmentTohide != null)
                    fragmentManager.beginTransaction().add(R.id.am_fragment_container, fragmentToShow, TAG).addToBackStack(TAG).hide(fragmentTohide).commit();
                else
                    fragmentManager.beginTransaction().add(R.id.am_fragment_container, fragmentToShow, TAG).addToBackStack(TAG).commit();
            }
        }catch (Exception e){}
    }

    @Override
    public void backFragment() {
        try {
            if (fragmentManager != null) {
                // When the main fragment's entry is on top, back opens the exit dialog instead of
                // popping, so back never removes the home fragment. An empty back stack also opens
                // the dialog.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    if (Objects.equals(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName(), MainFragmentName))
                        new ExitDialog(MainActivity.this);

                    else
                        fragmentManager.popBackStackImmediate();

                } else
                    new ExitDialog(MainActivity.this);
            }

        }catch (Exception e){}
    }

    @Override
    public void onBackPressed() {
        try {
            backFragment();
        }catch (Exception e){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initVariables();


        // Set tag for under age of consent. false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // The update is asynchronous. The form is loaded only on success, and a failure is
        // ignored, so start-up goes on either way.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                    }
                });



    }


     /**
      * Shows the loaded form only while the status is REQUIRED. Each dismissal loads the form
      * again, so it keeps coming back until the status changes. Load failures are ignored.
      */
     public void loadForm() {

        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm form) {
                        consentForm = form;
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            form.show(
                                    MainActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            consentInformation.getConsentStatus();

                                            loadForm();
                                        }
                                    });
                        }



                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                    }
                }
        );
    }



    /**
     * Must run before navigation, since it sets fragmentManager and hands this activity to
     * ApiJobHandler. The launch action FROM_DISCONNECT_BTN, or a stored state of VPN_CONNECTED,
     * marks the user as connected and uses saved data. For example, a missing preference defaults
     * to "false", so the flag is cleared and fresh data is fetched.
     */
    private void initVariables(){
        fragmentManager = getSupportFragmentManager();

        ApiJobHandler.setConstructors(this);

        if (getIntent().getAction().equals("FROM_DISCONNECT_BTN")) {
            HomeFragment.isUserConnectedSuccessfully = true;

            ApiJobHandler.getAppDataFromSave(this, this, this::onApiJobFinished);
        }else {
            if(PreferencesUtils.getStringSinglePrefs("LAST_VPN_CONNECTION_STATE","false").equals("VPN_CONNECTED")){
                HomeFragment.isUserConnectedSuccessfully = true;

                ApiJobHandler.getAppDataFromSave(this, this, this::onApiJobFinished);
            }
            else{
                HomeFragment.isUserConnectedSuccessfully = false;

                ApiJobHandler.getAppData(this, this, this::onApiJobFinished);
            }
        }
    }

    /**
     * The home fragment is added either after the ad closes or at once when no ad loaded.
     */
    private void onApiJobFinished(){
        new AdmobInterstitialAds(MainActivity.this, this, "after_splash_ads", true, new AdmobInterstitialAds.InterstitialAdListener() {
            @Override
            public void onInterstitialAdLoaded(boolean isLoaded, InterstitialAd ad) {
                if (isLoaded)
                    ad.show(MainActivity.this);
                else
                    loadHomeFragment();
            }

            @Override
            public void onInterstitialAdShowDone() {
                loadHomeFragment();
            }
        });
    }

    private void loadHomeFragment() {
        // Waits APPLICATION_LOAD_TIME before adding the home fragment. While the activity is away
        // with its state saved, or if that throws, it tries again after the same delay, with no limit.
        new Handler().postDelayed(() -> {
            try {
                // Adding a fragment after state is saved would throw, so it waits and retries.
                if (fragmentManager.isStateSaved() && !isDestroyed())
                    loadHomeFragment();
                else
                    changeFragment(null, new HomeFragment(), HomeFragment.FRAGMENT_NAME, true);
            }catch (Exception e){
                loadHomeFragment();
            }
        }, dev.dev7.dvpn.utils.AppConfigs.APPLICATION_LOAD_TIME);
    }

}
