package app.progress;

/**
 * Told a progress count after a delay (DeferredUpdate kind 1).
 */
public interface ProgressListener {
    void setProgress(int progress);
}
