/*
 * Posts a batch payload as gzip-compressed JSON to the request URL and turns the outcome into a
 * d_2 built from a status code, an optional redirect URL and a wait in milliseconds. Separately,
 * it removes a word item from a list adapter by id. Both methods share the single target field and
 * cast it to a different type. An instance built around a CctBackend serves only sendRequest, and
 * one built around a WordListAdapter serves only onItemClick.
 */
package app.ui4;

import android.util.Log;

import app.cct.CctBackend;
import app.cct.HttpRequest;
import app.encoding.EncoderBundle;
import app.json.JsonEncoderConfig;
import app.json.JsonEncoderContext;
import app.logging.TransportLog;
import app.stats.ui.WordListAdapter;
import app.transport.BackendResponse;
import app.transport.BatchPayload;
import app.ui3.ItemClickListener;
import app.stats.model.WordItem;

import com.google.firebase.encoders.EncodingException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CctTransportBackend implements ItemClickListener {

    /**
     * Calling the method that expects the other kind of object fails with ClassCastException on
     * this field's cast.
     */
    public final Object target;

    public CctTransportBackend(Object target) {
        this.target = target;
    }

    /**
     * Expects an HttpRequest. The result is 500 when the connection cannot be opened and 400 when
     * writing the body fails. A 301, 302 or 307 gives its status with the Location URL, and any
     * other non-200 code gives its bare status. A 200 gives the wait value parsed from the body.
     * Errors from reading the status or the response body propagate as IOException.
     */
    public com.google.crypto.tink.shaded.protobuf.d_2 sendRequest(Object arg) throws IOException {
        HttpRequest request = (HttpRequest) arg;
        CctBackend self = (CctBackend) target;

        URL url = request.url;
        String tag = TransportLog.tag("CctTransportBackend");
        if (Log.isLoggable(tag, Log.INFO)) {
            String msg = "Making request to: %s";
            Log.i(tag, String.format(msg, url));
        }

        HttpURLConnection conn = (HttpURLConnection) request.url.openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(self.readTimeout);
        conn.setDoOutput(true);
        // Redirects are not followed, so a 301, 302 or 307 reaches the check below and its
        // Location is handed back to the caller.
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        // Matches the GZIPOutputStream the body is written through.
        conn.setRequestProperty("Content-Encoding", "gzip");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept-Encoding", "gzip");

        String apiKey = request.apiKey;
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            conn.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        try {
            OutputStream os = conn.getOutputStream();
            // These nested blocks close the gzip stream and then the connection's output stream,
            // on success and on failure. A failure while closing is attached as suppressed to the
            // original exception, and the original is the one rethrown.
            try {
                OutputStream ends = new GZIPOutputStream(os);
                try {
                    EncoderBundle transportContext = self.encoder;
                    BatchPayload payload = request.payload;

                    // Writes to GZIPOutputStream
                    BufferedWriter writer =
                            new BufferedWriter(new OutputStreamWriter(ends));
                    JsonEncoderConfig config = (JsonEncoderConfig) transportContext.config;
                    JsonEncoderContext jw = new JsonEncoderContext(
                            writer,
                            config.objectEncoders,
                            config.valueEncoders,
                            config.fallbackEncoder,
                            config.ignoreNullValues
                    );
                    jw.encode(payload);
                    jw.finish();
                    // Flushes the encoded JSON out of the writer before the gzip stream is closed
                    // below, since closing the gzip stream writes its trailer.
                    jw.jsonWriter.flush();
                } catch (Throwable e) {
                    try {
                        ends.close();
                    } catch (Throwable e2) {
                        e.addSuppressed(e2);
                    }
                    throw e;
                }

                ends.close();
            } catch (Throwable e) {
                try {
                    if (os != null) os.close();
                } catch (Throwable e2) {
                    e.addSuppressed(e2);
                }
                throw e;
            }
            if (os != null) os.close();
        } catch (ConnectException | UnknownHostException e) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
            return new com.google.crypto.tink.shaded.protobuf.d_2(500, null, 0L);
        } catch (EncodingException | IOException e) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400");
            return new com.google.crypto.tink.shaded.protobuf.d_2(400, null, 0L);
        }

        // Do the HTTP request.
        int responseCode = conn.getResponseCode();
        String tag2 = TransportLog.tag("CctTransportBackend");
        if (Log.isLoggable(tag2, Log.INFO)) {
            String msg2 = "Status Code: %d";
            Log.i(tag2, String.format(msg2, responseCode));
        }

        TransportLog.debug(conn.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
        TransportLog.debug(conn.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");

        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == 307) {
            String location = conn.getHeaderField("Location");
            return new com.google.crypto.tink.shaded.protobuf.d_2(
                    responseCode,
                    new URL(location),
                    0L);
        }
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return new com.google.crypto.tink.shaded.protobuf.d_2(responseCode, null, 0L);
        }

        InputStream inputStream = conn.getInputStream();
        com.google.crypto.tink.shaded.protobuf.d_2 response;
        try {
            // The body is decompressed only when the server labels it gzip; any other or missing
            // encoding is read as is.
            InputStream responseStream =
                    "gzip".equals(conn.getHeaderField("Content-Encoding"))
                            ? new GZIPInputStream(inputStream)
                            : inputStream;
            try {
                BufferedReader reader =
                        new BufferedReader(new InputStreamReader(responseStream));
                // Only the wait value from the parsed body is kept, and the result carries no URL
                // for a 200.
                long nextRequestWaitMillis =
                        BackendResponse.parse(reader).nextRequestWaitMillis;
                response = new com.google.crypto.tink.shaded.protobuf.d_2(responseCode, null, nextRequestWaitMillis);
            } catch (Throwable e) {
                // Same close-and-suppress pattern as for the request body: the decompressing
                // stream is closed before the raw one.
                if (responseStream != null) {
                    try {
                        responseStream.close();
                    } catch (Throwable e2) {
                        e.addSuppressed(e2);
                    }
                }
                throw e;
            }
            if (responseStream != null) {
                responseStream.close();
            }
        } catch (Throwable e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e2) {
                    e.addSuppressed(e2);
                }
            }
            throw e;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        return response;
    }


    // Removes the item with the given id from the adapter, if present
    @Override
    public void onItemClick(int id) {
        // Linear search for the first item whose id matches. At most one item is removed, and an
        // unknown id leaves the list untouched.
        WordListAdapter adapter = (WordListAdapter) target;
        ArrayList items = adapter.items;
        int n = -1;
        int i = 0;
        while (i < items.size()) {
            if (((WordItem) items.get(i)).id == id) {
                n = i;
                break;
            }
            i++;
        }
        if (n >= 0) {
            adapter.removeAt(n);
        }
    }

}
