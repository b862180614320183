// Stand-in for appcompat's ActionMode, named in abstract signatures by the library part of app/util/compat/ActionBarBase.kt.
package modes;

public abstract class ActionMode {
}
