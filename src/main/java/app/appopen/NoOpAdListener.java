/*
 * Implements AdListener with an event handler that does nothing.
 */
package app.appopen;

import listeners.AdListener;

public final class NoOpAdListener implements AdListener {

    @Override
    public final void onAdEvent() {
    }

}
