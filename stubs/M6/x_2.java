// Stand-in for an obfuscated Cloud Firestore internal (a persistence: f its reference delegate, c its target cache),
// as a library branch of app/ui2/DeferredUpdate names it. The smallest declaration that compiles.
package M6;

public abstract class x_2 {
    public TargetCache c;

    public abstract J4.d0_2 f();

    public abstract static class TargetCache {
        public abstract void e(F_2 targetData);
    }
}
