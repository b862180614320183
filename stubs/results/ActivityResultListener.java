// Stand-in for an obfuscated androidx fragment internal (the permission result callback of the fragment manager), as
// a library branch of app/support2/CallbackHolder names it.
package results;

public interface ActivityResultListener {
    void handlePermissionResult(Object result);
}
