// Stand-in for kotlinx-serialization's SerialKind (an obfuscated base taking a kind number), as the renamed
// descriptor copies in app/descriptor name it. The smallest declaration that compiles.
package common;

public abstract class TypeKind {
    public final int kind;

    public TypeKind(int kind) {
        this.kind = kind;
    }
}
