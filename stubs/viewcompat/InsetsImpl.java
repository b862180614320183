// Stand-in for an obfuscated androidx core internal (the window insets), as a library branch of app/support2/CallbackHolder names it.
package viewcompat;

public class InsetsImpl {
    public boolean isConsumed() {
        return false;
    }
}
