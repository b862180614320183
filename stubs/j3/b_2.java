// Stand-in for an obfuscated FirebaseUI internal (a sign-in fragment; p0 is its input layout), as a library branch
// of app/dialog/ClickDispatcher names it.
package j3;

import com.google.android.material.textfield.TextInputLayout;

public class b_2 {
    public TextInputLayout p0;
}
