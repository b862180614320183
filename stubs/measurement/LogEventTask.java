// Stand-in for the queued measurement event (play-services-measurement internals): nothing is sent from this
// machine, the event is only written to the Android log.
package measurement;

import android.os.Bundle;
import android.util.Log;

public final class LogEventTask implements Runnable {
    public final Object sink;
    public final String appId;
    public final String event;
    public final Bundle params;

    public LogEventTask(Object sink, String appId, String event, Bundle params) {
        this.sink = sink;
        this.appId = appId;
        this.event = event;
        this.params = params;
    }

    @Override
    public void run() {
        Log.i("Measurement", appId + ": " + event + " " + params);
    }
}
