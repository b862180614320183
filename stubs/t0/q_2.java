// Stand-in for an obfuscated androidx fragment internal (a fragment: C its activity result), as a library branch of
// app/migration/ProgressSync names it. The smallest declaration that compiles.
package t0;

import android.content.Intent;

public class q_2 {
    public void C(int requestCode, int resultCode, Intent data) {
    }
}
