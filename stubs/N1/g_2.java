// Stand-in for an obfuscated appcompat internal (the menu callback a Toolbar forwards to: m the menu mode changed),
// as a library branch of app/migration/ProgressSync names it. The smallest declaration that compiles.
package N1;

public interface g_2 {
    void m(n.k_2 menu);
}
