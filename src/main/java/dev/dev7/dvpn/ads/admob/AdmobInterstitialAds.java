/*
 * Looks up the ad unit for a placement, loads one interstitial for it, and passes the outcome to
 * the listener. It never shows the ad itself: the caller gets the loaded ad and decides when to
 * show it. Every construction ends in exactly one onInterstitialAdLoaded call, whether there is no
 * unit, the load fails or the load succeeds. The splash dialog is shown before the load starts and
 * is dismissed in both load callbacks.
 */
package dev.dev7.dvpn.ads.admob;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import dev.dev7.dvpn.dialogs.ProcessDialog;
import dev.dev7.dvpn.utils.AppConfigs;

/**
 * Loads the interstitial of a placement, whose ad unit comes from the app data's "ads". With no unit
 * it reports no ad at once. From the splash it shows a ProcessDialog itself while loading.
 */
public class AdmobInterstitialAds {
    /**
     * Called once per load. It gets false with a null ad when there is no unit or the load failed,
     * and true with the ad otherwise.
     */
    public interface InterstitialAdListener {
        void onInterstitialAdLoaded(boolean isLoaded, InterstitialAd interstitialAd);

        /**
         * Fires after a shown ad is closed and also after it fails to show, so the caller goes on
         * in both cases.
         */
        void onInterstitialAdShowDone();
    }

    public AdmobInterstitialAds(Context context, Activity activity, String placement, boolean isFromSplash, InterstitialAdListener listener) {
        // optString returns an empty string for a placement missing from ADS, so that placement
        // ends at the check below.
        String adUnitId = AppConfigs.ADS.optString(placement);
        if (adUnitId.isEmpty()) {
            listener.onInterstitialAdLoaded(false, null);
            return;
        }
        ProcessDialog processDialog = isFromSplash ? new ProcessDialog(activity) : null;
        if (processDialog != null)
            processDialog.show();

        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                if (processDialog != null)
                    processDialog.dismiss();
                // The callback is set before the ad is handed out, so a show started from inside
                // the listener already reports when it ends.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        listener.onInterstitialAdShowDone();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        listener.onInterstitialAdShowDone();
                    }
                });
                listener.onInterstitialAdLoaded(true, interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                if (processDialog != null)
                    processDialog.dismiss();
                listener.onInterstitialAdLoaded(false, null);
            }
        });
    }
}
