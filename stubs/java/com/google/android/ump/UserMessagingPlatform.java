/*
 * Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves. Plain: the
 * consent update succeeds, consent is NOT_REQUIRED and no form is available; loading a form fails.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
                                                 OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener) {
                // Success is reported at once, inside the call and ignoring the parameters; the
                // SDK answers later, after a network request.
                onConsentInfoUpdateSuccessListener.onConsentInfoUpdateSuccess();
            }

            @Override
            public boolean isConsentFormAvailable() {
                return false;
            }

            @Override
            public int getConsentStatus() {
                return ConsentStatus.NOT_REQUIRED;
            }
        };
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onConsentFormLoadSuccessListener,
                                       OnConsentFormLoadFailureListener onConsentFormLoadFailureListener) {
        // The failure arrives synchronously, before loadConsentForm returns, rather than later as
        // in the SDK.
        onConsentFormLoadFailureListener.onConsentFormLoadFailure(new FormError(1, "No consent form is available."));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
