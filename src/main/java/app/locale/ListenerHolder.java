/*
 * Holds one notify listener and replays a past notification to a newly set listener. setListener
 * waits while listenerBusy is set and ignores setting the same listener again. It calls onNotified
 * outside the lock, so the callback runs without holding this monitor.
 */
package app.locale;

public final class ListenerHolder {
    public boolean haveBeenNotified;
    public NotifyListener currentListener;
    public boolean listenerBusy;

    public final void setListener(NotifyListener listener) {
        synchronized (this) {
            while (this.listenerBusy) {
                try {
                    wait();
                } catch (InterruptedException unused) {
                }
            }
            if (this.currentListener == listener) {
                return;
            }
            this.currentListener = listener;
            if (!this.haveBeenNotified) {
                return;
            }
        }
        listener.onNotified();
    }
}
