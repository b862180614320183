// Stand-in for an obfuscated Dagger internal (a built component: its providers a to g), as a library branch of
// app/migration/ProgressSync names it. The smallest declaration that compiles.
package v6;

public class c_2 {
    public Object a, b, c, d, e, f, g;
}
