package app.callback;

/**
 * Told when a step is done, with its error or null.
 */
public interface CompletionCallback {
    void onComplete(Exception e);
}
