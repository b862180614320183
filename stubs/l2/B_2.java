// Stand-in for an obfuscated Glide internal (a loader's data source of a given kind), as a library branch of
// app/migration/ProgressSync names it. The smallest declaration that compiles.
package l2;

public final class B_2 {
    public final int kind;

    public B_2(int kind) {
        this.kind = kind;
    }
}
