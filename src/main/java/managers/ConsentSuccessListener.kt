package managers

import android.app.Activity
import android.util.Log
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import holders.StateHolder

/**
 * Kind 16: the consent information is up to date (the holder keeps it in [StateHolder.first] and
 * the activity in [StateHolder.third]); the consent form is shown if it is required. Kind 17:
 * the form was dismissed.
 */
class ConsentSuccessListener(@JvmField val holder: StateHolder, @JvmField val kind: Int) :
    ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            holder.third as Activity, ConsentSuccessListener(holder, 17)
        )
    }

    override fun onConsentFormDismissed(error: com.google.android.ump.FormError?) {
        if (error != null) {
            Log.w("Consent", "consent form: " + error.message)
        }
        val info = holder.first as ConsentInformation
        Log.d("Consent", "can request ads: " + info.canRequestAds())
    }
}
