/*
 * Raw-typed HashMap subclass adding no members, so entries are untyped.
 */
package app.tracking;

import java.util.HashMap;

public final class EventParameters extends HashMap {
}
