/*
 * Returns the shared RemoteConfigSerializer instance on each call to serializer.
 */
package app.session.config;

import kotlinx.serialization.KSerializer;

public final class SerializerProvider {
    public final KSerializer serializer() {
        return RemoteConfigSerializer.INSTANCE;
    }
}
