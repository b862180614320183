// Stand-in for the attribution identifiers (Facebook SDK AttributionIdentifiers), as SharedCallbackHolder names it.
// This machine has no advertising id, so there is none.
package attribution;

import android.content.Context;

public final class CountdownState {
    public final String advertiserId;

    public CountdownState(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public static CountdownState from(Context context) {
        return new CountdownState(null);
    }
}
