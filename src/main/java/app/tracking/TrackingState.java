/*
 * Process-wide static state for activity tracking: app id, a volatile session identity, a weak
 * activity reference, counters and one single-thread scheduler whose pending task is swapped under
 * lock. init registers a lifecycle tracker at most once, and getAnonymousId reads the current
 * identity.
 */
package app.tracking;

import android.app.Application;

import K0.SessionInfo;

import app.reminders.NotificationScheduler;

import t5.FeatureGate;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TrackingState {
    public static String appId;
    public static volatile SessionInfo identity;
    /**
     * Weak, so holding an activity here does not keep it from being garbage collected.
     */
    public static WeakReference activityRef;
    public static long sessionStartTime;
    public static final ScheduledExecutorService scheduler;
    public static volatile ScheduledFuture pendingTask;
    public static final Object lock;
    public static final AtomicInteger resumedCount;
    public static final AtomicBoolean initialized;
    public static int activeCount;

    static {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        lock = new Object();
        resumedCount = new AtomicInteger(0);
        initialized = new AtomicBoolean(false);
        activeCount = 0;
    }

    /**
     * cancel(false) lets an already running task finish; the field is cleared even when nothing
     * was pending.
     */
    public static void cancelPendingTask() {
        synchronized (lock) {
            ScheduledFuture scheduledFuture = pendingTask;
            if (scheduledFuture != null) {
                scheduledFuture.cancel(false);
            }
            pendingTask = null;
        }
    }

    public static UUID getAnonymousId() {
        // The volatile field is read once, so the null check and the read use the same object.
        SessionInfo sessionInfo = identity;
        if (sessionInfo != null) {
            return (UUID) sessionInfo.f_3;
        }
        return null;
    }

    public static void init(Application application, String str) {
        // compareAndSet lets only the first caller run setup; later calls, even with another id,
        // change nothing.
        if (initialized.compareAndSet(false, true)) {
            FeatureGate.a(4, new NotificationScheduler(18));
            appId = str;
            application.registerActivityLifecycleCallbacks(new LifecycleTracker(0));
        }
    }
}
