/*
 * Enum of two event kinds with no fields or behaviour.
 */
package app.tracking;

public enum EventType {
    MOBILE_INSTALL_EVENT,
    CUSTOM_APP_EVENTS;

    EventType() {
    }
}
