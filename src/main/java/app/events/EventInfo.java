package app.events;

/**
 * An event of an input field; kind 2 asks to clear it (ObserverCallback kind 9).
 */
public final class EventInfo {
    public int kind;
}
