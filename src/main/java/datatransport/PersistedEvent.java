/*
 * Immutable record of a stored event, holding its id, transport context and event, with value
 * equality over all three.
 */
package datatransport;

public final class PersistedEvent {
    public final long eventId;
    public final w3.j transportContext;
    public final w3.i_2 event;

    public PersistedEvent(long eventId, w3.j context, w3.i_2 event) {
        this.eventId = eventId;
        this.transportContext = context;
        this.event = event;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof PersistedEvent) {
            PersistedEvent event = (PersistedEvent) object;
            // Fields are dereferenced without null checks, so transportContext and event must be
            // non-null for equals and hashCode to succeed. hashCode uses the same 1000003 mixing
            // as EventStoreConfig.
            return this.eventId == event.eventId && this.transportContext.equals(event.transportContext) && this.event.equals(event.event);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        long eventId = this.eventId;
        return (((int) (eventId ^ eventId >>> 32) ^ 1000003) * 1000003 ^ this.transportContext.hashCode()) * 1000003 ^ this.event.hashCode();
    }

    @Override
    public final String toString() {
        return "PersistedEvent{id=" + this.eventId + ", transportContext=" + this.transportContext + ", event=" + this.event + "}";
    }
}
