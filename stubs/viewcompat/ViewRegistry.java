// Stand-in for an obfuscated androidx core internal (the views with animators), as a library branch of app/support2/CallbackHolder names it.
package viewcompat;

import java.util.WeakHashMap;

public class ViewRegistry {
    public static WeakHashMap views = new WeakHashMap();
}
