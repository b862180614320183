// Stand-in for the measurement event sink (play-services-measurement internals), as SharedCallbackHolder names it.
package measurement;

import android.os.Bundle;

public interface ClickListener {
    void logEvent(String appId, String event, Bundle params);
}
