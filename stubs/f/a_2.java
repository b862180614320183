// Stand-in for an obfuscated androidx activity internal (an activity result: a the result code, b the data), as a
// library branch of app/migration/ProgressSync names it. The smallest declaration that compiles.
package f;

import android.content.Intent;

public class a_2 {
    public int a;
    public Intent b;
}
