// Stand-in for an obfuscated FirebaseUI internal (the "trouble signing in" fragment; X sets its arguments), as a
// library branch of app/dialog/MultiClickListener2 names it.
package h3;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class n_2 extends Fragment {
    public void X(Bundle arguments) {
        setArguments(arguments);
    }
}
