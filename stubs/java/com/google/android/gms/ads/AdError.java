/* Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: the shape of the calls the app makes. */
package com.google.android.gms.ads;

public class AdError {
    /**
     * The SDK's getCode, getMessage and getDomain are absent here.
     */
    protected final int code;
    protected final String message;
    protected final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
