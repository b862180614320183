// Stand-in for an obfuscated appcompat internal (a menu item of the menu builder), as a library branch of
// app/migration/ProgressSync names it. The smallest declaration that compiles.
package n;

public class m_2 {
}
