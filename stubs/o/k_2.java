// Stand-in for an obfuscated appcompat internal (the action menu presenter; f whether its overflow menu shows), as a
// library branch of app/migration/ProgressSync names it. The smallest declaration that compiles.
package o;

public class k_2 {
    public boolean f() {
        return false;
    }
}
