// Stand-in for an obfuscated Cloud Firestore internal (a persistence's reference delegate: a the current sequence
// number, b its persistence, d drops a document reference), as a library branch of app/ui2/DeferredUpdate names it.
// The smallest declaration that compiles.
package J4;

public abstract class d0_2 {
    public Object b;

    public abstract long a();

    public abstract void d(N6.h_2 key);
}
