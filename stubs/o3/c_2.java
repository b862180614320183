// Stand-in for an obfuscated FirebaseUI internal (a provider's sign-in starter), as library branches of the app's
// merged click listeners name it. The smallest declaration that compiles.
package o3;

import com.google.firebase.auth.FirebaseAuth;

public abstract class c_2 {
    public abstract void m(FirebaseAuth auth, f3.c_2 activity, String providerId);
}
