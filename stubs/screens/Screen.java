// Stand-in for an obfuscated Material internal (a screen with a menu action), as a library branch of app/support2/CallbackHolder names it.
package screens;

public class Screen {
    public void handleMenuAction() {
    }
}
