/* Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: the shape of the calls the app makes. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
