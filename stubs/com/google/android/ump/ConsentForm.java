// Stand-in for the User Messaging Platform's ConsentForm: there is never a form to show on this machine.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
