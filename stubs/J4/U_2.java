// Stand-in for an obfuscated Play services internal (a logger: C its tag), as a library branch of
// app/migration/ProgressSync names it. The smallest declaration that compiles.
package J4;

public class U_2 {
    public String C() {
        return "U_2";
    }
}
