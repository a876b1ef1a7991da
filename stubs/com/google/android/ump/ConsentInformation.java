// Stand-in for the consent library's ConsentInformation: the update succeeds at once (there is no
// consent service, so no consent form is ever required).
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener) {
        // Runs inside the call; the library answers later, after asking its service.
        successListener.onConsentInfoUpdateSuccess();
    }
}
