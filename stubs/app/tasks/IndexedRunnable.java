// Stand-in for a renamed library internal (kind 18: the worker's step, then the latch counts down), as
// the library half of app/ui3/DelayedResultListener names it. The smallest declaration that compiles.
package app.tasks;

import java.util.concurrent.CountDownLatch;

public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object worker;
    public final CountDownLatch latch;

    public IndexedRunnable(int kind, Object worker, CountDownLatch latch) {
        this.kind = kind;
        this.worker = worker;
        this.latch = latch;
    }

    @Override
    public void run() {
        latch.countDown();
    }
}
