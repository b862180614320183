// Stand-in for an obfuscated Cloud Firestore internal (the sync engine; b its current state), as a library branch of
// app/migration/ProgressSync names it. The smallest declaration that compiles.
package K6;

public abstract class A_2 {
    public abstract C_2 b();
}
