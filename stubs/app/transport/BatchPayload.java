// Stand-in for a renamed datatransport internal (a batch of events), as the library branch of
// app/ui4/CctTransportBackend names it. The smallest declaration that compiles.
package app.transport;

public final class BatchPayload {
}
