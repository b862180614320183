// Stand-in for an obfuscated Material internal (a menu view), as a library branch of app/support2/CallbackHolder names it.
package navigation;

public class MenuOwner {
    public Object listener;
}
