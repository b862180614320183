/*
 * Single-method callback that receives one boolean and returns nothing.
 */
package app.paywall;

public interface OnEnabledChangeListener {
    void onEnabledChanged(boolean z);
}
