// Stand-in for datatransport's EventInternal (obfuscated), as the renamed copy datatransport/PersistedEvent names it.
// The smallest declaration that compiles.
package w3;

public abstract class i_2 {
}
