// Stand-in for the in-app-message display (Firebase In-App Messaging internals): the message on show and its
// callbacks.
package displays;

public final class MessageDisplay {
    public Message currentMessage;
    public Object callbacks;

    public static final class Message {
        public final Metadata metadata = new Metadata();
    }

    public static final class Metadata {
        public Object id;
    }
}
