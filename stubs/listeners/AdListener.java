// Stand-in for an obfuscated ads listener with one event, as the renamed copy app/appopen/NoOpAdListener names it.
// The smallest declaration that compiles.
package listeners;

public interface AdListener {
    void onAdEvent();
}
