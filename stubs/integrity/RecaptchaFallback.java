// Stand-in for the reCAPTCHA fallback of app verification (Firebase Auth internals), as TestRepositoryImpl's integrity
// branch names it. There is no verification service here: the request fails at once.
package integrity;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;

import hosting.HostActivity;

public final class RecaptchaFallback {
    public void requestToken(FirebaseAuth auth, HostActivity activity, TaskCompletionSource source) {
        source.setException(new IllegalStateException("reCAPTCHA verification is not available"));
    }
}
