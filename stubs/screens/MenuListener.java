// Stand-in for an obfuscated Material internal (a menu listener), as a library branch of app/support2/CallbackHolder names it.
package screens;

public class MenuListener {
    public Screen screen;
}
