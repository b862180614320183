// Stand-in for an obfuscated androidx core internal (the window insets), as a library branch of app/support2/CallbackHolder names it.
package viewcompat;

public class WindowInsetsHolder {
    public InsetsImpl impl;

    public int getTopInset() {
        return 0;
    }
}
