// Stand-in for an obfuscated Glide internal (a model loader over a data source), as a library branch of
// app/migration/ProgressSync names it. The smallest declaration that compiles.
package l2;

public final class c_2 implements t_2 {
    public final B_2 source;
    public final int kind;

    public c_2(B_2 source, int kind) {
        this.source = source;
        this.kind = kind;
    }
}
