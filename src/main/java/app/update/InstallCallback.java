package app.update;

/**
 * A listener told of an install event (NoopInstallListener ignores it).
 */
public interface InstallCallback {
    void onEvent();
}
