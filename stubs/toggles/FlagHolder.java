// Stand-in for a library-held boolean flag, as the library branch of app/reminders/NotificationScheduler names it.
// The smallest declaration that compiles.
package toggles;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagHolder {
    public static final AtomicBoolean flag = new AtomicBoolean();

    private FlagHolder() {
    }
}
