/*
 * Source of remote settings: a boolean flag, a numeric value, a config flow and a suspending
 * fetch.
 */
package app.session.config;

import kotlin.coroutines.Continuation;

import values.ConfigValue;

public interface RemoteConfigSource {
    Boolean getBooleanFlag();

    Object fetchConfigs(Continuation continuation);

    ConfigValue getFlow();

    Double getNumberValue();
}
