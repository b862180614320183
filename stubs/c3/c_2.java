// Stand-in for an obfuscated FirebaseUI internal (AuthUI's instance state: the providers that need a token, the
// FirebaseAuth it signs in with), as library branches of the app's merged classes name it.
package c3;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class c_2 {
    public static final Set<String> e =
            new HashSet<>(Arrays.asList("google.com", "facebook.com", "twitter.com", "github.com"));

    public FirebaseAuth b;
}
