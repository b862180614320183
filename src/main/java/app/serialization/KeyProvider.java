/*
 * Source of a key set, returned as a raw, untyped Set.
 */
package app.serialization;

import java.util.Set;

public interface KeyProvider {
    Set getKeys();
}
