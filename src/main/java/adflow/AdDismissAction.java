package adflow;

/**
 * The action that goes on after an interstitial: it runs once, however many of the ad's callbacks (closed,
 * failed to show) reach it.
 */
public final class AdDismissAction implements Runnable {
    public final Runnable action;
    public boolean done;

    public AdDismissAction(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (done) {
            return;
        }
        done = true;
        action.run();
    }
}
