// Stand-in for an obfuscated androidx internal (the map made before API 24, of a given kind), as a library branch of
// app/migration/ProgressSync names it. The smallest declaration that compiles.
package L1;

public final class d_2 extends java.util.HashMap<Object, Object> {
    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }
}
