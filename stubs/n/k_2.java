// Stand-in for an obfuscated appcompat internal (the menu builder), as library branches of
// app/migration/ProgressSync name it. The smallest declaration that compiles.
package n;

public class k_2 {
}
