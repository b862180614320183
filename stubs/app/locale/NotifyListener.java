// Stand-in for androidx core's CancellationSignal.OnCancelListener, as the renamed copy app/locale/ListenerHolder
// names it.
package app.locale;

public interface NotifyListener {
    void onNotified();
}
