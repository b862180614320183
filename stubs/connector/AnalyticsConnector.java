// Stand-in for Firebase's analytics connector, as a library branch of app/speech/TtsManager names it. The smallest
// declaration that compiles.
package connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    void logEvent(String origin, String name, Bundle params);
}
