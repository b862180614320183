// Stand-in for appcompat's ActionBar.OnNavigationListener, named in abstract signatures named by the library part of app/util/compat/ActionBarBase.kt.
package navigation;

public interface NavigationCallback {
}
