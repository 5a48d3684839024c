/* Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: the shape of the calls the app makes. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
