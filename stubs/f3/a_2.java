// Stand-in for an obfuscated FirebaseUI internal (a sign-in screen that hosts fragments), as a library branch of
// app/dialog/MultiClickListener2 names it. The smallest declaration that compiles.
package f3;

import androidx.fragment.app.Fragment;

public abstract class a_2 extends c_2 {
    public abstract void y(Fragment fragment, String tag, boolean withTransition, boolean addToBackStack);
}
