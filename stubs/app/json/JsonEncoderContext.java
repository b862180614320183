// Stand-in for a renamed Firebase encoders-json internal (writes an object as JSON), as the library
// branch of app/ui4/CctTransportBackend names it. The smallest declaration that compiles: it writes
// the object's text.
package app.json;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public final class JsonEncoderContext {
    public final Writer jsonWriter;

    public JsonEncoderContext(Writer writer, Map<Class<?>, Object> objectEncoders, Map<Class<?>, Object> valueEncoders,
                              Object fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = writer;
    }

    public void encode(Object value) throws IOException {
        jsonWriter.write(String.valueOf(value));
    }

    public void finish() throws IOException {
        jsonWriter.flush();
    }
}
