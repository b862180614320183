// Stand-in for a renamed library internal (a shared background executor), as the library half of
// app/ui3/DelayedResultListener names it. The smallest declaration that compiles.
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutors {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
