// Stand-in for a renamed datatransport internal (one upload: address, key, events), as the library
// branch of app/ui4/CctTransportBackend names it. The smallest declaration that compiles.
package app.cct;

import java.net.URL;

import app.transport.BatchPayload;

public final class HttpRequest {
    public URL url;
    public String apiKey;
    public BatchPayload payload;
}
