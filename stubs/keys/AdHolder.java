// Stand-in for an obfuscated Cloud Firestore internal (the reference set), as a library branch of app/tasks/DispatchTask names it.
package keys;

public class AdHolder {
    public Object byKey;
    public Object byTarget;
}
