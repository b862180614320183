// Stand-in for appcompat's ActionMode.Callback, named in abstract signatures named by the library part of app/util/compat/ActionBarBase.kt.
package support;

public interface ActionModeCallback {
}
