/*
 * Ignores the install event, because onEvent has an empty body.
 */
package app.ui4;

import app.update.InstallCallback;

public final class NoopInstallListener implements InstallCallback {
    @Override
    public final void onEvent() {
        // Nothing to do
    }
}
