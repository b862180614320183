// Stand-in for the pending app events of one key (Facebook SDK SessionEventsState), as SharedCallbackHolder names it.
package appevents;

import attribution.CountdownState;

import java.util.List;

public final class SessionState {
    public List pendingEvents;
    public List sentEvents;
    public CountdownState countdownState;
    public String deviceId;

    public int eventCount() {
        return pendingEvents == null ? 0 : pendingEvents.size();
    }
}
