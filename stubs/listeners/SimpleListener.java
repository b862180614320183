// Stand-in for the in-app-messaging impression timer listener (Firebase In-App Messaging internals), as
// SharedCallbackHolder's library branch names it.
package listeners;

public interface SimpleListener {
    void onFinish();
}
