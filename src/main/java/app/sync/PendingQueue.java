package app.sync;

import com.google.firebase.FirebaseApp;

import java.util.Collection;
import java.util.Collections;

/**
 * The Firebase apps set up in this process (as FirebaseApp.getApps): the reset progress goes to the
 * cloud backup only when one is there to take it.
 */
public final class PendingQueue {

    public static Collection<FirebaseApp> pending() {
        try {
            return Collections.singletonList(FirebaseApp.getInstance());
        } catch (IllegalStateException notStarted) {
            return Collections.emptyList();
        }
    }
}
