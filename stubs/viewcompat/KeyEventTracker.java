// Stand-in for androidx.core's per-view unhandled-key state (kept under a view tag by ParcelHelper.preDispatchKeyEvent).
package viewcompat;

import android.util.SparseArray;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;

public class KeyEventTracker {
    public WeakReference<KeyEvent> lastDispatchedEvent;
    public SparseArray<WeakReference<?>> capturedKeys;
}
