package consent

import android.util.Log
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/**
 * Kind 29: the consent information could not be updated; the app goes on without a form.
 */
class ConsentErrorListener(@JvmField val kind: Int) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(error: FormError) {
        Log.w("Consent", "consent info update failed: " + error.message)
    }
}
