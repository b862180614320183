// Stand-in for the measurement service host (play-services-measurement internals): its scheduler runs posted work
// on the main looper.
package measurement;

import android.os.Handler;
import android.os.Looper;

public final class MeasurementHost {
    public Logging logging = new Logging();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler scheduler() {
        return handler;
    }
}
