// Stand-in for an obfuscated Cloud Firestore internal (a target's data: a its target, b the same with a new sequence
// number), as a library branch of app/ui2/DeferredUpdate names it. The smallest declaration that compiles.
package M6;

public abstract class F_2 {
    public Object a;

    public abstract F_2 b(long sequenceNumber);
}
