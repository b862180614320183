// Stand-in for a renamed datatransport internal (the backend's JSON answer), as the library branch of
// app/ui4/CctTransportBackend names it. The smallest declaration that compiles: reads the wait
// before the next request from "nextRequestWaitMillis".
package app.transport;

import java.io.BufferedReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackendResponse {
    public final long nextRequestWaitMillis;

    public BackendResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    public static BackendResponse parse(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) {
            text.append(line);
        }
        try {
            return new BackendResponse(new JSONObject(text.toString()).optLong("nextRequestWaitMillis"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
