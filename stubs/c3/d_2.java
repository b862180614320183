// Stand-in for an obfuscated FirebaseUI internal (a built sign-in response), as a library branch of
// app/main/UsageTracker names it. The smallest declaration that compiles.
package c3;

import com.firebase.ui.auth.FirebaseUiException;

public class d_2 {
    public d_2(d3.e_2 user, String token, String secret, boolean isNewUser, FirebaseUiException exception,
               h6.d_2 credential) {
    }
}
