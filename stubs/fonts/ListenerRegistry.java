// Stand-in for an obfuscated androidx fonts internal (a font request's callback), as a library branch of
// app/tasks/DispatchTask names it.
package fonts;

import android.graphics.Typeface;

public class ListenerRegistry {
    public void applyTypeface(Typeface typeface) {
    }
}
