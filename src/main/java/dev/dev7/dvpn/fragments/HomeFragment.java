/*
 * Drives the home screen of a VPN client by mirroring the V2Ray controller's connection state in a
 * connect button, status text, timer and spinning ring, and by turning taps into connect or
 * disconnect flows. A tap while disconnected runs prepareConnection, which checks the network, the
 * notification permission and VPN consent. It then calls testSelectedServerConnection, which may
 * probe the selected server off the UI thread before startConnection hands the decoded config and
 * a blocked app list to the controller. Progress arrives as "CONNECTION_INFO" broadcasts whose
 * STATE extra is routed into setFragmentState, the only writer of VPN_CONNECTION_STATE.
 * Interstitial ads are shown after a connection completes, before a disconnect, and before opening
 * the server list while connected. A stop-request flag lets a cancel made while connecting
 * override later progress callbacks.
 */
package dev.dev7.dvpn.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import dev.dev7.dvpn.R;
import dev.dev7.dvpn.ads.admob.AdmobInterstitialAds;
import dev.dev7.dvpn.ads.custom.CustomBanner;
import dev.dev7.dvpn.dialogs.AcceptPolicy;
import dev.dev7.dvpn.dialogs.DisconnectDialog;
import dev.dev7.dvpn.dialogs.GoogleReviewDialog;
import dev.dev7.dvpn.dialogs.ProcessDialog;
import dev.dev7.dvpn.interfaces.ChangeFragmentListener;
import dev.dev7.dvpn.network.HttpRequestWrapper;
import dev.dev7.dvpn.network.NetworkUtils;
import dev.dev7.dvpn.utils.BlockedAppsUtils;
import dev.dev7.dvpn.utils.CryptoUtils;
import dev.dev7.dvpn.utils.PreferencesUtils;
import dev.dev7.dvpn.utils.ServersUtils;
import dev.dev7.lib.v2ray.V2rayController;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

public class HomeFragment extends Fragment {
    public static final String FRAGMENT_NAME = "HomeFragment";
    /**
     * The three state codes are compared with == throughout, so each must stay distinct.
     */
    public static final int VPN_DISCONNECTED = 100;
    public static final int VPN_CONNECTED = 101;
    public static final int VPN_CONNECTING = 102;
    /**
     * Static, so every instance of this fragment shares it; click handlers read it to decide
     * between connect, cancel and disconnect.
     */
    public static int VPN_CONNECTION_STATE = VPN_DISCONNECTED;
    /**
     * Remembers the last state written to preferences, so each transition writes the
     * "LAST_VPN_CONNECTION_STATE" preference once instead of on every repeated broadcast.
     */
    public static int LAST_VPN_CONNECTION_STATE = VPN_DISCONNECTED;

    /**
     * Cleared when a connection attempt starts or stops, and set to true only once the
     * after-connect ad step has finished.
     */
    public static boolean isUserConnectedSuccessfully = false;



    /**
     * Set when the user cancels during connecting and cleared on a fresh connect tap; the
     * broadcast receiver and the server probe thread check it so late progress does not resume a
     * cancelled connection.
     */
    private boolean isStopConnectionRequested = false;

    private View HomeFragmentView;
    private ChangeFragmentListener changeFragmentListener;
    private ImageView ivConnection;
    private TextView tvServerName,tvConnectionStatus,tvConnectionTimer;
    private ImageView ivConnectionRing,ivConnectionPower;
    private RotateAnimation rotateAnimation;
    private ImageView ivServerFlag;
    private BroadcastReceiver mainBroadcastReceiver;
    private ProcessDialog processDialog;

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is started. It receives the system VPN consent result; a
     * grant does not connect by itself, it only resets the button so the user taps again.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Toast.makeText(requireContext(), "Permission granted please click again on connection button", Toast.LENGTH_SHORT).show();
                    setFragmentState(VPN_DISCONNECTED,"Tap To Connect");
                } else {
                    Toast.makeText(requireContext(), "Permission not granted.", Toast.LENGTH_LONG).show();
                    setFragmentState(VPN_DISCONNECTED,"Permission Error");
                }
            });

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        HomeFragmentView = inflater.inflate(R.layout.fragment_home,container,false);
        Window window = requireActivity().getWindow();
        // Drawing the system bar background and clearing translucency are both needed for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.wild_strawberry_pink));

        return HomeFragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initVariables declares JSONException, which onViewCreated cannot throw, so it is
        // rethrown unchecked and crashes the view setup.
        try {
            initVariables();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void initVariables() throws JSONException {
        // The hosting activity must implement ChangeFragmentListener, otherwise this cast throws
        // ClassCastException.
        this.changeFragmentListener = (ChangeFragmentListener) requireActivity();
        this.ivConnection = HomeFragmentView.findViewById(R.id.fh_iv_connection);
        this.ivConnectionRing = HomeFragmentView.findViewById(R.id.fh_iv_connection_ring);
        this.ivConnectionPower = HomeFragmentView.findViewById(R.id.fh_iv_connection_power);
        this.tvServerName = HomeFragmentView.findViewById(R.id.fh_tv_server_name);
        this.tvConnectionStatus = HomeFragmentView.findViewById(R.id.tv_connection_toggle);
        this.tvConnectionTimer = HomeFragmentView.findViewById(R.id.tv_connection_timer);
        this.ivServerFlag = HomeFragmentView.findViewById(R.id.fh_iv_server_flag);
        // Spins the ring a full turn about its own centre every 2000 ms at constant speed,
        // repeating until setFragmentState cancels it.
        this.rotateAnimation = new RotateAnimation(0,358,
                Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        this.rotateAnimation.setDuration(2000);
        this.rotateAnimation.setRepeatCount(Animation.INFINITE);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());

        // Syncs the screen with the controller when the view is recreated. Finding it already
        // connected marks the after-connect ad as done, so reopening the screen does not show it
        // again. A value matching no case leaves the state untouched.
        switch (V2rayController.getConnectionState().toString()){
            case "V2RAY_CONNECTED":
                isAfterConnectAdsLoaded = true;
                LAST_VPN_CONNECTION_STATE = VPN_CONNECTED;
                PreferencesUtils.setStringSinglePref("LAST_VPN_CONNECTION_STATE","VPN_CONNECTED");
                setFragmentState(VPN_CONNECTED,"Connection Secure");
                break;
            case "V2RAY_DISCONNECTED":
                setFragmentState(VPN_DISCONNECTED,"Not Connected");
                break;
            case "V2RAY_CONNECTING":
                setFragmentState(VPN_CONNECTING,"Connecting...");
                break;
        }

        this.ivConnection.setOnClickListener(view -> {
            if (VPN_CONNECTION_STATE == VPN_CONNECTED){
                loadBeforeDisconnectAds();
            }else if (VPN_CONNECTION_STATE == VPN_CONNECTING){
                // The confirm callback sets the stop flag before stopping, so a "V2RAY_CONNECTED"
                // broadcast that arrives afterwards stops again instead of showing the connected
                // state.
                new DisconnectDialog(requireActivity(), () -> {
                    isStopConnectionRequested = true;
                    stopConnection();
                });
            } else {
                isStopConnectionRequested = false;
                prepareConnection();
            }
        });

        // While connected, an interstitial is loaded first; navigation to ServersFragment happens
        // either when loading fails or once the shown ad is dismissed, so the user always reaches
        // the list.
        HomeFragmentView.findViewById(R.id.fh_ll_servers_list).setOnClickListener(view -> {
            if (VPN_CONNECTION_STATE == VPN_CONNECTED){
                processDialog.show();
                new AdmobInterstitialAds(requireContext(), requireActivity(), "main_open_servers_list", false, new AdmobInterstitialAds.InterstitialAdListener() {
                    @Override
                    public void onInterstitialAdLoaded(boolean success, InterstitialAd interstitialAd) {
                        processDialog.dismiss();
                        if (success){
                            interstitialAd.show(requireActivity());
                        }else{
                            changeFragmentListener.changeFragment(HomeFragment.this, new ServersFragment(),"ServersFragment",false);
                        }
                    }

                    @Override
                    public void onInterstitialAdShowDone() {
                        processDialog.dismiss();
                        changeFragmentListener.changeFragment(HomeFragment.this, new ServersFragment(),"ServersFragment",false);
                    }
                });
            }else {
                this.changeFragmentListener.changeFragment(this, new ServersFragment(),"ServersFragment",false);
            }
        });

        updateServerInfo();
        // When the selection changes in ServersFragment, any active or pending connection is
        // stopped, since it uses the old server's config.
        ServersFragment.setChangeServerListener(() -> {
            updateServerInfo();
            if (VPN_CONNECTION_STATE != VPN_DISCONNECTED){
                stopConnection();
                try {
                    // stopConnection itself posts the stop to the UI thread, so the button is
                    // reset 200 ms later, after that posted stop.
                    new Handler().postDelayed(()->{
                        setFragmentState(VPN_DISCONNECTED,"Not Connected");
                    }, 200);
                } catch (Exception ignored) {

                }
            }
        });

        // Created after the click listeners above that use it, which works because those listeners
        // only run on later taps.
        processDialog = new ProcessDialog(requireActivity());
        new CustomBanner(requireActivity(), HomeFragmentView.findViewById(R.id.fh_custom_banner_ads));
        new GoogleReviewDialog(requireContext(), requireActivity());
        // Broadcasts may arrive off the UI thread, so handling hops onto it. Any exception, such
        // as a missing extra or a fragment that is no longer attached, is swallowed and the
        // broadcast is dropped.
        mainBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    requireActivity().runOnUiThread(() -> {
                        try {
                            switch (intent.getExtras().getSerializable("STATE").toString()) {
                                // A connected broadcast either completes a cancelled attempt with
                                // a stop or enters the after-connect ad step, which sets the
                                // connected state. The DURATION extra refreshes the timer on each
                                // such broadcast.
                                case "V2RAY_CONNECTED":
                                    if (isStopConnectionRequested) {
                                        stopConnection();
                                    } else {
                                        loadAfterConnectAds();
                                    }
                                    tvConnectionTimer.setText(intent.getExtras().getString("DURATION"));
                                    break;
                                case "V2RAY_CONNECTING":
                                    // After a cancel, connecting updates are ignored so the button
                                    // stays reset.
                                    if (isStopConnectionRequested) return;
                                    setFragmentState(VPN_CONNECTING,"Connecting...");
                                    break;
                                case "V2RAY_DISCONNECTED":
                                    setFragmentState(VPN_DISCONNECTED,"Not Connected");
                                    break;
                            }
                        }catch (Exception e){
                        }
                    });
                }catch (Exception e){
                }
            }
        };
        // Not exported, so only broadcasts sent from inside this app reach the receiver.
        ContextCompat.registerReceiver(requireActivity(), mainBroadcastReceiver, new IntentFilter("CONNECTION_INFO"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // The policy dialog is shown while the "is_first_open" preference still reads "true"; its
        // default is "true" for a fresh install.
        if (PreferencesUtils.getStringSinglePrefs("is_first_open","true").equals("true")){
            new AcceptPolicy(requireActivity());
        }
    }

    /**
     * Any failure in the connect flow resets the button to "Disconnected" with a toast instead of
     * leaving it spinning.
     */
    private void prepareConnection(){
        try {
            isUserConnectedSuccessfully = false;
            setFragmentState(VPN_CONNECTING,"Checking Network...");
            // Stops any previous session first, so the new attempt starts from a clean controller.
            stopConnection();
            if (NetworkUtils.isNetworkConnected(requireContext())){
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(requireActivity(),Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
                        // On Android 13 and later, notification permission is requested first and
                        // the attempt ends here with the button reset, so the user must tap again
                        // after answering.
                        ActivityCompat.requestPermissions(requireActivity(),new String[]{Manifest.permission.POST_NOTIFICATIONS},101);
                        setFragmentState(VPN_DISCONNECTED,"Tap To Connect");
                        return;
                    }
                }
                // VpnService.prepare returns null when VPN consent was already given, so the
                // server test runs at once; otherwise the returned intent opens the system consent
                // screen through the launcher.
                Intent intent = VpnService.prepare(requireContext());

                if (intent != null) {
                    activityResultLauncher.launch(intent);
                } else {
                    testSelectedServerConnection();
                }
            }else {
                Toast.makeText(requireContext(), "no internet access", Toast.LENGTH_SHORT).show();
                setFragmentState(VPN_DISCONNECTED,"No Internet");
            }
        } catch (Exception e) {
            try {
                Toast.makeText(requireContext(), "job failed", Toast.LENGTH_LONG).show();
                setFragmentState(VPN_DISCONNECTED,"Disconnected");
            } catch (Exception ignored) {

            }
        }
    }

    private void testSelectedServerConnection(){
        try {
            // The server config is stored Base64-encoded in the selected server's JSON and must be
            // decoded before the controller can use it.
            String serverConfig = CryptoUtils.Base64Decode(ServersUtils.SELECTED_SERVER.getString("vpn_server_config"));
            if (ServersUtils.AUTO_SELECT_SERVER_ON_TIMEOUT){
                setFragmentState(VPN_CONNECTING,"Checking Server...");
                // Measuring server delay blocks, so it runs on a new thread and every view change
                // is posted back to the UI thread.
                new Thread(()->{
                    try {
                        // A delay above zero counts as reachable; zero or a negative value sends
                        // the flow to the next server.
                        if (V2rayController.getV2rayServerDelay(serverConfig) > 0){
                            // Checked after the probe returns, because the user may have cancelled
                            // while it was running.
                            if (isStopConnectionRequested){
                                requireActivity().runOnUiThread(()-> setFragmentState(VPN_DISCONNECTED,"Tap To Connect"));
                                return;
                            }
                            requireActivity().runOnUiThread(() -> {
                                setFragmentState(VPN_CONNECTING,"Connecting...");
                                startConnection();
                            });
                        }else{
                            if (isStopConnectionRequested){
                                requireActivity().runOnUiThread(() -> {
                                    stopConnection();
                                    setFragmentState(VPN_DISCONNECTED,"Tap To Connect");
                                });
                                return;
                            }
                            requireActivity().runOnUiThread(() -> {
                                // An unreachable server is dropped by switching to another one and
                                // retrying the whole connect flow.
                                stopConnection();
                                changeServerAndReconnect();
                            });
                        }
                    } catch (Exception ignored) {

                    }
                }).start();
            }else{
                startConnection();
            }
        } catch (Exception e) {
            try {
                requireActivity().runOnUiThread(() -> {
                    Toast.makeText(requireContext(), "Could`nt check connection!", Toast.LENGTH_SHORT).show();
                    stopConnection();
                    setFragmentState(VPN_DISCONNECTED,"Disconnected");
                });
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Collects the apps to exclude from the tunnel, then starts the controller with the selected
     * server's title and decoded config.
     */
    private void startConnection(){
        try {
            SharedPreferences sharedPref = requireContext().getSharedPreferences(
                    "blockedAppList", Context.MODE_PRIVATE);
            ArrayList<String> blockedAppList = new ArrayList<>();
            try {
                Map<String, ?> blockedApps = sharedPref.getAll();
                // Entries are read by the keys "0" up to size minus one; for example, three saved
                // apps are read from keys "0", "1" and "2".
                for (int j = 0; j < blockedApps.size(); j++){
                    blockedAppList.add(String.valueOf(blockedApps.get(String.valueOf(j))));
                }
                // The remote blocked list is appended to the local one. A failure while building
                // the list is only logged, and the connection still starts with the entries
                // collected so far.
                blockedAppList.addAll(BlockedAppsUtils.REMOTE_BLOCKED_APPS);
            }catch (Exception e){
                Log.e("Blocked_Apps_Exception",e.toString());
            }
            String serverConfig = CryptoUtils.Base64Decode(ServersUtils.SELECTED_SERVER.getString("vpn_server_config"));
            V2rayController.StartV2ray(requireContext().getApplicationContext(),
                   ServersUtils.SELECTED_SERVER.getString("vpn_server_en_title"),
                   serverConfig ,
                    blockedAppList
            );
        } catch (Exception e) {
            try {
                Toast.makeText(requireContext(), "job failed", Toast.LENGTH_LONG).show();
                setFragmentState(VPN_DISCONNECTED,"Disconnected");
            } catch (Exception ignored) {

            }
        }

    }

    /**
     * The success flag is cleared at once, while the controller stop is posted to the UI thread.
     * Errors are swallowed, including the one requireActivity throws when the fragment is
     * detached.
     */
    private void stopConnection(){
        try {
            isUserConnectedSuccessfully = false;
            requireActivity().runOnUiThread(()-> {
                try {
                    V2rayController.StopV2ray(requireContext().getApplicationContext());
                } catch (Exception ignored) {

                }
            });
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onResume() {
        // Refreshes the server name and flag, for example after coming back from the server list
        // with a new selection.
        updateServerInfo();
        super.onResume();
    }

    /**
     * Selects another server, refreshes its info after 200 ms and reruns prepareConnection after
     * 1200 ms. With auto-select on, unreachable servers are passed over one after another until
     * one answers or the user cancels.
     */
    private void changeServerAndReconnect(){
        try {
            setFragmentState(VPN_CONNECTING,"Changing Server..");
            ServersUtils.ChangeSelectedServer();
            new Handler().postDelayed(this::updateServerInfo, 200);
            new Handler().postDelayed(this::prepareConnection, 1200);
        } catch (Exception e) {
            stopConnection();
            Toast.makeText(requireContext(), "Internet or server error.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counts consecutive failed attempts to show the selected server's info.
     */
    private int tryToUpdateServerInfo = 0;
    // Retries up to three times when the selected server data is not readable yet
    private void updateServerInfo(){
        try {
            tvServerName.setText(ServersUtils.SELECTED_SERVER
                    .getString("vpn_server_en_title"));
            // Shows the app logo as a placeholder until the flag image from the server's URL has
            // loaded.
            ivServerFlag.setImageResource(R.drawable.ic_logo_effected);
            HttpRequestWrapper.LoadImageFromURL(requireActivity(),
                    ServersUtils.SELECTED_SERVER.getString("vpn_server_flag"),
                    ivServerFlag);

            tryToUpdateServerInfo = 0;
        } catch (Exception e) {
            // The first call plus three retries makes four attempts: the counter goes 0, 1, 2, 3,
            // and on the fourth failure it is reset to 0. A success also resets it, so every later
            // call gets the full budget.
            if(tryToUpdateServerInfo < 3){
                tryToUpdateServerInfo++;
                updateServerInfo();
            }else {
                tryToUpdateServerInfo = 0;
            }
        }
    }

    /**
     * The state field is written at once on the calling thread, even a background one, while the
     * views are updated on the UI thread. A detached fragment makes requireActivity throw, which
     * skips the view update but keeps the new state.
     */
    private void setFragmentState(int state,String textStatus){
        VPN_CONNECTION_STATE = state;
        try {
            requireActivity().runOnUiThread(()->{
                tvConnectionStatus.setText(textStatus);
                switch (state) {
                    case VPN_DISCONNECTED:

                        // Leaving a non-disconnected state persists the change once and clears the
                        // after-connect flag, so the next successful connection shows that ad
                        // again.
                        if(LAST_VPN_CONNECTION_STATE != VPN_DISCONNECTED){
                            LAST_VPN_CONNECTION_STATE = VPN_DISCONNECTED;
                            PreferencesUtils.setStringSinglePref("LAST_VPN_CONNECTION_STATE","VPN_DISCONNECTED");
                            isAfterConnectAdsLoaded = false;
                        }

                        if (rotateAnimation != null){
                            rotateAnimation.cancel();
                            ivConnectionRing.clearAnimation();
                        }

                        ivConnection.setVisibility(View.VISIBLE);
                        ivConnection.setImageResource(R.drawable.bg_btn_connected);
                        ivConnectionPower.setImageResource(R.drawable.ic_round_power_pink);
                        tvConnectionTimer.setVisibility(View.INVISIBLE);
                        ivConnectionRing.setVisibility(View.INVISIBLE);
                        break;
                    case VPN_CONNECTED:

                        if (rotateAnimation != null){
                            rotateAnimation.cancel();
                            ivConnectionRing.clearAnimation();
                        }
                        ivConnection.setVisibility(View.VISIBLE);
                        ivConnection.setImageResource(R.drawable.bg_btn_connect);
                        ivConnectionPower.setImageResource(R.drawable.ic_round_power_white);
                        tvConnectionTimer.setVisibility(View.VISIBLE);
                        ivConnectionRing.setVisibility(View.INVISIBLE);

                        // Only persisted when the state actually changes, since repeated connected
                        // broadcasts call this repeatedly.
                        if (LAST_VPN_CONNECTION_STATE != VPN_CONNECTED){
                            LAST_VPN_CONNECTION_STATE = VPN_CONNECTED;
                            PreferencesUtils.setStringSinglePref("LAST_VPN_CONNECTION_STATE","VPN_CONNECTED");
                        }
                        break;
                    case VPN_CONNECTING:
                        if (LAST_VPN_CONNECTION_STATE != VPN_CONNECTING){
                            LAST_VPN_CONNECTION_STATE = VPN_CONNECTING;
                            PreferencesUtils.setStringSinglePref("LAST_VPN_CONNECTION_STATE","VPN_CONNECTING");
                        }
                        // The ring only starts when it is hidden, so successive connecting steps
                        // such as "Checking Network...", "Checking Server..." and "Connecting..."
                        // change the text without restarting the animation.
                        if (ivConnectionRing.getVisibility() != View.VISIBLE){
                            ivConnectionRing.setVisibility(View.VISIBLE);
                            ivConnectionPower.setImageResource(R.drawable.ic_round_power_pink);
                            ivConnection.setVisibility(View.INVISIBLE);
                            ivConnectionRing.startAnimation(rotateAnimation);
                            tvConnectionTimer.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * True while an after-connect ad is loading or on screen; repeated connected broadcasts would
     * otherwise start a second load.
     */
    private boolean isAfterConnectAdsOnRun = false;
    /**
     * True once the after-connect ad step is over for the current connection; cleared only when
     * the state returns to disconnected.
     */
    private boolean isAfterConnectAdsLoaded = false;
    private void loadAfterConnectAds(){

        // Later connected broadcasts skip the ad and just confirm the connected state.
        if(isAfterConnectAdsLoaded){
            setFragmentState(VPN_CONNECTED,"Connection Secure");
            return;
        }

        if (!isAfterConnectAdsOnRun){
            isAfterConnectAdsOnRun = true;
            processDialog.show();
            new AdmobInterstitialAds(requireContext(), requireActivity(), "main_after_connect", false, new AdmobInterstitialAds.InterstitialAdListener() {
                @Override
                public void onInterstitialAdLoaded(boolean success, InterstitialAd interstitialAd) {
                    try {
                        processDialog.dismiss();
                        if (success){
                            // When an ad is shown, the connected state is set only in
                            // onInterstitialAdShowDone, and the in-progress flag stays true until
                            // then.
                            interstitialAd.show(requireActivity());
                        }else{
                            isAfterConnectAdsOnRun = false;
                            isAfterConnectAdsLoaded = true;
                            setFragmentState(VPN_CONNECTED,"Connection Secure");
                        }
                        // Set in both branches, so a connection counts as successful whether or
                        // not the ad loaded.
                        isUserConnectedSuccessfully = true;
                    }catch (Exception ignored){}
                }

                @Override
                public void onInterstitialAdShowDone() {
                    isUserConnectedSuccessfully = true;
                    processDialog.dismiss();
                    isAfterConnectAdsOnRun = false;
                    isAfterConnectAdsLoaded = true;
                    setFragmentState(VPN_CONNECTED,"Connection Secure");
                }
            });
        }

    }

    /**
     * A disconnect always asks for confirmation, either right after the interstitial is dismissed
     * or at once if it fails to load. stopConnection runs only from that confirmation.
     */
    private void loadBeforeDisconnectAds(){

        processDialog.show();
        new AdmobInterstitialAds(requireContext(), requireActivity(), "main_before_disconnect", false, new AdmobInterstitialAds.InterstitialAdListener() {
            @Override
            public void onInterstitialAdLoaded(boolean success, InterstitialAd interstitialAd) {
                try {
                    processDialog.dismiss();
                    if (success){
                        interstitialAd.show(requireActivity());
                    }else {
                        new DisconnectDialog(requireActivity(), () -> {
                            stopConnection();
                        });
                    }
                }catch (Exception ignored){}
            }

            @Override
            public void onInterstitialAdShowDone() {
                processDialog.dismiss();
                new DisconnectDialog(requireActivity(), () -> {
                    stopConnection();
                });
            }
        });

    }

    @Override
    public void onDestroy() {
        // Unregisters from the activity, the same context the receiver was registered on in
        // initVariables.
        requireActivity().unregisterReceiver(mainBroadcastReceiver);
        super.onDestroy();
    }
}
