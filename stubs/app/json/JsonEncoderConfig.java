// Stand-in for a renamed Firebase encoders-json internal (its encoders by type), as the library
// branch of app/ui4/CctTransportBackend names it. The smallest declaration that compiles.
package app.json;

import java.util.Map;

public final class JsonEncoderConfig {
    public Map<Class<?>, Object> objectEncoders;
    public Map<Class<?>, Object> valueEncoders;
    public Object fallbackEncoder;
    public boolean ignoreNullValues;
}
