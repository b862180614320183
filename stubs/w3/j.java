// Stand-in for datatransport's TransportContext (obfuscated), as the renamed copy datatransport/PersistedEvent names
// it. The smallest declaration that compiles.
package w3;

public abstract class j {
}
