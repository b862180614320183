// Stand-in for the in-app-message display callbacks (Firebase In-App Messaging internals).
package impressions;

public interface ImpressionCallbacks {
    void onImpression();
}
