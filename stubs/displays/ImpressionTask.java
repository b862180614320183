// Stand-in for the impression timer of an in-app message (Firebase In-App Messaging internals).
package displays;

public final class ImpressionTask {
    public final MessageDisplay display;

    public ImpressionTask(MessageDisplay display) {
        this.display = display;
    }
}
