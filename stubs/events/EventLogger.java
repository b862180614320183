// Stand-in for Crashlytics' analytics event logger, as a library branch of app/speech/TtsManager names it. The
// smallest declaration that compiles.
package events;

import android.os.Bundle;

public interface EventLogger {
    void logAnalyticsEvent(Bundle bundle);
}
