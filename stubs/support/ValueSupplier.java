// Stand-in for a library value supplier, as a library branch of app/speech/TtsManager names it. The smallest
// declaration that compiles.
package support;

public interface ValueSupplier {
    Object getValue();
}
