// Stand-in for an obfuscated appcompat internal (a shown cascading submenu: b its menu), as a library branch of
// app/migration/ProgressSync names it. The smallest declaration that compiles.
package n;

public class d_2 {
    public k_2 b;
}
